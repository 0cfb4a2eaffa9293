/*
 * Defines fully opaque colour constants, each written as 0xAARRGGBB with an FF alpha, in two
 * parallel sets: dark and light. Each set groups every base colour with its On, Container and
 * OnContainer partners, then adds surface, outline and error tones. Light names mostly add a Light
 * suffix, but the surface names do not follow this.
 */
package com.cynera.freedoom.ui.theme

import androidx.compose.ui.graphics.Color

/* -------------------------------------------------------------------------
 * Dark palette
 * ------------------------------------------------------------------------- */

val BloodRed = Color(0xFFE53935)
val OnBloodRed = Color(0xFFFFFFFF)
val BloodRedContainer = Color(0xFF5C1A1A)
val OnBloodRedContainer = Color(0xFFFFDAD6)

val BoneAmber = Color(0xFFE6C07B)
val OnBoneAmber = Color(0xFF3F2E04)
val BoneAmberContainer = Color(0xFF584419)
val OnBoneAmberContainer = Color(0xFFFFDF9E)

val SteelGrey = Color(0xFFBCC2C9)
val OnSteelGrey = Color(0xFF272B30)
val SteelGreyContainer = Color(0xFF3D4248)
val OnSteelGreyContainer = Color(0xFFD8DEE5)

val SurfaceBlack = Color(0xFF121212)
val SurfaceContainerDark = Color(0xFF1C1B1F)
val SurfaceContainerHighDark = Color(0xFF2A282D)
/**
 * Named for its own pale tone rather than its palette: it is the on-surface tone of the dark set,
 * and OnSurfaceDark fills the same slot in the light set.
 */
val OnSurfaceLight = Color(0xFFE6E1E5)
val OnSurfaceVariantLight = Color(0xFFCAC4D0)
val OutlineGrey = Color(0xFF938F99)
/**
 * Here the error colour is pale and its On colour deep, the reverse of ErrorRedLight and
 * OnErrorRedLight.
 */
val ErrorRed = Color(0xFFFFB4AB)
val OnErrorRed = Color(0xFF690005)
val ErrorContainer = Color(0xFF93000A)
val OnErrorContainer = Color(0xFFFFDAD6)

/* -------------------------------------------------------------------------
 * Light palette
 * ------------------------------------------------------------------------- */

val BloodRedLight = Color(0xFFC62828)
val OnBloodRedLight = Color(0xFFFFFFFF)
val BloodRedContainerLight = Color(0xFFFFDAD5)
val OnBloodRedContainerLight = Color(0xFF410001)

/**
 * Much darker than BoneAmber, and like every light base colour it pairs with a white On colour.
 */
val BoneAmberLight = Color(0xFF755B00)
val OnBoneAmberLight = Color(0xFFFFFFFF)
val BoneAmberContainerLight = Color(0xFFFFE08B)
val OnBoneAmberContainerLight = Color(0xFF241A00)

val SteelGreyLight = Color(0xFF55606B)
val OnSteelGreyLight = Color(0xFFFFFFFF)
val SteelGreyContainerLight = Color(0xFFD9E4F1)
val OnSteelGreyContainerLight = Color(0xFF121C26)

val SurfaceWhite = Color(0xFFFCFCFC)
val SurfaceContainerLight = Color(0xFFF1ECEF)
val SurfaceContainerHighLight = Color(0xFFEBE6E9)
val OnSurfaceDark = Color(0xFF1C1B1F)
val OnSurfaceVariantDark = Color(0xFF49454F)
val OutlineGreyLight = Color(0xFF7A757F)
val ErrorRedLight = Color(0xFFBA1A1A)
val OnErrorRedLight = Color(0xFFFFFFFF)
val ErrorContainerLight = Color(0xFFFFDAD6)
val OnErrorContainerLight = Color(0xFF410002)
