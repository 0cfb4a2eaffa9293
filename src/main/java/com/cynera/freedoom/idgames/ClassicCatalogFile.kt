package com.cynera.freedoom.idgames

import kotlinx.serialization.Serializable

/** Serialized structure of the classic catalog. */
@Serializable
data class ClassicCatalogFile(
    val version: Int,
    val entries: List<ClassicEntry>,
)
