/*
 * Lists one folder under the wads root for the launch screen, with folders first and then names
 * compared case-insensitively, and rates each entry against the chosen IWAD's profile. A folder
 * that listFiles cannot read yields an empty list.
 */
package com.cynera.freedoom.ui.launch

import java.io.File

/** Lists [relDir] under [baseDir], folders first, each rated against [iwad]. */
internal fun listDir(baseDir: String, relDir: String, iwad: IwadProfile): List<FsEntry> =
    (File(baseDir, relDir).listFiles() ?: emptyArray())
        .sortedWith(compareByDescending<File> { it.isDirectory }.thenBy { it.name.lowercase() })
        .map { f ->
            val info = detectAddon(f)
            // relPath is joined from the root with '/', e.g. relDir "maps" and file "a.wad" give
            // "maps/a.wad". An entry whose family is UNKNOWN shows the badge "?".
            FsEntry(
                name = f.name,
                isDir = f.isDirectory,
                relPath = if (relDir.isEmpty()) f.name else "$relDir/${f.name}",
                verdict = verdict(iwad, info),
                badge = if (info.family == GameFamily.UNKNOWN) "?" else "${info.family} ${info.slot}",
            )
        }
