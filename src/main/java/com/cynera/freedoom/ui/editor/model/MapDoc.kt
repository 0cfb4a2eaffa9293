package com.cynera.freedoom.ui.editor.model

/** A thing on the map: its ThingCatalog id, its cell and its facing in degrees (0 east, 90 north). */
data class MapThing(val type: Int, val cellX: Int, val cellY: Int, val angle: Int = 0)

/** A map: tiles as TileType ordinals, row-major (index = y * width + x), and its things. */
data class MapDoc(
    val width: Int,
    val height: Int,
    val tiles: IntArray = IntArray(width * height),
    val things: List<MapThing> = emptyList(),
)
