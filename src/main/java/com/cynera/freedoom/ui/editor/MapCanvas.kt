package com.cynera.freedoom.ui.editor

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.unit.IntOffset
import com.cynera.freedoom.ui.editor.model.ThingCatalog
import com.cynera.freedoom.ui.editor.model.ThingCategory
import com.cynera.freedoom.ui.editor.model.TileType

private const val MIN_SCALE = 0.5f
private const val MAX_SCALE = 8f
private val GRID_LINE_COLOR = Color(0xFF3A3A3A)
private val CANVAS_BG = Color(0xFF101014)

/**
 * The map area: draws the grid and the things and handles touch. The camera (scale/offset)
 * is applied through [graphicsLayer].
 *
 * Gestures are handled in one [pointerInput] loop over the raw pointer events. A 2+ finger
 * pinch/pan preempts the active tool (ends the stroke, cancels a shape, drops a thing move or
 * prefab ghost) and the rest of that gesture keeps panning; a 1-finger gesture applies the
 * active tool (or pans in [EditorTool.Pan]).
 */
@Composable
fun MapCanvas(state: MapEditorState, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(CANVAS_BG)
            .clipToBounds() // crop the map to the panel so it never draws over the tool panel
            .pointerInput(Unit) {
                awaitEachGesture {
                    // The gesture still starts when another handler has already consumed the down.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    down.consume()
                    // The tool is read once per gesture; switching tools mid-gesture does not
                    // change how this gesture ends.
                    val tool = state.activeTool
                    var painting = false
                    var bucketDone = false
                    var panning = false
                    // Shape is committed at touch-up. The thing tool only tracks
                    // where to commit so moving a thing does not mutate the project until touch-up.
                    var shaping = false
                    var thinging = false
                    var thingHadHit = false
                    var thingFinalCell: IntOffset? = null
                    // Prefabs tool gesture state: only move the hover ghost until touch-up,
                    // then stamp once at the final cell.
                    var prefabbing = false
                    var prefabFinalCell: IntOffset? = null
                    var seeded = false // initial down action already applied

                    // Apply the initial 1-finger action at touch-down (instant feedback for
                    // paint / eyedropper / bucket / line / thing).
                    fun seedDown() {
                        if (seeded) return
                        seeded = true
                        val c = screenToCell(state, down.position, size.width, size.height)
                        when (tool) {
                            EditorTool.Pan -> Unit
                            EditorTool.Eyedropper -> if (c != null) state.pickTileAt(c.x, c.y)
                            EditorTool.Bucket -> {
                                if (c != null) state.bucketAt(c.x, c.y)
                                bucketDone = true
                            }
                            // Line/rect are press-drag-release.
                            EditorTool.Line, EditorTool.Rect -> if (c != null) {
                                state.startShape(c.x, c.y)
                                shaping = true
                            }
                            EditorTool.Thing, EditorTool.Select -> {
                                thinging = true
                                thingFinalCell = c
                                if (c != null) {
                                    val tappedThing = state.thingIndexAt(c.x, c.y)
                                    if (tappedThing != null) {
                                        state.selectThingAt(c.x, c.y)
                                        thingHadHit = true
                                        // Only in Select mode does a selection load its type into
                                        // the palette; the Thing tool never switches the armed type.
                                        if (tool == EditorTool.Select) state.syncPaletteToSelected()
                                    } else if (tool == EditorTool.Select) {
                                        // Select tool on empty floor deselects.
                                        state.clearThingSelection()
                                    }
                                }
                            }
                            // Prefabs: do not stamp at down, only start the hover ghost here;
                            // the single stamp happens at touch-up.
                            EditorTool.Prefabs -> {
                                prefabbing = true
                                prefabFinalCell = c
                                state.prefabHover = c
                            }
                            else -> {
                                // The stroke is begun even when the down is off the map, so the
                                // endStroke at touch-up or pinch always has a matching begin.
                                state.beginStroke(); painting = true
                                if (c != null) state.paintAt(c.x, c.y)
                            }
                        }
                    }

                    var event = awaitPointerEvent()
                    // Once a gesture has gone multi-touch it stays a pan until all fingers lift.
                    while (true) {
                        val pressed = event.changes.filter { it.pressed }
                        // two-or-more fingers always zoom/pan (never paint/pick/place)
                        if (pressed.size >= 2) {
                            if (painting) {
                                state.endStroke()
                                painting = false
                            }
                            if (shaping) { state.cancelShape(); shaping = false } // pinch aborts a drawn shape
                            thinging = false // bail out of thing move/place on pinch
                            prefabbing = false // pinch aborts a held prefab ghost (no stamp)
                            state.prefabHover = null
                            // Covers a pinch on the very first event: seedDown is then never run,
                            // so nothing is painted, picked or placed.
                            seeded = true // never seed paint once we've gone multi-touch
                            panning = true
                            applyTransform(
                                state, event.calculateZoom(), event.calculatePan(), event.calculateCentroid(),
                            )
                            event.changes.forEach { it.consume() }
                        } else {
                            // first frame of a fresh single-finger gesture -> seed the tool once
                            if (!panning) seedDown()

                            // lifted: touch-up commits the stroke, shape, thing or prefab
                            if (pressed.isEmpty()) {
                                if (painting) state.endStroke()
                                if (shaping) state.commitShape()
                                if (thinging) {
                                    // Commit only when the touch ends; drag events merely
                                    // update the cell tracked below.
                                    thingFinalCell?.let { c ->
                                        if (thingHadHit) state.moveSelectedThingTo(c.x, c.y)
                                        else if (tool == EditorTool.Thing) state.placeThingAt(c.x, c.y)
                                    }
                                }
                                if (prefabbing) {
                                    // Stamp the prefab once at the last hovered cell.
                                    prefabFinalCell?.let { c -> state.stampPrefabAt(c.x, c.y) }
                                    state.prefabHover = null
                                }
                                break
                            }

                            // With one finger left after a pinch, this is that finger, and the
                            // panning branch below moves the view by its delta.
                            val change = pressed.first()
                            when {
                                // a single finger left over after a pinch keeps panning
                                panning -> { state.offset += change.positionChange(); change.consume() }
                                tool == EditorTool.Pan -> { state.offset += change.positionChange(); change.consume() }
                                // one-shot tools: nothing to do on move
                                tool == EditorTool.Bucket || tool == EditorTool.Eyedropper -> change.consume()
                                // the Thing tool follows the drag (single-finger drag moves a placed
                                // thing). Track only the final cell here; the project is changed at touch-up.
                                tool == EditorTool.Thing || tool == EditorTool.Select -> {
                                    // Positions off the map are ignored, so the last in-map cell
                                    // is kept as the commit target.
                                    screenToCell(state, change.position, size.width, size.height)?.let { thingFinalCell = it }
                                    change.consume()
                                }
                                // Shape tools: drag sets the end anchor (redrawn live by drawGrid).
                                tool == EditorTool.Line || tool == EditorTool.Rect -> {
                                    if (shaping) {
                                        screenToCell(state, change.position, size.width, size.height)
                                            ?.let { state.updateShape(it.x, it.y) }
                                    }
                                    change.consume()
                                }
                                // Prefabs: drag moves the hover ghost only; the stamp happens at touch-up.
                                tool == EditorTool.Prefabs -> {
                                    screenToCell(state, change.position, size.width, size.height)?.let {
                                        prefabFinalCell = it
                                        state.prefabHover = it
                                    }
                                    change.consume()
                                }
                                else -> {
                                    screenToCell(state, change.position, size.width, size.height)
                                        ?.let { state.paintAt(it.x, it.y) }
                                    change.consume()
                                }
                            }
                        }
                        event = awaitPointerEvent()
                    }
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    scaleX = state.scale
                    scaleY = state.scale
                    translationX = state.offset.x
                    translationY = state.offset.y
                    // The origin must be the top-left so that screen = content * scale + offset,
                    // the mapping that screenToCell and applyTransform both assume.
                    transformOrigin = TransformOrigin(0f, 0f)
                },
        ) {
            // Reading these inside the drawing lambda registers state-snapshot dependencies,
            // so the canvas redraws when the project / stroke revision / shape preview /
            // selection / active tool / prefab hover changes. Camera (scale/offset) changes
            // are handled by graphicsLayer above.
            state.project
            // These reads are only for the redraw dependencies described above; their values are
            // unused.
            state.strokeRevision
            state.shapePreview
            state.selectedThingIndex
            state.activeTool
            state.prefabHover
            drawGrid(state, size)
            drawThings(state, size)
        }
    }
}

