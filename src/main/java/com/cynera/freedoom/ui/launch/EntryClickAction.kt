/*
 * Handles a tap on a listed entry by its isDir flag.
 */
package com.cynera.freedoom.ui.launch

import androidx.compose.runtime.MutableState

internal class EntryClickAction(
    private val entry: FsEntry,
    private val currentDir: MutableState<String>,
    private val selected: MutableState<List<ModEntry>>
) {

    operator fun invoke() {
        // Writing currentDir navigates into the directory; any other entry goes to toggle with the
        // selection.
        if (entry.isDir) currentDir.value = entry.relPath
        else toggle(selected, entry.relPath)
    }
}
