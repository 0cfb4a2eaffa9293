/*
 * Enumerates five prefab categories, each paired with its display-name string.
 */
package com.cynera.freedoom.ui.editor

enum class PrefabCategory(val displayName: String) {
    Rooms("Rooms"),
    Corridors("Corridors"),
    Junctions("Junctions"),
    Combat("Combat"),
    Decor("Decor"),
}
