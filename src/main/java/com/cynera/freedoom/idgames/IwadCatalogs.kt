package com.cynera.freedoom.idgames

import android.content.Context

/** The bundled classic and commercial IWAD catalogs; empty on any failure. */
object IwadCatalogs {
    private inline fun <reified T> load(ctx: Context, asset: String): T? =
        runCatching { idgamesJson.decodeFromString<T>(ctx.assets.open(asset).bufferedReader().use { it.readText() }) }.getOrNull()

    fun classic(ctx: Context) = load<ClassicCatalogFile>(ctx, "classic_wads.json")?.entries.orEmpty()

    fun commercial(ctx: Context) = load<List<CommercialEntry>>(ctx, "commercial_wads.json").orEmpty()
}
