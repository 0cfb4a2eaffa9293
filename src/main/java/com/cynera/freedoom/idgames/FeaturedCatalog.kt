package com.cynera.freedoom.idgames

import android.content.Context

/**
 * Loader for the bundled [ASSET_NAME] catalog. Returns an empty list on any I/O or parse failure.
 */
object FeaturedCatalog {
    const val ASSET_NAME = "featured_wads.json"

    fun load(context: Context): List<FeaturedEntry> {
        val raw = try {
            context.assets.open(ASSET_NAME).bufferedReader().use { it.readText() }
        } catch (_: Exception) {
            // A missing or unreadable asset returns early here, so callers get the same empty list
            // as for malformed JSON.
            return emptyList()
        }
        return try {
            idgamesJson.decodeFromString(FeaturedCatalogFile.serializer(), raw).entries
        } catch (_: Exception) {
            emptyList()
        }
    }
}
