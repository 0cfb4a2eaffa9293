/*
 * Turns SVG path strings into 24×24 ImageVectors once, when the object is first used. Filled icons
 * get a black fill; outline icons get a black 2-unit stroke and no fill.
 */
package com.cynera.freedoom.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/** The app's icons: plain single shapes on a 24-unit grid. */
object DoomIcons {
    /**
     * Shared by the filled and outline stars so both keep exactly the same shape.
     */
    private const val STAR = "M12 2L15 9H22L16.5 13.5L18.5 21L12 16.5L5.5 21L7.5 13.5L2 9H9Z"
    val star = icon(STAR, filled = true)
    val starOutline = icon(STAR, filled = false)
    val circle = icon("M12 3A9 9 0 1 1 11.99 3Z", filled = true)
    val square = icon("M4 4H20V20H4Z", filled = true)
    val triangle = icon("M6 4L20 12L6 20Z", filled = true)

    /**
     * strokeLineWidth only has an effect on the outline variant, where a stroke is set.
     */
    private fun icon(path: String, filled: Boolean): ImageVector =
        ImageVector.Builder(defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
            .addPath(
                addPathNodes(path),
                fill = if (filled) SolidColor(Color.Black) else null,
                stroke = if (filled) null else SolidColor(Color.Black),
                strokeLineWidth = 2f,
            ).build()
}
