package com.cynera.freedoom.idgames

import com.cynera.freedoom.ui.launch.*

/** Family and slot from an archive path: levels/doom2/ is Doom MAPxx, levels/doom/ Doom E#M#, else the names' hint. */
object IdgamesDirClassifier {
    fun classify(dir: String, filename: String): AddonInfo {
        val path = "/" + dir.lowercase()
        return when {
            "/doom2/" in path -> AddonInfo(GameFamily.DOOM, MapSlot.MAPXX)
            "/doom/" in path -> AddonInfo(GameFamily.DOOM, MapSlot.EPISODIC)
            else -> AddonInfo(familyFromName(path + filename.lowercase()), MapSlot.NONE)
        }
    }
}
