package com.cynera.freedoom.idgames

import com.cynera.freedoom.ui.launch.*

/** Reads an archive .txt: the family from its "Game" line, the slot from the map names it mentions. */
object TextfileParser {
    fun parse(txt: String): AddonInfo {
        val game = Regex("(?im)^\\s*Game\\s*:(.*)$").find(txt)?.groupValues?.get(1)?.lowercase().orEmpty()
        val named = familyFromName(game)
        val e = Regex("(?i)\\bE\\dM\\d\\b") in txt
        val m = Regex("(?i)\\bMAP\\d\\d\\b") in txt
        return AddonInfo(
            if (named == GameFamily.UNKNOWN && "doom" in game) GameFamily.DOOM else named,
            if (e && m) MapSlot.BOTH else if (e) MapSlot.EPISODIC else if (m) MapSlot.MAPXX else MapSlot.NONE,
        )
    }
}
