package com.cynera.freedoom.ui.editor

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import com.cynera.freedoom.ui.editor.model.MapDoc
import com.cynera.freedoom.ui.editor.model.MapThing
import com.cynera.freedoom.ui.editor.model.TileType

/** What a one-finger gesture on the map does; Paint is MapCanvas's `else` branch. */
enum class EditorTool { Pan, Paint, Bucket, Eyedropper, Line, Rect, Thing, Select, Prefabs }

/** A Line or Rect being dragged from (sx, sy) to (ex, ey), drawn in [tile]. */
data class ShapePreview(val isLine: Boolean, val sx: Int, val sy: Int, val ex: Int, val ey: Int, val filled: Boolean, val tile: TileType)

/** The edited map, the palette and the camera that MapCanvas draws and drives. */
class MapEditorState {
    var project by mutableStateOf(TEMPLATES[0].build())
    var activeTool by mutableStateOf(EditorTool.Paint)
    var tile by mutableStateOf(TileType.Wall)
    var rectFilled by mutableStateOf(false)
    var thingType by mutableIntStateOf(1)
    var symmetry by mutableStateOf(Symmetry.None)
    var armedPrefab by mutableStateOf<MapPrefab?>(null)
    var prefabHover by mutableStateOf<IntOffset?>(null)
    var selectedThingIndex by mutableStateOf<Int?>(null)
    var shapePreview by mutableStateOf<ShapePreview?>(null)
    var scale by mutableFloatStateOf(1f)
    var offset by mutableStateOf(Offset.Zero)

    /** Bumped by each painted cell of a stroke, which edits [currentMap] in place until endStroke. */
    var strokeRevision by mutableIntStateOf(0)
        private set
    private var stroke: MapDoc? = null
    val currentMap: MapDoc get() = stroke ?: project

    fun beginStroke() { stroke = project.copy(tiles = project.tiles.copyOf()) }

    fun paintAt(x: Int, y: Int) {
        val m = stroke ?: return
        for (i in MapGridOps.expandSymmetry(listOf(y * m.width + x), m.width, m.height, symmetry)) m.tiles[i] = tile.ordinal
        strokeRevision++
    }

    fun endStroke() { stroke?.let { project = it }; stroke = null }

    fun pickTileAt(x: Int, y: Int) { tile = TileType.fromOrdinal(currentMap.tiles[y * currentMap.width + x]) }

    fun bucketAt(x: Int, y: Int) = setTiles(MapGridOps.floodCells(project.tiles, project.width, project.height, x, y), tile)

    fun startShape(x: Int, y: Int) { shapePreview = ShapePreview(activeTool == EditorTool.Line, x, y, x, y, rectFilled, tile) }

    fun updateShape(x: Int, y: Int) { shapePreview = shapePreview?.copy(ex = x, ey = y) }

    fun cancelShape() { shapePreview = null }

    fun commitShape() {
        val s = shapePreview ?: return
        val m = project
        val cells = if (s.isLine) MapGridOps.lineCells(m.width, m.height, s.sx, s.sy, s.ex, s.ey)
        else MapGridOps.rectCells(m.width, m.height, s.sx, s.sy, s.ex, s.ey, s.filled)
        setTiles(MapGridOps.expandSymmetry(cells, m.width, m.height, symmetry), s.tile)
        shapePreview = null
    }

    private fun setTiles(cells: Collection<Int>, t: TileType) {
        val tiles = project.tiles.copyOf()
        for (i in cells) tiles[i] = t.ordinal
        project = project.copy(tiles = tiles)
    }

    fun thingIndexAt(x: Int, y: Int): Int? = project.things.indexOfLast { it.cellX == x && it.cellY == y }.takeIf { it >= 0 }

    fun selectThingAt(x: Int, y: Int) { selectedThingIndex = thingIndexAt(x, y) }

    fun clearThingSelection() { selectedThingIndex = null }

    /** Loads the selected thing's type as the one to place. */
    fun syncPaletteToSelected() { selectedThingIndex?.let { thingType = project.things[it].type } }

    fun moveSelectedThingTo(x: Int, y: Int) {
        val i = selectedThingIndex ?: return
        project = project.copy(things = project.things.toMutableList().also { it[i] = it[i].copy(cellX = x, cellY = y) })
    }

    /** Places a [thingType] thing when the cell holds none. */
    fun placeThingAt(x: Int, y: Int) {
        if (thingIndexAt(x, y) == null) project = project.copy(things = project.things + MapThing(thingType, x, y))
    }

    /** Stamps the armed prefab centred on (x, y) as MapCanvas's ghost shows it; cells off the map are dropped. */
    fun stampPrefabAt(x: Int, y: Int) {
        val p = armedPrefab ?: return
        val m = project
        val ox = x - p.width / 2
        val oy = y - p.height / 2
        val tiles = m.tiles.copyOf()
        for (ly in 0 until p.height) for (lx in 0 until p.width) {
            if (ox + lx in 0 until m.width && oy + ly in 0 until m.height) tiles[(oy + ly) * m.width + ox + lx] = p.cells[ly * p.width + lx]
        }
        val things = p.things.map { it.copy(cellX = it.cellX + ox, cellY = it.cellY + oy) }
            .filter { it.cellX in 0 until m.width && it.cellY in 0 until m.height }
        project = m.copy(tiles = tiles, things = m.things + things)
    }

    fun newMap(t: MapTemplate) { project = t.build(); selectedThingIndex = null }

    /** Clear gives an empty map; CropPad keeps the cells and things inside the new bounds. */
    fun resize(w: Int, h: Int, mode: ResizeMode) {
        val m = project
        project = if (mode == ResizeMode.Clear) MapDoc(w, h) else MapDoc(
            w, h,
            IntArray(w * h) { i -> if (i % w < m.width && i / w < m.height) m.tiles[i / w * m.width + i % w] else 0 },
            m.things.filter { it.cellX < w && it.cellY < h },
        )
        selectedThingIndex = null
    }
}
