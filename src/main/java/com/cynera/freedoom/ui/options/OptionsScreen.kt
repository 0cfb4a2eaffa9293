/*
 * Shows the settings screen: a base-folder field with validation, a button that creates the
 * folders, a theme picker, and a control for each engine option. Engine options are loaded once
 * into remembered state. Through update, each change replaces and saves the whole options object,
 * so every slider step writes settings. Theme chips read and set the mode through ThemeController.
 * Sliders and switches are small private composables that take a string resource id and a change
 * callback.
 */
package com.cynera.freedoom.ui.options

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cynera.freedoom.AppSettings
import com.cynera.freedoom.R
import com.cynera.freedoom.ui.theme.ThemeController
import com.cynera.freedoom.ui.theme.ThemeMode
import java.util.Locale
import kotlin.math.roundToInt

@Composable
fun OptionsScreen() {
    val ctx = LocalContext.current
    // Starts from the saved base folder. After that, the field holds whatever is typed, even text
    // that is never saved.
    var dir by remember { mutableStateOf(AppSettings.baseDir(ctx).path) }
    // Checked again on every recomposition against the text now in the field. Null means no error,
    // which also enables the Create folders button.
    val error = baseDirValidationError(ctx, dir)
    var opts by remember { mutableStateOf(EngineOptions.load(ctx)) }
    // Saving inside update means options survive a restart without a separate Save step.
    fun update(o: EngineOptions) { opts = o; o.save(ctx) }
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        OutlinedTextField(
            dir,
            {
                // The field always shows the typed text, so invalid paths partway through typing
                // still display.
                dir = it
                // Only a usable folder is kept.
                if (baseDirValidationError(ctx, it) == null) AppSettings.setStringOption(ctx, AppSettings.KEY_BASE_DIR, it)
            },
            label = { Text(stringResource(R.string.options_base_dir)) },
            isError = error != null,
            supportingText = error?.let { { Text(it) } },
        )
        // Disabled while the typed path has an error, so folders are only created under a path
        // that passed the check.
        Button({ createBaseDirectories(ctx) }, enabled = error == null) { Text(stringResource(R.string.options_create_dirs)) }
        Text(stringResource(R.string.options_theme))
        Row {
            ThemeMode.entries.forEach { m -> FilterChip(ThemeController.mode == m, { ThemeController.set(ctx, m) }, { Text(m.name) }) }
        }
        // Ranges are floats because Slider works in floats. IntSlider rounds back, e.g. a drag to
        // 74.6 stores fov 75.
        IntSlider(R.string.opt_fov, opts.fov, 60f..120f) { update(opts.copy(fov = it)) }
        FloatSlider(R.string.opt_gamma, opts.gamma, 0.5f..2f) { update(opts.copy(gamma = it)) }
        // With no steps set, the crosshair slider moves continuously over 0 to 5, and rounding
        // picks the whole number stored.
        IntSlider(R.string.opt_crosshair, opts.crosshair, 0f..5f) { update(opts.copy(crosshair = it)) }
        Toggle(R.string.opt_dynamic_lights, opts.dynamicLights) { update(opts.copy(dynamicLights = it)) }
        Toggle(R.string.opt_vsync, opts.vsync) { update(opts.copy(vsync = it)) }
        IntSlider(R.string.opt_autosaves, opts.autosaveCount, 0f..10f) { update(opts.copy(autosaveCount = it)) }
        FloatSlider(R.string.opt_master_volume, opts.masterVolume, 0f..1f) { update(opts.copy(masterVolume = it)) }
        FloatSlider(R.string.opt_music_volume, opts.musicVolume, 0f..1f) { update(opts.copy(musicVolume = it)) }
        FloatSlider(R.string.opt_sfx_volume, opts.sfxVolume, 0f..1f) { update(opts.copy(sfxVolume = it)) }
        Toggle(R.string.opt_fps_hud, opts.fpsHud) { update(opts.copy(fpsHud = it)) }
    }
}

@Composable
private fun FloatSlider(label: Int, value: Float, range: ClosedFloatingPointRange<Float>, onChange: (Float) -> Unit) {
    // Two decimals with a '.' point whatever the device locale, e.g. gamma 1.5 shows "1.50".
    Text(stringResource(label) + ": " + String.format(Locale.US, "%.2f", value))
    Slider(value, onChange, valueRange = range)
}

@Composable
private fun IntSlider(label: Int, value: Int, range: ClosedFloatingPointRange<Float>, onChange: (Int) -> Unit) {
    Text(stringResource(label) + ": $value")
    // The slider reports floats; roundToInt turns each into the Int that onChange receives.
    Slider(value.toFloat(), { onChange(it.roundToInt()) }, valueRange = range)
}

@Composable
private fun Toggle(label: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The label takes the spare width, so the switch sits at the end of the row.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(label), Modifier.weight(1f))
        Switch(checked, onChange)
    }
}
