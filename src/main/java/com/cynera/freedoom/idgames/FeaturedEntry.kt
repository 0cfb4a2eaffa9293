package com.cynera.freedoom.idgames

import kotlinx.serialization.Serializable

/** A hand-picked add-on in the archive, at [dir] + [filename]. */
@Serializable
data class FeaturedEntry(
    val title: String,
    val author: String? = null,
    val description: String? = null,
    val dir: String,
    val filename: String,
    val size: Long = 0,
    val note: String = "",
)
