package com.cynera.freedoom.idgames

import kotlinx.serialization.Serializable

/** An archive file as its API describes it; [textfile] comes with the file-info call. */
@Serializable
data class IdgamesFile(
    val id: Long = 0,
    val title: String? = null,
    val author: String? = null,
    val description: String? = null,
    val dir: String = "",
    val filename: String = "",
    val size: Long = 0,
    val rating: Double = 0.0,
    val votes: Int = 0,
    val date: String? = null,
    val textfile: String? = null,
)
