/*
 * Shows a fixed sequence of first-start panes, each an icon, a title and a body from string
 * resources, and moves forward one pane per button press. The current index is kept in saveable
 * state. On the final pane the button writes a marker string to AppSettings under a shared key and
 * then invokes the callback. onboardingDone reads that same key back to tell whether this has
 * already happened.
 */
package com.cynera.freedoom.ui.onboarding

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cynera.freedoom.AppSettings
import com.cynera.freedoom.R
import com.cynera.freedoom.ui.DoomIcons

private data class OnboardingPane(
    val icon: ImageVector,
    val titleRes: Int,
    val bodyRes: Int
)

/**
 * List order is display order, and the last entry's button becomes the start button.
 */
private val PANES = listOf(
    OnboardingPane(DoomIcons.circle, R.string.onboarding_welcome_title, R.string.onboarding_welcome_body),
    OnboardingPane(DoomIcons.square, R.string.onboarding_files_title, R.string.onboarding_files_body),
    OnboardingPane(DoomIcons.triangle, R.string.onboarding_play_title, R.string.onboarding_play_body),
)

private const val KEY_ONBOARDING = "onboarding"

/**
 * Only the exact value "done" counts, so a missing key, read back as null, returns false.
 */
fun onboardingDone(context: Context): Boolean =
    AppSettings.getStringOption(context, KEY_ONBOARDING, null) == "done"

/** First-start panes, one after another; the last button stores "done" and calls [onDone]. */
@Composable
fun Onboarding(onDone: () -> Unit) {
    val context = LocalContext.current
    // rememberSaveable keeps the page across configuration changes and saved-state restoration, so
    // a rotation does not restart at the first pane.
    var page by rememberSaveable { mutableIntStateOf(0) }
    val pane = PANES[page]
    val last = page == PANES.lastIndex
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(pane.icon, null, Modifier.size(96.dp), tint = MaterialTheme.colorScheme.primary)
        Text(stringResource(pane.titleRes), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(pane.bodyRes))
        Button(onClick = {
            if (!last) page++
            else {
                // The marker is stored before onDone runs, so any onboardingDone check made from
                // the callback already returns true.
                AppSettings.setStringOption(context, KEY_ONBOARDING, "done")
                onDone()
            }
        }) { Text(stringResource(if (last) R.string.onboarding_start else R.string.onboarding_next)) }
    }
}
