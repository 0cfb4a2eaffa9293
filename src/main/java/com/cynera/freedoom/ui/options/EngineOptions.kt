package com.cynera.freedoom.ui.options

import android.content.Context
import com.cynera.freedoom.AppSettings
import com.cynera.freedoom.idgames.idgamesJson
import kotlinx.serialization.Serializable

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
    fun save(context: Context) =
        AppSettings.setStringOption(context, KEY, idgamesJson.encodeToString(serializer(), this))

    companion object {
        private const val KEY = "engine_options"

        fun load(context: Context): EngineOptions =
            AppSettings.getStringOption(context, KEY, null)
                ?.let { runCatching { idgamesJson.decodeFromString(serializer(), it) }.getOrNull() }
                ?: EngineOptions()
    }
}
