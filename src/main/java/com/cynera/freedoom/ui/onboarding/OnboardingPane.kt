package com.cynera.freedoom.ui.onboarding

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Private to this file, so only code in this file can create panes.
 */
private data class OnboardingPane(
    val icon: ImageVector,
    val titleRes: Int,
    val bodyRes: Int
)
