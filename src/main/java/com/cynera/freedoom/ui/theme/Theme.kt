/*
 * Chooses the Material colour scheme from the mode ThemeController holds and wraps the content in
 * MaterialTheme with that scheme and DoomShapes. Two fixed palettes are built once from named
 * colours. SYSTEM picks between them by the system dark setting. DYNAMIC asks the platform for
 * wallpaper-based colours when the API level allows.
 */
package com.cynera.freedoom.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * Dark palette, built once. Colour roles not set here keep darkColorScheme's defaults.
 */
private val DarkColors = darkColorScheme(
    primary = BloodRed, onPrimary = OnBloodRed,
    primaryContainer = BloodRedContainer, onPrimaryContainer = OnBloodRedContainer,
    secondary = BoneAmber, onSecondary = OnBoneAmber,
    secondaryContainer = BoneAmberContainer, onSecondaryContainer = OnBoneAmberContainer,
    tertiary = SteelGrey, onTertiary = OnSteelGrey,
    tertiaryContainer = SteelGreyContainer, onTertiaryContainer = OnSteelGreyContainer,
    background = SurfaceBlack, onBackground = OnSurfaceLight,
    surface = SurfaceBlack, onSurface = OnSurfaceLight, onSurfaceVariant = OnSurfaceVariantLight,
    surfaceContainer = SurfaceContainerDark, surfaceContainerHigh = SurfaceContainerHighDark,
    outline = OutlineGrey, error = ErrorRed, onError = OnErrorRed,
    errorContainer = ErrorContainer, onErrorContainer = OnErrorContainer,
)

/**
 * Light counterpart that sets the same roles, so switching modes changes the same set of colours.
 */
private val LightColors = lightColorScheme(
    primary = BloodRedLight, onPrimary = OnBloodRedLight,
    primaryContainer = BloodRedContainerLight, onPrimaryContainer = OnBloodRedContainerLight,
    secondary = BoneAmberLight, onSecondary = OnBoneAmberLight,
    secondaryContainer = BoneAmberContainerLight, onSecondaryContainer = OnBoneAmberContainerLight,
    tertiary = SteelGreyLight, onTertiary = OnSteelGreyLight,
    tertiaryContainer = SteelGreyContainerLight, onTertiaryContainer = OnSteelGreyContainerLight,
    background = SurfaceWhite, onBackground = OnSurfaceDark,
    surface = SurfaceWhite, onSurface = OnSurfaceDark, onSurfaceVariant = OnSurfaceVariantDark,
    surfaceContainer = SurfaceContainerLight, surfaceContainerHigh = SurfaceContainerHighLight,
    outline = OutlineGreyLight, error = ErrorRedLight, onError = OnErrorRedLight,
    errorContainer = ErrorContainerLight, onErrorContainer = OnErrorContainerLight,
)

/** The app theme, following [ThemeController.mode]; DYNAMIC falls back to the dark palette before Android 12. */
@Composable
fun DoomTheme(content: @Composable () -> Unit) {
    // Read up front because both SYSTEM and DYNAMIC depend on it.
    val systemDark = isSystemInDarkTheme()
    val colors = when (ThemeController.mode) {
        ThemeMode.DARK -> DarkColors
        ThemeMode.LIGHT -> LightColors
        ThemeMode.SYSTEM -> if (systemDark) DarkColors else LightColors
        // dynamicDarkColorScheme and dynamicLightColorScheme need API 31, VERSION_CODES.S.
        ThemeMode.DYNAMIC -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val ctx = LocalContext.current
            // Dynamic colours follow the system dark setting; light or dark is not chosen
            // separately in this mode.
            if (systemDark) dynamicDarkColorScheme(ctx) else dynamicLightColorScheme(ctx)
        } else DarkColors
    }
    // Only colours and shapes are set; typography stays the MaterialTheme default.
    MaterialTheme(colorScheme = colors, shapes = DoomShapes, content = content)
}
