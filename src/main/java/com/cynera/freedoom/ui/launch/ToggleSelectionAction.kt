/*
 * Checkbox callback that passes the entry's path to toggle; the checked value is not used.
 */
package com.cynera.freedoom.ui.launch

import androidx.compose.runtime.MutableState

internal class ToggleSelectionAction(
    private val entry: FsEntry,
    private val selected: MutableState<List<ModEntry>>
) {
    operator fun invoke(checked: Boolean) = toggle(selected, entry.relPath)
}
