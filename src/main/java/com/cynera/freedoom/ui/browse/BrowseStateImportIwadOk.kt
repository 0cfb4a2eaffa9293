package com.cynera.freedoom.ui.browse

import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/**
 * Copies a picked document into the base folder as the entry's iwad. The data is
 * written to a `.part` file first, which is renamed onto the final name only when
 * the copy succeeded. Returns whether the iwad is in place.
 */
internal class BrowseStateImportIwadOk(
    private val state: BrowseState,
    private val entry: BrowseEntry,
    private val uri: Uri,
) {
    suspend operator fun invoke(): Boolean {
        val dest = File(state.baseDir, entry.filename)
        // Copying into a sibling `.part` file keeps a half-written iwad from ever appearing under
        // the final name.
        val tmp = File(dest.path + ".part")
        return try {
            // A null stream counts as failure; nothing has been written yet.
            val input = state.context.contentResolver.openInputStream(uri) ?: return false
            input.use { inp ->
                FileOutputStream(tmp).use { out -> inp.copyTo(out) }
            }
            val ok = tmp.renameTo(dest)
            // A failed rename would leave the copy orphaned, so remove it.
            if (!ok) tmp.delete()
            ok
        } catch (_: Exception) {
            // Any error during the copy discards the partial file.
            tmp.delete()
            false
        }
    }
}
