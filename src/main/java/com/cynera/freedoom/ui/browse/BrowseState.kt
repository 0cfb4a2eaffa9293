package com.cynera.freedoom.ui.browse

import com.cynera.freedoom.idgames.ClassicEntry
import com.cynera.freedoom.idgames.CommercialEntry
import com.cynera.freedoom.idgames.FeaturedEntry
import com.cynera.freedoom.idgames.IdgamesFile
import com.cynera.freedoom.idgames.ZipInstaller
import java.io.File

/**
 * Blank or null titles fall back to filename. Rating is kept only when votes > 0, so unrated files
 * show no score. A non-positive id gives a null webFileId.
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
    note = null,
    classicUrl = null,
    classicOnly = false,
    retail = false,
    webFileId = id.takeIf { it > 0 },
    screenshotPath = (dir + filename).takeIf { dir.isNotBlank() && filename.isNotBlank() },
)

/**
 * The screenshot path joins dir and filename with no separator added, e.g. "a/" + "b.zip" gives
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
    classicUrl = null,
    classicOnly = false,
    retail = false,
    webFileId = null,
    screenshotPath = (dir + filename).takeIf { dir.isNotBlank() && filename.isNotBlank() },
)

/**
 * Classic entries have no dir, so they download via classicUrl and get no screenshot.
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
    classicUrl = downloadUrl,
    classicOnly = true,
    retail = false,
    webFileId = null,
    screenshotPath = null,
)

/**
 * Retail entries are also classicOnly, with size 0 and no download URL.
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
    classicUrl = null,
    classicOnly = true,
    retail = true,
    webFileId = null,
    screenshotPath = null,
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
