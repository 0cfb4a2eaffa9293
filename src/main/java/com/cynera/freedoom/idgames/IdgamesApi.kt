/*
 * Builds a GET address on the configured API, reads the JSON answer on the IO dispatcher and
 * unwraps its content field into the requested type.
 */
package com.cynera.freedoom.idgames

import android.content.Context
import com.cynera.freedoom.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import java.net.URL
import java.net.URLEncoder

/** The archive's search and file-info calls at [AppSettings.apiUrl]. */
object IdgamesApi {
    @Serializable private class Answer<T>(val content: T)
    @Serializable private class Files(val file: List<IdgamesFile> = emptyList())

    private suspend inline fun <reified T> call(ctx: Context, action: String, value: String): T = withContext(Dispatchers.IO) {
        /**
         * The action argument carries its own parameter name, so "search&query" with "foo bar"
         * gives "?action=search&query=foo+bar&out=json".
         */
        val url = "${AppSettings.apiUrl(ctx)}?action=$action=${URLEncoder.encode(value, "UTF-8")}&out=json"
        idgamesJson.decodeFromString<Answer<T>>(URL(url).readText()).content
    }

    suspend fun search(ctx: Context, query: String) = call<Files>(ctx, "search&query", query).file

    suspend fun file(ctx: Context, path: String) = call<IdgamesFile>(ctx, "get&file", path)
}
