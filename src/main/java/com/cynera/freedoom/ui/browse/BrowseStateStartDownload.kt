package com.cynera.freedoom.ui.browse

import com.cynera.freedoom.R
import com.cynera.freedoom.idgames.IdgamesDirClassifier
import com.cynera.freedoom.idgames.WadDownloader
import com.cynera.freedoom.ui.launch.gameFolderName
import java.io.File

/**
 * Downloads [entry], streaming progress into the state's download map under [name].
 * Entries with a direct URL are stored in the base folder as iwads; idgames entries
 * are installed into the wads folder.
 */
internal class BrowseStateStartDownload(
    private val entry: BrowseEntry,
    private val state: BrowseState,
    private val name: String,
) {
    suspend operator fun invoke() {
        try {
            val onProgress: (Long, Long) -> Unit = { done, total ->
                // Once we've switched to Unzipping, further progress callbacks
                // must not overwrite it.
                if (state.downloads[name] !is DownloadStatus.Unzipping) {
                    state.downloads[name] =
                        DownloadStatus.Downloading(done, total)
                    // Once the whole body has arrived, wad entries go on to be
                    // unzipped; direct iwad downloads do not.
                    if (!entry.isIwad && total in 1..done) {
                        state.downloads[name] = DownloadStatus.Unzipping
                    }
                }
            }
            val result: WadDownloader.Result =
                if (entry.directUrl != null) {
                    state.downloader.downloadIwad(entry.directUrl, File(state.baseDir, entry.filename), onProgress)
                } else {
                    state.downloader.downloadAndInstall(
                        entry.dir,
                        entry.filename,
                        state.wadsDir,
                        gameFolderName(IdgamesDirClassifier.classify(entry.dir, entry.filename)),
                        onProgress,
                    )
                }
            when (result) {
                is WadDownloader.Result.Installed -> {
                    state.downloads[name] = DownloadStatus.Installed
                    // Rescan so the new install shows up in the installed list.
                    state.refreshInstalled()
                }
                is WadDownloader.Result.Failed -> {
                    // The inner when is an expression, so every FailReason needs a string here.
                    state.downloads[name] = DownloadStatus.Failed(
                        when (result.reason) {
                            WadDownloader.FailReason.NO_USABLE_FILES ->
                                R.string.browse_error_no_files
                            WadDownloader.FailReason.ALL_MIRRORS_FAILED ->
                                R.string.browse_error_mirrors
                        },
                    )
                }
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancelled: leave no stale row behind.
            // Rethrow so the coroutine is properly cancelled.
            state.downloads.remove(name)
            throw e
        } catch (_: Exception) {
            // Any other error is shown with the same message as all mirrors failing.
            state.downloads[name] = DownloadStatus.Failed(R.string.browse_error_mirrors)
        }
    }
}
