package com.cynera.freedoom.ui.editor.model

import androidx.compose.ui.graphics.Color

/** What a map cell holds; maps store the ordinal. */
enum class TileType(val composeColor: Color) {
    Empty(Color(0xFF1E1E26)),
    Floor(Color(0xFF6E6E6E)),
    Wall(Color(0xFF8B5A3C)),
    Door(Color(0xFFD4A017)),
    Nukage(Color(0xFF3FA34D)),
    Lava(Color(0xFFE2571E));

    companion object {
        /** An unknown ordinal reads as Empty. */
        fun fromOrdinal(i: Int) = entries.getOrElse(i) { Empty }
    }
}
