@file:JvmName("EngineOptionsKt")

package com.cynera.freedoom.ui.options

import java.util.Locale

/**
 * Locale.US keeps the decimal point a '.' whatever the device locale, e.g. 0.5f gives "0.50".
 */
private fun formatTwoDecimals(v: Float): String =
    String.format(Locale.US, "%.2f", v)

/**
 * Boolean options are passed as "1" or "0".
 */
private fun boolToDigit(v: Boolean): String = if (v) "1" else "0"

// Builds the engine's "+set" command-line arguments from the chosen options.
fun buildEngineCvarArgs(opts: EngineOptions): String {
    val sb = StringBuilder()
    // Field of view uses "+fov" rather than "+set fov".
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
    // Each argument ends with a space, so the string ends with a trailing space.
    return sb.toString()
}
