package com.cynera.freedoom.ui.editor

/** How the grid is resized. */
enum class ResizeMode {
    /** Reallocate an empty grid; existing content is discarded. */
    Clear,

    /** Keep cell content (crop to new bounds / pad new area empty). */
    CropPad,
}
