package com.cynera.freedoom.ui.browse

import com.cynera.freedoom.idgames.TextfileParser
import com.cynera.freedoom.ui.launch.AddonInfo
import com.cynera.freedoom.ui.launch.GameFamily

/** Parses an idgames text file into add-on info, or null when the game family is unknown. */
fun fromTxt(txt: String): AddonInfo? {
    val p = TextfileParser.parse(txt)
    // An unrecognised family yields null and discards any slot that was parsed.
    return if (p.family != GameFamily.UNKNOWN) AddonInfo(p.family, p.slot) else null
}
