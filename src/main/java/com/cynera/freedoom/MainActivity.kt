/*
 * Hosts the whole app in one Compose activity. It shows onboarding until that reports completion,
 * then a row of four tabs whose selected index picks the screen composed below them. The theme
 * controller is set up with the activity before any content is composed. Every screen renders
 * inside DoomTheme and a full-size Surface.
 */
package com.cynera.freedoom

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.cynera.freedoom.ui.browse.BrowseScreen
import com.cynera.freedoom.ui.editor.EditorScreen
import com.cynera.freedoom.ui.launch.LaunchScreen
import com.cynera.freedoom.ui.onboarding.Onboarding
import com.cynera.freedoom.ui.onboarding.onboardingDone
import com.cynera.freedoom.ui.options.OptionsScreen
import com.cynera.freedoom.ui.theme.DoomTheme
import com.cynera.freedoom.ui.theme.ThemeController

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeController.init(this)
        setContent {
            DoomTheme {
                Surface(Modifier.fillMaxSize()) {
                    // Seeded once from onboardingDone. Because this is remember and not
                    // rememberSaveable, recreating the activity reads the flag again. The
                    // Onboarding callback flips it to true, which swaps in the tabs.
                    var onboarded by remember { mutableStateOf(onboardingDone(this)) }
                    if (onboarded) AppTabs() else Onboarding { onboarded = true }
                }
            }
        }
    }
}

/**
 * Order matters: the string at index i labels tab i, and it must match the branch for i in
 * AppTabs.
 */
private val TABS = listOf(R.string.tab_launch, R.string.tab_browse, R.string.tab_editor, R.string.tab_options)

@Composable
private fun AppTabs() {
    // rememberSaveable keeps the chosen tab across activity recreation.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    Column {
        TabRow(tab) {
            TABS.forEachIndexed { i, res -> Tab(tab == i, { tab = i }, text = { Text(stringResource(res)) }) }
        }
        when (tab) {
            0 -> LaunchScreen()
            1 -> BrowseScreen()
            2 -> EditorScreen()
            3 -> OptionsScreen()
        }
    }
}
