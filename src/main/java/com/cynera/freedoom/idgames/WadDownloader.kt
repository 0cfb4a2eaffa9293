/*
 * Fetches a file by trying each configured mirror in order until one delivers it. Each attempt
 * streams into a .part file that is renamed onto the target only when the transfer completes.
 * IWADs go straight to their destination. Add-on zips are saved in the cache, unpacked by
 * ZipInstaller into a per-add-on folder and then deleted. Callers get either Installed or a Failed
 * reason.
 */
package com.cynera.freedoom.idgames

import android.content.Context
import com.cynera.freedoom.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.URL

/** Downloads from the archive mirrors ([AppSettings.mirrors]) in turn; add-ons are unzipped by [ZipInstaller]. */
class WadDownloader(private val context: Context) {
    sealed interface Result { data object Installed : Result; data class Failed(val reason: FailReason) : Result }

    enum class FailReason { NO_USABLE_FILES, ALL_MIRRORS_FAILED }

    /** [url] is absolute or relative to each mirror's root. */
    suspend fun downloadIwad(url: String, dest: File, onProgress: (Long, Long) -> Unit): Result =
        if (fetch({ URL(URL(it), url) }, dest, onProgress)) Result.Installed else Result.Failed(FailReason.ALL_MIRRORS_FAILED)

    suspend fun downloadAndInstall(
        dir: String, filename: String, wadsDir: File, gameFolder: String, onProgress: (Long, Long) -> Unit,
    ): Result {
        val zip = File(context.cacheDir, filename)
        // The address is plain concatenation, so the mirror and dir must each end with "/":
        // "…/idgames/" + "levels/doom2/" + "x.zip".
        if (!fetch({ URL(it + dir + filename) }, zip, onProgress)) return Result.Failed(FailReason.ALL_MIRRORS_FAILED)
        val count = withContext(Dispatchers.IO) {
            // The files go into gameFolder/ plus the filename without its extension ("x.zip"
            // becomes "x"). The zip is deleted even if unpacking throws.
            try { ZipInstaller.install(zip, File(wadsDir, "$gameFolder/${filename.substringBeforeLast('.')}")) } finally { zip.delete() }
        }
        return if (count > 0) Result.Installed else Result.Failed(FailReason.NO_USABLE_FILES)
    }

    /** Each mirror in turn into a .part file, renamed onto [dest] when complete. */
    private suspend fun fetch(url: (String) -> URL, dest: File, onProgress: (Long, Long) -> Unit) = withContext(Dispatchers.IO) {
        val part = File(dest.path + ".part")
        dest.parentFile?.mkdirs()
        // any stops at the first mirror whose lambda returns true. An empty mirror list gives
        // false, which means ALL_MIRRORS_FAILED.
        AppSettings.mirrors(context).any { mirror ->
            try {
                val conn = url(mirror).openConnection()
                var done = 0L
                var n: Int
                val buf = ByteArray(65536)
                conn.getInputStream().use { input ->
                    part.outputStream().use { out ->
                        while (input.read(buf).also { n = it } >= 0) {
                            out.write(buf, 0, n)
                            done += n
                            // Reports the cumulative byte count. The total is -1 when the server
                            // sends no length.
                            onProgress(done, conn.contentLengthLong)
                        }
                    }
                }
                // A failed rename returns false, so the next mirror is tried.
                part.renameTo(dest)
            } catch (_: IOException) {
                part.delete()
                false
            }
        }
    }
}
