/*
 * Wraps a favorite tap as a callable object that forwards the entry's relative path and the
 * favorites state to toggleFavorite.
 */
package com.cynera.freedoom.ui.launch

import android.content.Context
import androidx.compose.runtime.MutableState

internal class FavoriteClickAction(
    private val entry: FsEntry,
    private val context: Context,
    private val favorites: MutableState<Set<String>>
) {
    operator fun invoke() = toggleFavorite(context, favorites, entry.relPath)
}
