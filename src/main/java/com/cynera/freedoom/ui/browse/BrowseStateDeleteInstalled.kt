package com.cynera.freedoom.ui.browse

import java.io.File

/**
 * Deletes the installed items whose keys are in [keys]: iwads are removed from the
 * base folder, wad folders are removed recursively from the wads folder together
 * with their download status.
 */
internal class BrowseStateDeleteInstalled(
    private val state: BrowseState,
    private val keys: Set<String>,
) {
    suspend operator fun invoke() {
        // Keys with no matching installed item are skipped silently.
        val selected = state.installedItems.filter { it.key in keys }
        for (item in selected) {
            if (item.isIwad) {
                // An iwad is a single file in the base folder, so a plain delete is enough.
                File(state.baseDir, item.relOrFile).delete()
            } else {
                File(state.wadsDir, item.relOrFile).deleteRecursively()
                // Dropping the status row lets the entry show as not downloaded again.
                state.downloads.remove(item.name)
            }
        }
    }
}
