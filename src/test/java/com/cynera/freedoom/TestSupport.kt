package com.cynera.freedoom

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick

/** Goes through the onboarding when it shows, then opens the tab named [tab]. */
fun ComposeTestRule.openTab(tab: String) {
    while (onAllNodesWithText("Next").fetchSemanticsNodes().isNotEmpty()) onNodeWithText("Next").performClick()
    if (onAllNodesWithText("Get started").fetchSemanticsNodes().isNotEmpty()) onNodeWithText("Get started").performClick()
    onNodeWithText(tab).performClick()
}