private fun DrawScope.drawGrid(state: MapEditorState, size: Size) {
    val map = state.currentMap
    val gw = map.width
    val gh = map.height
    // Square cells sized to fit the whole map in the view, e.g. a 1000x600 view and a 50x30 map
    // give min(20, 20) = 20 px.
    val cellPx = minOf(size.width / gw, size.height / gh)
    // A view with zero width or height gives cellPx 0, so nothing is drawn.
    if (cellPx <= 0f) return

    for (y in 0 until gh) for (x in 0 until gw) {
        // Tiles are stored row-major: index = y * width + x.
        val tile = TileType.fromOrdinal(map.tiles[y * gw + x])
        drawRect(tile.composeColor, Offset(x * cellPx, y * cellPx), Size(cellPx, cellPx))
    }

    // grid lines, only when zoomed in enough to be useful
    if (cellPx * state.scale >= 6f) {
        val w = gw * cellPx
        val h = gh * cellPx
        // graphicsLayer scales strokes too, so 1/scale is about one screen pixel; at MAX_SCALE 1/8
        // is raised to 0.5, i.e. 4 screen pixels.
        val stroke = (1f / state.scale).coerceAtLeast(0.5f) // about one screen px, never thinner than 0.5
        for (x in 0..gw) drawLine(GRID_LINE_COLOR, Offset(x * cellPx, 0f), Offset(x * cellPx, h), stroke)
        for (y in 0..gh) drawLine(GRID_LINE_COLOR, Offset(0f, y * cellPx), Offset(w, y * cellPx), stroke)
    }

    // live shape preview ghost (line segment / rect outline or fill) in the chosen tile.
    state.shapePreview?.let { sp ->
        val cells = if (sp.isLine) {
            MapGridOps.lineCells(gw, gh, sp.sx, sp.sy, sp.ex, sp.ey)
        } else {
            MapGridOps.rectCells(gw, gh, sp.sx, sp.sy, sp.ex, sp.ey, sp.filled)
        }
        // Mirror the preview through the active symmetry.
        val ghostCells = MapGridOps.expandSymmetry(cells, gw, gh, state.symmetry)
        val ghost = sp.tile.composeColor.copy(alpha = 0.7f)
        for (idx in ghostCells) {
            // Decodes the row-major index back to cell coordinates.
            val cx = idx % gw
            val cy = idx / gw
            drawRect(ghost, Offset(cx * cellPx, cy * cellPx), Size(cellPx, cellPx))
        }
    }

    // prefab placement ghost: the armed prefab's footprint drawn
    // semi-transparently, centered on the hover cell.
    if (state.activeTool == EditorTool.Prefabs) {
        val hover = state.prefabHover
        val p = state.armedPrefab
        if (hover != null && p != null) {
            // Integer halving centres odd sizes exactly; a width of 4 puts the hover cell at local
            // x 2, so even footprints sit one cell further left or up.
            val ox = hover.x - p.width / 2
            val oy = hover.y - p.height / 2
            for (ly in 0 until p.height) for (lx in 0 until p.width) {
                val cx = ox + lx
                val cy = oy + ly
                // Footprint cells hanging off the map edge are dropped rather than clamped.
                if (cx !in 0 until gw || cy !in 0 until gh) continue // skip cells outside the map
                val tile = TileType.fromOrdinal(p.cells[ly * p.width + lx])
                drawRect(tile.composeColor.copy(alpha = 0.6f), Offset(cx * cellPx, cy * cellPx), Size(cellPx, cellPx))
            }
        }
    }
}

