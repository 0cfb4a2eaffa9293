/*
 * Holds the launch screen's add-on selection and favourites as immutable collections inside
 * MutableState. Every toggle assigns a whole new value, so Compose sees the change. Favourites are
 * stored in settings as one newline-joined string.
 */
package com.cynera.freedoom.ui.launch

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cynera.freedoom.AppSettings

/** One selected add-on, by its path under the wads folder; selection order is load order. */
data class ModEntry(val relPath: String)

private const val KEY_FAVORITES = "favorites"

/**
 * If the path is present, every entry with it is removed; otherwise it is appended. Deselecting
 * and reselecting therefore moves an add-on to the end of the load order.
 */
fun toggle(selected: MutableState<List<ModEntry>>, relPath: String) {
    val list = selected.value
    selected.value = if (list.any { it.relPath == relPath }) list.filter { it.relPath != relPath }
    else list + ModEntry(relPath)
}

/**
 * An empty saved string splits into one empty piece, which the filter drops, giving an empty set.
 */
fun loadFavorites(context: Context): Set<String> =
    AppSettings.getStringOption(context, KEY_FAVORITES, "")!!.split('\n').filter { it.isNotEmpty() }.toSet()

/**
 * The whole set is written back to settings on every toggle.
 */
fun toggleFavorite(context: Context, favorites: MutableState<Set<String>>, relPath: String) {
    val set = favorites.value
    favorites.value = if (relPath in set) set - relPath else set + relPath
    AppSettings.setStringOption(context, KEY_FAVORITES, favorites.value.joinToString("\n"))
}
