/*
 * Loads the entries of whichever directory currentDir holds, reading the state at call time so
 * that navigation changes what the next load returns.
 */
package com.cynera.freedoom.ui.launch

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ListDirLoader(
    private val baseDir: String,
    private val iwad: IwadProfile,
    private val currentDir: MutableState<String>
) {
    suspend operator fun invoke(scope: CoroutineScope): List<FsEntry> =
        listDir(baseDir, currentDir.value, iwad)
}
