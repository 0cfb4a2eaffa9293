package com.cynera.freedoom.idgames

import kotlinx.serialization.Serializable

/** A freely downloadable IWAD; [downloadUrl] is absolute or relative to each archive mirror. */
@Serializable
data class ClassicEntry(
    val title: String,
    val description: String,
    val filename: String,
    val size: Long,
    val downloadUrl: String,
    val note: String = "",
)