/**
 * Draw placed things as circles with a category colour + a line showing the facing angle.
 * The selected thing gets a white ring while the Thing or Select tool is active. Empty maps
 * skip this entirely, and things outside the map bounds are not drawn.
 */
private fun DrawScope.drawThings(state: MapEditorState, size: Size) {
    val map = state.currentMap
    // Returns before any size math when the map has no things.
    if (map.things.isEmpty()) return
    val cellPx = minOf(size.width / map.width, size.height / map.height)
    if (cellPx <= 0f) return
    // The marker diameter is 0.68 of a cell, leaving a gap to neighbouring cells.
    val r = cellPx * 0.34f
    // The selection ring is shown only in the Thing and Select tools.
    val selected = if (state.activeTool == EditorTool.Thing || state.activeTool == EditorTool.Select) state.selectedThingIndex else null
    val stroke = (2f / state.scale).coerceAtLeast(0.75f)
    for (i in map.things.indices) {
        val t = map.things[i]
        if (t.cellX !in 0 until map.width || t.cellY !in 0 until map.height) continue
        val cx = (t.cellX + 0.5f) * cellPx
        val cy = (t.cellY + 0.5f) * cellPx
        val def = ThingCatalog.byId(t.type)
        val color = thingMarkerColor(def?.category)
        // dark outline for contrast on any floor colour, then the category fill
        drawCircle(Color.Black.copy(alpha = 0.55f), r + stroke, Offset(cx, cy))
        drawCircle(color, r, Offset(cx, cy))
        // facing line: (cos a, -sin a) in screen space (screen Y is down, so negate sin)
        val rad = Math.toRadians(t.angle.toDouble())
        val fx = kotlin.math.cos(rad).toFloat()
        // Angle 0 points right and 90 points up on screen.
        val fy = -kotlin.math.sin(rad).toFloat()
        drawLine(Color.White, Offset(cx, cy), Offset(cx + fx * r, cy + fy * r), stroke)
        if (selected == i) {
            // The ring sits one stroke width outside the dark rim.
            drawCircle(Color.White, r + stroke * 2f, Offset(cx, cy), style = Stroke(width = stroke))
        }
    }
}

