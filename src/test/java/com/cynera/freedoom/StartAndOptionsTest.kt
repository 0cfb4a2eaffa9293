/*
 * Robolectric UI tests that start MainActivity and check three things: the first-run onboarding,
 * the base-folder checks on the Options screen, and that the theme and engine options survive an
 * activity recreate. openTab clears the onboarding before each tab is opened. recreate() rebuilds
 * the activity, so anything still shown afterwards must come from saved settings.
 */
package com.cynera.freedoom

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.cynera.freedoom.ui.options.EngineOptions
import com.cynera.freedoom.ui.theme.ThemeController
import com.cynera.freedoom.ui.theme.ThemeMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartAndOptionsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun onboardingOnceThenTabs() {
        rule.onNodeWithText("Welcome").assertExists()
        rule.openTab("Options")
        rule.onNodeWithText("Base folder").assertExists()
        // After a recreate the welcome must not come back, so getting past onboarding has been
        // saved.
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("Welcome").assertDoesNotExist()
        rule.onNodeWithText("Launch").assertExists()
    }

    @Test
    fun optionsValidateCreateAndKeep() {
        rule.openTab("Options")
        val field = rule.onNodeWithText("Base folder")
        // A plain file exists but is not a folder, which is the case behind the cannot-be-written
        // message.
        val file = File(rule.activity.filesDir, "plain").apply { writeText("x") }
        // Each bad input is paired with its message: blank, then relative, then an existing path
        // that is not a folder.
        for ((dir, error) in listOf("" to "Enter a folder", "doom" to "The folder must be an absolute path",
            file.path to "This folder cannot be written")) {
            field.performTextReplacement(dir)
            rule.onNodeWithText(error).assertExists()
        }
        val good = File(rule.activity.filesDir, "games")
        // This folder does not exist yet, yet it must show no error.
        field.performTextReplacement(good.path)
        rule.onNodeWithText("Enter a folder").assertDoesNotExist()
        rule.onNodeWithText("Create folders").performClick()
        // Create folders must make the wads subfolder under the new base.
        assertTrue(File(good, "wads").isDirectory)

        rule.onNodeWithText("LIGHT").performClick()
        rule.onNodeWithText("FPS counter").performScrollTo()
        // The last toggleable node is the FPS counter switch, the final option on the screen. It
        // starts off, as in the EngineOptions defaults.
        rule.onAllNodes(isToggleable()).onLast().assertIsOff().performClick()
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("Options").performClick()
        assertEquals(ThemeMode.LIGHT, ThemeController.mode)
        // After the recreate the switch must read back as on from the saved options.
        rule.onAllNodes(isToggleable()).onLast().performScrollTo().assertIsOn()
        assertTrue(EngineOptions.load(rule.activity).fpsHud)
        // The typed folder was saved because it passed the check.
        assertEquals(good, AppSettings.baseDir(rule.activity))
    }
}
