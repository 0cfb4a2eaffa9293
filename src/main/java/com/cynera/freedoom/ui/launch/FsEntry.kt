package com.cynera.freedoom.ui.launch

/** One file-browser row with its precomputed compat verdict and badge. */
internal data class FsEntry(
    val name: String,
    val isDir: Boolean,
    val relPath: String,
    val verdict: Verdict,
    val badge: String,
)
