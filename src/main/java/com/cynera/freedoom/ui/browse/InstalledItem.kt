/*
 * Value record describing one installed item, its location and byte size.
 */
package com.cynera.freedoom.ui.browse

data class InstalledItem(
    val key: String,
    val name: String,
    val game: String?,
    val isIwad: Boolean,
    val relOrFile: String,
    val size: Long,
)
