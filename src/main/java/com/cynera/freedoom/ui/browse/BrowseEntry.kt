package com.cynera.freedoom.ui.browse

/** One project surfaced by Browse — unified shape across Search / Archive / Installed. */
data class BrowseEntry(
    val title: String,
    val author: String?,
    val description: String?,
    val dir: String,
    val filename: String,
    val size: Long,
    val rating: Double? = null,
    val votes: Int? = null,
    val date: String? = null,
    val note: String = "",
    val directUrl: String? = null,
    val isIwad: Boolean = false,
    val importOnly: Boolean = false,
    val id: Long? = null,
    val fetchPath: String? = null,
) {
    /** Filename without its last extension. */
    val installName: String
        get() = filename.substringBeforeLast('.')

    /**
     * Download key: the full filename for an IWAD, the extensionless name
     * for an add-on.
     */
    val downloadKey: String
        get() = if (isIwad) filename else installName
}
