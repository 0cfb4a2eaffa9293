package com.cynera.freedoom.ui.editor

import com.cynera.freedoom.ui.editor.model.MapThing

/**
 * Returns a copy of this prefab rotated clockwise [rotation]×90° then optionally
 * horizontally mirrored. Things are remapped by cell and their angle rotated.
 * Pure / allocation-only.
 */
fun MapPrefab.transformed(rotation: Int, mirror: Boolean): MapPrefab {
    // Normalizes negative turns too, so rotation -1 becomes 3 and 5 becomes 1.
    val r = ((rotation % 4) + 4) % 4
    if (r == 0 && !mirror) return this
    var cells = MapGridOps.rotateCells(cells, width, height, r)
    val rW = if (r % 2 == 0) width else height
    val rH = if (r % 2 == 0) height else width
    if (mirror) cells = MapGridOps.mirrorCells(cells, rW, rH)

    val things = things.map { t ->
        var x = t.cellX; var y = t.cellY; var a = t.angle
        var w = width; var h = height
        repeat(r) {
            // Each quarter turn maps (x, y) to (h-1-y, x) using the current height. For example,
            // (0,0) in a 4x2 prefab lands at (1,0).
            val nx = (h - 1) - y
            val ny = x
            x = nx; y = ny
            a = (((a - 90) % 360) + 360) % 360
            val tmp = w; w = h; h = tmp
        }
        if (mirror) {
            // Mirroring runs after rotation, so it uses the rotated width.
            x = (rW - 1) - x
            a = (((180 - a) % 360) + 360) % 360
        }
        t.copy(cellX = x, cellY = y, angle = a)
    }
    return copy(width = rW, height = rH, cells = cells, things = things)
}
