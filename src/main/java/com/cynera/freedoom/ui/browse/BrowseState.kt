package com.cynera.freedoom.ui.browse

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import com.cynera.freedoom.AppSettings
import com.cynera.freedoom.idgames.ArchiveListingParser
import com.cynera.freedoom.idgames.ClassicEntry
import com.cynera.freedoom.idgames.CommercialEntry
import com.cynera.freedoom.idgames.FeaturedCatalog
import com.cynera.freedoom.idgames.FeaturedEntry
import com.cynera.freedoom.idgames.IdgamesApi
import com.cynera.freedoom.idgames.IdgamesFile
import com.cynera.freedoom.idgames.IwadCatalogs
import com.cynera.freedoom.idgames.WadDownloader
import com.cynera.freedoom.idgames.ZipInstaller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL

/**
 * Blank or null titles fall back to filename. Rating is kept only when votes > 0, so unrated files
 * show no score. A non-positive id gives a null id.
 */
internal fun IdgamesFile.toBrowseEntry(): BrowseEntry = BrowseEntry(
    title = title?.takeIf { it.isNotBlank() } ?: filename,
    author = author,
    description = description,
    dir = dir,
    filename = filename,
    size = size,
    rating = rating.toDouble().takeIf { votes > 0 },
    votes = votes,
    date = date,
    note = "",
    directUrl = null,
    isIwad = false,
    importOnly = false,
    id = id.takeIf { it > 0 },
    fetchPath = (dir + filename).takeIf { dir.isNotBlank() && filename.isNotBlank() },
)

/**
 * The fetch path joins dir and filename with no separator added, e.g. "a/" + "b.zip" gives
 * "a/b.zip". It is null unless both are non-blank.
 */
internal fun FeaturedEntry.toBrowseEntry(): BrowseEntry = BrowseEntry(
    title = title,
    author = author,
    description = description,
    dir = dir,
    filename = filename,
    size = size,
    rating = null,
    votes = null,
    date = null,
    note = note,
    directUrl = null,
    isIwad = false,
    importOnly = false,
    id = null,
    fetchPath = (dir + filename).takeIf { dir.isNotBlank() && filename.isNotBlank() },
)

/**
 * Classic entries have no dir, so they download via directUrl and get no fetch path.
 */
internal fun ClassicEntry.toBrowseEntry(): BrowseEntry = BrowseEntry(
    title = title,
    author = null,
    description = description,
    dir = "",
    filename = filename,
    size = size,
    rating = null,
    votes = null,
    date = null,
    note = note,
    directUrl = downloadUrl,
    isIwad = true,
    importOnly = false,
    id = null,
    fetchPath = null,
)

/**
 * Import-only entries are also isIwad, with size 0 and no download URL.
 */
internal fun CommercialEntry.toBrowseEntry(): BrowseEntry = BrowseEntry(
    title = title,
    author = null,
    description = description,
    dir = "",
    filename = filename,
    size = 0,
    rating = null,
    votes = null,
    date = null,
    note = note,
    directUrl = null,
    isIwad = true,
    importOnly = true,
    id = null,
    fetchPath = null,
)

/** Whether this folder directly holds a non-directory entry with an extension ZipInstaller recognises. */
internal fun File.holdsContent(): Boolean =
    (listFiles() ?: emptyArray()).any {
        // An unreadable folder (null listing) counts as holding nothing. Extensions are lowercased
        // before lookup.
        !it.isDirectory && it.extension.lowercase() in ZipInstaller.CONTENT_EXTENSIONS
    }

/** Total bytes of all files under this folder. */
internal fun File.dirSize(): Long =
    walkTopDown().filter { it.isFile }.sumOf { it.length() }

/** The Browse tab's data and calls. */
class BrowseState(val context: Context) {
    val baseDir: File get() = AppSettings.baseDir(context)
    val wadsDir: File get() = AppSettings.wadsDir(context)
    val downloads = mutableStateMapOf<String, DownloadStatus>()
    val installedItems = mutableStateListOf<InstalledItem>()
    val downloader = WadDownloader(context)

    fun catalog() = IwadCatalogs.commercial(context).map { it.toBrowseEntry() } +
        IwadCatalogs.classic(context).map { it.toBrowseEntry() } + FeaturedCatalog.load(context).map { it.toBrowseEntry() }

    suspend fun search(query: String) = IdgamesApi.search(context, query).map { it.toBrowseEntry() }

    /** [path] ends in "/". */
    suspend fun loadArchive(path: String) = withContext(Dispatchers.IO) {
        ArchiveListingParser.parse(URL(AppSettings.mirrors(context).first() + path).readText())
    }.sortedWith(ArchiveNodeOrder)

    suspend fun download(entry: BrowseEntry) = BrowseStateStartDownload(entry, this, entry.downloadKey)()

    suspend fun importIwad(entry: BrowseEntry, uri: Uri) {
        AppSettings.createDirectories(context)
        BrowseStateImportIwadOk(this, entry, uri)()
        refreshInstalled()
    }

    suspend fun delete(keys: Set<String>) {
        BrowseStateDeleteInstalled(this, keys)()
        refreshInstalled()
    }

    /** IWADs in the base folder, then each wads/<game>/<name> folder that holds content. */
    fun refreshInstalled() {
        val iwads = baseDir.listFiles().orEmpty().filter { it.isFile && it.extension.lowercase() == "wad" }
            .map { InstalledItem(it.name, it.name, null, true, it.name, it.length()) }
        val wads = wadsDir.listFiles().orEmpty().flatMap { game ->
            game.listFiles().orEmpty().filter { it.holdsContent() }
                .map { InstalledItem("${game.name}/${it.name}", it.name, game.name, false, "${game.name}/${it.name}", it.dirSize()) }
        }
        installedItems.clear()
        installedItems.addAll((iwads + wads).sortedWith(InstalledItemOrder))
    }
}
