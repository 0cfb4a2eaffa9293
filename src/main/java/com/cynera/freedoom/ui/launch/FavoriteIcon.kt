/*
 * Renders the star icon for an entry, choosing the image, accessibility label and tint from one
 * favorite flag.
 */
package com.cynera.freedoom.ui.launch

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cynera.freedoom.R
import com.cynera.freedoom.ui.DoomIcons

internal class FavoriteIcon(private val fav: Boolean) {
    @Composable
    operator fun invoke() {
        val icon = if (fav) DoomIcons.star else DoomIcons.starOutline
        // The description uses favorite_remove when the entry is already a favorite and
        // favorite_add otherwise.
        val cd = stringResource(if (fav) R.string.favorite_remove else R.string.favorite_add)
        // Favorites take the theme's tertiary color; others take the muted onSurfaceVariant.
        val tint = if (fav) MaterialTheme.colorScheme.tertiary
        else MaterialTheme.colorScheme.onSurfaceVariant
        Icon(imageVector = icon, contentDescription = cd, tint = tint)
    }
}
