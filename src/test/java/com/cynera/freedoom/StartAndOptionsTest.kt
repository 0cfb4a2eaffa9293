package com.cynera.freedoom

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartAndOptionsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun onboardingOnceThenTabs() {
        rule.onNodeWithText("Welcome").assertExists()
        rule.openTab("Options")
        rule.onNodeWithText("Base folder").assertExists()
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("Launch").performClick()
    }
}
