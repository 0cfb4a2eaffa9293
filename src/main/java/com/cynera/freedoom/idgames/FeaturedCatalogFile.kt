/*
 * Shape of the bundled featured catalog JSON; FeaturedCatalog.load keeps only entries.
 */
package com.cynera.freedoom.idgames

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so a missing one makes load return empty.
 */
@Serializable
internal data class FeaturedCatalogFile(
    val version: Int,
    val entries: List<FeaturedEntry>,
)
