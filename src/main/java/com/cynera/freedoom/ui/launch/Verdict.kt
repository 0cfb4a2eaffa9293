package com.cynera.freedoom.ui.launch

/** How well an add-on suits the chosen IWAD. */
enum class Verdict { COMPATIBLE, MINOR, INCOMPATIBLE, UNKNOWN }
