/*
 * Holds the engine settings, stores them as JSON under one settings key, and turns them into
 * engine command-line arguments. load falls back to defaults when nothing is stored or decoding
 * fails. The builder writes floats with two decimals and booleans as 1 or 0.
 */
package com.cynera.freedoom.ui.options

import android.content.Context
import com.cynera.freedoom.AppSettings
import com.cynera.freedoom.idgames.idgamesJson
import kotlinx.serialization.Serializable
import java.util.Locale

/** The engine settings passed to the game on Play; kept in settings as JSON. */
@Serializable
data class EngineOptions(
    val fov: Int = 90,
    val gamma: Float = 1f,
    val crosshair: Int = 1,
    val dynamicLights: Boolean = true,
    val vsync: Boolean = true,
    val autosaveCount: Int = 4,
    val masterVolume: Float = 1f,
    val musicVolume: Float = 0.5f,
    val sfxVolume: Float = 1f,
    val fpsHud: Boolean = false,
) {
    /**
     * Replaces the whole stored JSON under KEY, encoded with the same idgamesJson that load
     * decodes with.
     */
    fun save(context: Context) =
        AppSettings.setStringOption(context, KEY, idgamesJson.encodeToString(serializer(), this))

    companion object {
        private const val KEY = "engine_options"

        // Unknown keys are ignored, and fields absent from the stored JSON take their defaults.
        fun load(context: Context): EngineOptions =
            AppSettings.getStringOption(context, KEY, null)
                ?.let { runCatching { idgamesJson.decodeFromString(serializer(), it) }.getOrNull() }
                ?: EngineOptions()
    }
}

/**
 * Locale.US keeps a dot as the decimal mark whatever the device locale; for example, 0.5f gives
 * "0.50".
 */
private fun formatTwoDecimals(v: Float): String =
    String.format(Locale.US, "%.2f", v)

private fun boolToDigit(v: Boolean): String = if (v) "1" else "0"

// Builds the engine's "+set" command-line arguments from the chosen options.
fun buildEngineCvarArgs(opts: EngineOptions): String {
    val sb = StringBuilder()
    // Every pair ends with a space, so the result has a trailing space; fov uses "+fov" rather
    // than "+set".
    sb.append("+fov ").append(opts.fov).append(' ')
    sb.append("+set vid_gamma ").append(formatTwoDecimals(opts.gamma)).append(' ')
    sb.append("+set crosshair ").append(opts.crosshair).append(' ')
    sb.append("+set gl_lights ").append(boolToDigit(opts.dynamicLights)).append(' ')
    sb.append("+set vid_vsync ").append(boolToDigit(opts.vsync)).append(' ')
    sb.append("+set autosavecount ").append(opts.autosaveCount).append(' ')
    sb.append("+set snd_mastervolume ").append(formatTwoDecimals(opts.masterVolume)).append(' ')
    sb.append("+set snd_musicvolume ").append(formatTwoDecimals(opts.musicVolume)).append(' ')
    sb.append("+set snd_sfxvolume ").append(formatTwoDecimals(opts.sfxVolume)).append(' ')
    sb.append("+set vid_fps ").append(boolToDigit(opts.fpsHud)).append(' ')
    return sb.toString()
}
