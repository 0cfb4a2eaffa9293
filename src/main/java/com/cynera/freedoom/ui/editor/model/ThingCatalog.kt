/*
 * Lists the things the map editor can place, each with its editor number, a display name and one
 * of seven categories, and finds an entry by its number.
 */
package com.cynera.freedoom.ui.editor.model

import com.cynera.freedoom.ui.editor.model.ThingCategory.*

enum class ThingCategory { Starts, Keys, Monsters, Weapons, Ammo, Items, Misc }

/** A placeable thing: its editor number, name and category. */
data class ThingDef(val id: Int, val name: String, val category: ThingCategory)

object ThingCatalog {
    val all = listOf(
        ThingDef(1, "Player 1", Starts), ThingDef(11, "DM start", Starts),
        ThingDef(5, "Blue card", Keys), ThingDef(13, "Red card", Keys),
        ThingDef(3004, "Zombieman", Monsters), ThingDef(3001, "Imp", Monsters),
        ThingDef(2001, "Shotgun", Weapons), ThingDef(2002, "Chaingun", Weapons),
        ThingDef(2007, "Clip", Ammo), ThingDef(2008, "Shells", Ammo),
        ThingDef(2011, "Stimpack", Items), ThingDef(2012, "Medikit", Items),
        ThingDef(2035, "Barrel", Misc), ThingDef(2028, "Lamp", Misc),
    )

    /**
     * Walks the whole list and returns the first entry with that number, or null when no entry has
     * it.
     */
    fun byId(id: Int) = all.firstOrNull { it.id == id }
}