/**
 * A null category (a type id not found in the catalog) is drawn in the Misc grey.
 */
private fun thingMarkerColor(category: ThingCategory?): Color = when (category) {
    ThingCategory.Starts -> Color(0xFF4CAF50)
    ThingCategory.Keys -> Color(0xFFFFC107)
    ThingCategory.Monsters -> Color(0xFFE53935)
    ThingCategory.Weapons -> Color(0xFF29B6F6)
    ThingCategory.Ammo -> Color(0xFFAB47BC)
    ThingCategory.Items -> Color(0xFF26C6DA)
    ThingCategory.Misc, null -> Color(0xFF9E9E9E)
}

private fun applyTransform(state: MapEditorState, zoom: Float, pan: Offset, centroid: Offset) {
    val newScale = (state.scale * zoom).coerceIn(MIN_SCALE, MAX_SCALE)
    // k is taken from the clamped scale, so at MIN_SCALE or MAX_SCALE k is 1 and only the pan
    // moves the view.
    val k = newScale / state.scale
    // Keep the content point under the centroid fixed on screen while scaling, and add the pan.
    state.offset = centroid + pan - (centroid - state.offset) * k
    state.scale = newScale
}

private fun screenToCell(state: MapEditorState, pos: Offset, viewW: Int, viewH: Int): IntOffset? {
    val map = state.currentMap
    // Must match the cellPx used by drawGrid and drawThings, or touches would land on a different
    // cell than the one drawn.
    val cellPx = minOf(viewW.toFloat() / map.width, viewH.toFloat() / map.height)
    if (cellPx <= 0f) return null
    val contentX = (pos.x - state.offset.x) / state.scale
    val contentY = (pos.y - state.offset.y) / state.scale
    val cx = (contentX / cellPx).toInt()
    val cy = (contentY / cellPx).toInt()
    if (cx !in 0 until map.width || cy !in 0 until map.height) return null
    // toInt() truncates toward zero, so a point up to one cell left of or above the map (e.g.
    // contentX = -10 with cellPx 20 gives -0.5, then 0) passes the range check above; this rejects
    // it.
    if (contentX < 0f || contentY < 0f) return null
    return IntOffset(cx, cy)
}
