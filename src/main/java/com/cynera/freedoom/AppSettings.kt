package com.cynera.freedoom

import android.content.Context
import java.io.File

/** App settings kept in shared preferences: folders, archive addresses and string options. */
object AppSettings {
    const val KEY_BASE_DIR = "base_dir"
    const val KEY_API_URL = "api_url"
    const val KEY_MIRRORS = "mirrors"

    private fun prefs(ctx: Context) = ctx.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun getStringOption(ctx: Context, key: String, default: String?): String? =
        prefs(ctx).getString(key, default)

    fun setStringOption(ctx: Context, key: String, value: String) {
        prefs(ctx).edit().putString(key, value).apply()
    }

    /** The base folder holds the IWADs; add-ons live in its wads folder. */
    fun baseDir(ctx: Context): File =
        File(getStringOption(ctx, KEY_BASE_DIR, null) ?: File(ctx.filesDir, "doom").path)

    fun wadsDir(ctx: Context): File = File(baseDir(ctx), "wads")

    /** The archive's API address for search and file info. */
    fun apiUrl(ctx: Context): String =
        getStringOption(ctx, KEY_API_URL, "https://www.doomworld.com/idgames/api/api.php")!!

    /** Archive mirrors, tried in turn; each is the root of the archive's folder tree. */
    fun mirrors(ctx: Context): List<String> =
        getStringOption(ctx, KEY_MIRRORS, "https://youfailit.net/pub/idgames/")!!.split(',').filter { it.isNotBlank() }

    fun createDirectories(ctx: Context) {
        wadsDir(ctx).mkdirs()
    }
}
