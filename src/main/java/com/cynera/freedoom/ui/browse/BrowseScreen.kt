/*
 * Drives the Browse tab through three modes chosen by chips: search, a folder walk over an archive
 * mirror, and the installed files. Search shows the bundled catalog when the query is blank. All
 * loading and downloading goes through one remembered BrowseState, while this composable keeps
 * only the view state. Loading re-runs whenever the mode, query or path changes. All entries share
 * one row layout and one action area that reflects each entry's download status, and tapping a
 * fetchable row opens a detail sheet.
 */
package com.cynera.freedoom.ui.browse

import android.text.format.Formatter.formatShortFileSize
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cynera.freedoom.R
import com.cynera.freedoom.idgames.ArchiveListingParser
import kotlinx.coroutines.launch
import java.io.IOException

/** The Browse tab: catalogs and search, the archive's folders, the installed files. */
@Composable
fun BrowseScreen() {
    val ctx = LocalContext.current
    val state = remember { BrowseState(ctx) }
    val scope = rememberCoroutineScope()
    var mode by remember { mutableStateOf(BrowseMode.SEARCH) }
    var query by remember { mutableStateOf("") }
    var path by remember { mutableStateOf("") }
    var entries by remember { mutableStateOf(emptyList<BrowseEntry>()) }
    var nodes by remember { mutableStateOf(emptyList<ArchiveListingParser.Node>()) }
    var failed by remember { mutableStateOf(false) }
    var chosen by remember { mutableStateOf(emptySet<String>()) }
    var opened by remember { mutableStateOf<BrowseEntry?>(null) }
    var importing by remember { mutableStateOf<BrowseEntry?>(null) }
    // importing records which entry the picker was opened for, because the result callback only
    // receives the uri. A cancelled pick gives null and does nothing.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        importing?.let { e -> if (uri != null) scope.launch { state.importIwad(e, uri) } }
    }
    // Keyed on mode, query and path, so each keystroke or folder change cancels the running load
    // and starts a new one. Only an IOException sets the error line; other failures are not caught
    // here.
    LaunchedEffect(mode, query, path) {
        failed = false
        try {
            when (mode) {
                BrowseMode.SEARCH -> entries = if (query.isBlank()) state.catalog() else state.search(query)
                BrowseMode.ARCHIVE -> nodes = state.loadArchive(path)
                BrowseMode.INSTALLED -> state.refreshInstalled()
            }
        } catch (_: IOException) {
            failed = true
        }
    }
    // Looks up the status by the entry's downloadKey. While a download is busy, this shows its
    // progress or state. Otherwise (never started, or failed) it shows any failure reason plus a
    // button: the import picker for importOnly entries, or a download for the rest.
    val actions: @Composable (BrowseEntry) -> Unit = { e ->
        when (val s = state.downloads[e.downloadKey]) {
            is DownloadStatus.Downloading -> Text("${s.bytes} / ${s.total}")
            DownloadStatus.Unzipping -> Text(stringResource(R.string.browse_unzipping))
            DownloadStatus.Installed -> Text(stringResource(R.string.browse_installed))
            else -> {
                if (s is DownloadStatus.Failed) Text(stringResource(s.reasonRes))
                if (e.importOnly) Button({ importing = e; picker.launch(arrayOf("*/*")) }) { Text(stringResource(R.string.browse_import)) }
                else Button({ scope.launch { state.download(e) } }) { Text(stringResource(R.string.browse_download)) }
            }
        }
    }
    // Only rows with a fetchPath are clickable, and only rows without one show their description
    // inline. The meta line drops missing parts: with no author and a size of 0, only the rating
    // remains.
    val row: @Composable (BrowseEntry) -> Unit = { e ->
        Column(Modifier.fillMaxWidth().clickable(e.fetchPath != null) { opened = e }.padding(8.dp)) {
            Text(e.title)
            Text(listOfNotNull(
                e.author,
                e.size.takeIf { it > 0 }?.let { formatShortFileSize(ctx, it) },
                e.rating?.let { stringResource(R.string.browse_rating, it, e.votes ?: 0) },
            ).joinToString(" · "))
            if (e.fetchPath == null) Text(e.description.orEmpty())
            actions(e)
        }
    }
    Column(Modifier.padding(8.dp)) {
        Row { BrowseMode.entries.forEach { m -> FilterChip(mode == m, { mode = m }, { Text(m.name) }) } }
        when (mode) {
            BrowseMode.SEARCH -> OutlinedTextField(query, { query = it }, label = { Text(stringResource(R.string.browse_search)) })
            // Goes up one level. From "levels/doom2/" it drops the trailing slash, then everything
            // after the last slash, giving "levels/". From "levels/" it reaches the root "".
            BrowseMode.ARCHIVE -> Button({ path = path.dropLast(1).dropLastWhile { it != '/' } }, enabled = path.isNotEmpty()) {
                Text(stringResource(R.string.browse_up) + " /" + path)
            }
            BrowseMode.INSTALLED -> Button({ scope.launch { state.delete(chosen); chosen = emptySet() } }, enabled = chosen.isNotEmpty()) {
                Text(stringResource(R.string.browse_delete))
            }
        }
        if (failed) Text(stringResource(R.string.browse_error_load))
        LazyColumn {
            when (mode) {
                BrowseMode.SEARCH -> items(entries) { row(it) }
                BrowseMode.ARCHIVE -> items(nodes) { n ->
                    if (n.isDir) Text(n.name + "/", Modifier.fillMaxWidth().clickable { path += n.name + "/" }.padding(12.dp))
                    else row(BrowseEntry(n.name, null, null, path, n.name, 0, fetchPath = path + n.name))
                }
                // Each chip toggles its item's key in chosen; the delete button consumes that set
                // and then clears it.
                BrowseMode.INSTALLED -> items(state.installedItems) { item ->
                    FilterChip(item.key in chosen, { chosen = if (item.key in chosen) chosen - item.key else chosen + item.key }, {
                        Text(item.name + "  " + formatShortFileSize(ctx, item.size))
                    })
                }
            }
        }
    }
    // The sheet stays open while opened is set, and it reuses the same actions for its entry.
    opened?.let { BrowseDetailSheet(it, { opened = null }) { actions(it) } }
}
