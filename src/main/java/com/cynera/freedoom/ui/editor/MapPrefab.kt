package com.cynera.freedoom.ui.editor

import com.cynera.freedoom.ui.editor.PrefabCategory.*
import com.cynera.freedoom.ui.editor.model.MapDoc
import com.cynera.freedoom.ui.editor.model.MapThing

/** A small stampable piece: tiles (TileType ordinals, row-major) and things in local cells. */
data class MapPrefab(
    val name: String,
    val category: PrefabCategory,
    val width: Int,
    val height: Int,
    val cells: List<Int>,
    val things: List<MapThing> = emptyList(),
)

// Tiles as digits: 0 Empty, 1 Floor, 2 Wall, 3 Door, 4 Nukage, 5 Lava.
private fun cells(s: String) = s.map { it - '0' }

val PREFABS = listOf(
    MapPrefab("Closet", Rooms, 3, 3, cells("222212232"), listOf(MapThing(2012, 1, 1))),
    MapPrefab("Hall", Corridors, 3, 3, cells("222111222")),
    MapPrefab("Cross", Junctions, 3, 3, cells("212111212")),
    MapPrefab("Ambush", Combat, 3, 2, cells("222111"), listOf(MapThing(3001, 1, 1, 270))),
    MapPrefab("Pool", Decor, 2, 2, cells("4444")),
)

enum class TemplateCategory { Blank, Deathmatch }

val TEMPLATES = listOf(
    MapTemplate("Blank 16", TemplateCategory.Blank) { MapDoc(16, 16) },
    MapTemplate("Arena", TemplateCategory.Deathmatch) {
        // Floor walled in, a start in two corners facing the middle.
        MapDoc(16, 16, IntArray(256) { if (it % 16 in 1..14 && it / 16 in 1..14) 1 else 2 }, listOf(MapThing(11, 2, 2, 315), MapThing(11, 13, 13, 135)))
    },
)
