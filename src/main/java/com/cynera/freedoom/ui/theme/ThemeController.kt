/*
 * Keeps the chosen theme mode in Compose state, so composables reading mode recompose when it
 * changes, and persists it through AppSettings under one key. Call init first to load the stored
 * value; until then mode reads DARK.
 */
package com.cynera.freedoom.ui.theme

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.cynera.freedoom.AppSettings

object ThemeController {
    private const val KEY = "theme_mode"

    private val modeState = mutableStateOf(ThemeMode.DARK)
    val mode: ThemeMode get() = modeState.value

    fun init(ctx: Context) {
        val name = AppSettings.getStringOption(ctx, KEY, ThemeMode.DARK.name)
        // Missing or unknown stored values fall back to DARK
        modeState.value = runCatching { ThemeMode.valueOf(name!!) }.getOrDefault(ThemeMode.DARK)
    }

    fun set(ctx: Context, value: ThemeMode) {
        modeState.value = value
        AppSettings.setStringOption(ctx, KEY, value.name)
    }
}
