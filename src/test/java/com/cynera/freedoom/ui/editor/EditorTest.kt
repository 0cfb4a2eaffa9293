/*
 * Tests the map editor end to end through touch gestures on its canvas, then unit-tests the grid
 * helpers and prefab transforms. The UI test reads the editor state the canvas exposes under
 * EditorStateKey, so it can check the current map's tiles and things after each gesture.
 * MapGridOpsTest uses small grids whose cells are indexed y * width + x.
 */
package com.cynera.freedoom.ui.editor

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import com.cynera.freedoom.MainActivity
import com.cynera.freedoom.openTab
import com.cynera.freedoom.ui.editor.model.MapThing
import com.cynera.freedoom.ui.editor.model.TileType.Floor
import com.cynera.freedoom.ui.editor.model.TileType.Wall
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditorTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun gesturesEditTheMap() {
        rule.openTab("Editor")
        val canvas = rule.onNodeWithTag("map")
        // Fetched once. Later reads go through runOnIdle, so they see the map after pending
        // gestures have settled.
        val state = canvas.fetchSemanticsNode().config[EditorStateKey]
        fun pick(label: String) = rule.onNodeWithText(label).performScrollTo().performClick()
        // Drags from the centre of cell a to the centre of cell b on the 16x16 map.
        fun drag(ax: Int, ay: Int, bx: Int, by: Int) = canvas.performTouchInput {
            // Cell size assumes the square 16x16 grid fills the shorter side of the canvas.
            val c = minOf(width, height) / 16f
            down(Offset((ax + .5f) * c, (ay + .5f) * c))
            moveTo(Offset((bx + .5f) * c, (by + .5f) * c))
            up()
        }
        fun tile(x: Int, y: Int) = rule.runOnIdle { state.currentMap.tiles[y * 16 + x] }

        // A tap with the starting tool sets that one cell to Wall.
        drag(1, 1, 1, 1)
        assertEquals(Wall.ordinal, tile(1, 1))
        pick("Line")
        // The Line tool fills every cell from (0,3) to (4,3).
        drag(0, 3, 4, 3)
        assertEquals(List(5) { Wall.ordinal }, (0..4).map { tile(it, 3) })
        pick("Thing")
        drag(5, 5, 5, 5)
        // The tap places a thing of type 1, Player 1 in ThingCatalog. Dragging from its cell moves
        // it to (7,6) rather than adding a second one.
        drag(5, 5, 7, 6)
        assertEquals(listOf(MapThing(1, 7, 6)), rule.runOnIdle { state.currentMap.things })
        pick("Prefabs")
        pick("Combat")
        pick("Ambush")
        pick("Rotate")
        // Tapping (10,10) puts the rotated 2x3 prefab's top-left at (9,9).
        drag(10, 10, 10, 10)
        // Walls turned from the top row to the right column, the imp from (1,1) facing south to (0,1) facing west.
        assertEquals(listOf(Floor, Wall, Floor, Wall, Floor, Wall).map { it.ordinal }, (9..11).flatMap { y -> listOf(tile(9, y), tile(10, y)) })
        // The imp's rotated cell (0,1) plus origin (9,9) gives (9,10). A quarter turn clockwise
        // takes 90 off the angle, so 270 becomes 180.
        assertEquals(MapThing(3001, 9, 10, 180), rule.runOnIdle { state.currentMap.things.last() })
    }
}

class MapGridOpsTest {
    @Test
    fun lineAndRect() {
        // On a 5-wide grid, (0,0) to (2,5) passes (0,0), (0,1), (1,2), (1,3), (2,4) and (2,5), and
        // y*5+x gives the listed indices.
        assertEquals(listOf(0, 5, 11, 16, 22, 27), MapGridOps.lineCells(5, 6, 0, 0, 2, 5))
        // Cells come in order from the start point, so a line drawn right to left lists 3, 2, 1.
        assertEquals(listOf(3, 2, 1), MapGridOps.lineCells(4, 4, 3, 0, 1, 0))
        // Off-grid cells are dropped.
        assertEquals(listOf(0, 1), MapGridOps.lineCells(2, 2, -1, 0, 2, 0))
        // The outline of the 3x3 box from (2,2) to (0,0) skips the centre cell 4. The filled form
        // holds all 9.
        assertEquals(listOf(0, 1, 2, 3, 5, 6, 7, 8), MapGridOps.rectCells(3, 3, 2, 2, 0, 0, false))
        assertEquals(9, MapGridOps.rectCells(3, 3, 2, 2, 0, 0, true).size)
    }

    @Test
    fun symmetryAndFlood() {
        // On the 4x3 grid, cell 5 is (1,1) and its left-right mirror (2,1) is 6. Cell 1 mirrors
        // top-bottom to (1,2), which is 9. Both gives all four corners for cell 0.
        assertEquals(setOf(5), MapGridOps.expandSymmetry(listOf(5), 4, 3, Symmetry.None))
        assertEquals(setOf(5, 6), MapGridOps.expandSymmetry(listOf(5), 4, 3, Symmetry.LeftRight))
        assertEquals(setOf(1, 9), MapGridOps.expandSymmetry(listOf(1), 4, 3, Symmetry.TopBottom))
        assertEquals(setOf(0, 3, 8, 11), MapGridOps.expandSymmetry(listOf(0), 4, 3, Symmetry.Both))
        // A wall column splits the grid; the flood stays on its own side.
        val tiles = intArrayOf(1, 2, 1, 1, 2, 1, 1, 1, 1)
        // With 6 and 7 also walled, (0,0) is shut in with 3. Without them, row 2 lets the flood
        // pass under the walls at 1 and 4 to every floor cell.
        assertEquals(setOf(0, 3), MapGridOps.floodCells(tiles.copyOf().also { it[7] = 2; it[6] = 2 }, 3, 3, 0, 0).toSet())
        assertEquals(setOf(0, 2, 3, 5, 6, 7, 8), MapGridOps.floodCells(tiles, 3, 3, 0, 0).toSet())
    }

    @Test
    fun transformed() {
        val p = MapPrefab("p", PrefabCategory.Decor, 3, 2, listOf(1, 2, 3, 4, 5, 6), listOf(MapThing(1, 0, 0, 90)))
        // A quarter turn clockwise: the left column read bottom-up becomes the top row.
        assertEquals(p.copy(width = 2, height = 3, cells = listOf(4, 1, 5, 2, 6, 3), things = listOf(MapThing(1, 1, 0, 0))), p.transformed(1, false))
        // A left-right mirror reverses each row and moves the thing from x 0 to x 2, keeping its
        // angle.
        assertEquals(p.copy(cells = listOf(3, 2, 1, 6, 5, 4), things = listOf(MapThing(1, 2, 0, 90))), p.transformed(0, true))
        // -4 quarter turns make a whole turn, so a negative count wraps and returns the prefab
        // unchanged.
        assertEquals(p, p.transformed(-4, false))
    }
}
