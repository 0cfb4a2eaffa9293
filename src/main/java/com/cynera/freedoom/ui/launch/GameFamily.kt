package com.cynera.freedoom.ui.launch

/** Game families an IWAD or add-on can belong to. */
enum class GameFamily { DOOM, HERETIC, HEXEN, STRIFE, CHEX, UNKNOWN }
