package com.cynera.freedoom.idgames

import kotlinx.serialization.Serializable

/**
 * Catalog entry for a commercial game part. [note] is optional and defaults to an empty string.
 */
@Serializable
data class CommercialEntry(
    val title: String,
    val filename: String,
    val description: String,
    val note: String = "",
)
