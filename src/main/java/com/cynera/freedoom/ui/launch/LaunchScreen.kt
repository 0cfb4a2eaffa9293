/*
 * Builds the launch screen. The user picks an IWAD from the .wad files in the base folder, browses
 * the wads folder one folder at a time, ticks add-ons and marks favourites, then starts the engine
 * with a command line built from those choices. The chosen IWAD's profile and the current folder
 * are the keys of a LaunchedEffect that reloads the listing whenever either changes. The current
 * folder, the selection and the favourites are MutableState objects handed to the per-row action
 * objects.
 */
package com.cynera.freedoom.ui.launch

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cynera.freedoom.AppSettings
import com.cynera.freedoom.R
import com.cynera.freedoom.engine.EngineActivity
import com.cynera.freedoom.ui.options.EngineOptions
import com.cynera.freedoom.ui.options.buildEngineCvarArgs
import java.io.File

@Composable
fun LaunchScreen() {
    val ctx = LocalContext.current
    val wads = AppSettings.wadsDir(ctx)
    // The IWADs are the .wad files in the base folder.
    val iwads = remember { AppSettings.baseDir(ctx).listFiles { f -> f.isFile && f.name.endsWith(".wad", true) }.orEmpty().sorted() }
    var iwad by remember { mutableStateOf<File?>(null) }
    // With no IWAD chosen yet, the profile is looked up for an empty name.
    val profile = iwadProfile(iwad?.name ?: "")
    val currentDir = remember { mutableStateOf("") }
    val selected = remember { mutableStateOf(listOf<ModEntry>()) }
    val favorites = remember { mutableStateOf(loadFavorites(ctx)) }
    var entries by remember { mutableStateOf(listOf<FsEntry>()) }
    // Picking another IWAD or moving to another folder changes a key, which cancels the running
    // load and starts a new one. The entry list is replaced when the load returns.
    LaunchedEffect(profile, currentDir.value) { entries = ListDirLoader(wads.path, profile, currentDir)(this) }
    val verdicts = stringArrayResource(R.array.launch_verdicts)
    Column(Modifier.padding(16.dp)) {
        Row { iwads.forEach { f -> FilterChip(iwad == f, { iwad = f }, { Text(f.name) }) } }
        Button({
            // -iwad, the selected files in load order, then the saved engine options.
            val files = selected.value.joinToString("") { File(wads, it.relPath).path + " " }
            // iwad!! holds because the button stays disabled until an IWAD is chosen. Each joined
            // path ends in a space, e.g. two add-ons give "-file …/a.wad …/b.pk3 ", so the cvar
            // arguments follow cleanly. With nothing selected, -file is left out.
            val line = "-iwad ${iwad!!.path} " + (if (files.isEmpty()) "" else "-file $files") +
                buildEngineCvarArgs(EngineOptions.load(ctx))
            // The whole command line travels as one string extra under EngineActivity.EXTRA_ARGS.
            ctx.startActivity(Intent(ctx, EngineActivity::class.java).putExtra(EngineActivity.EXTRA_ARGS, line))
        }, enabled = iwad != null) { Text(stringResource(R.string.launch_play)) }
        // Up drops the last path segment. For a top-level folder like "maps" there is no '/', so
        // the "" default returns to the root, where this button is hidden.
        if (currentDir.value.isNotEmpty()) Button({ currentDir.value = currentDir.value.substringBeforeLast('/', "") }) {
            Text(stringResource(R.string.launch_up))
        }
        LazyColumn {
            // The key function reads relPath, so each row's identity follows its file when the
            // list is reloaded.
            items(entries.size, ItemKeyAt({ (it as FsEntry).relPath }, entries)::invoke, ItemContentTypeAt(NullContentType, entries)::invoke) { i ->
                val e = entries[i]
                Row(Modifier.clickable(onClick = EntryClickAction(e, currentDir, selected)::invoke)) {
                    // Folders get no checkbox. A file shows as checked when any selected entry has
                    // the same relPath.
                    if (!e.isDir) Checkbox(selected.value.any { it.relPath == e.relPath }, ToggleSelectionAction(e, selected)::invoke)
                    Column(Modifier.weight(1f)) {
                        Text(if (e.isDir) e.name + "/" else e.name)
                        // The verdict's ordinal indexes the launch_verdicts string array, so that
                        // array must list its strings in Verdict order.
                        Text(e.badge + " · " + verdicts[e.verdict.ordinal])
                    }
                    IconButton(FavoriteClickAction(e, ctx, favorites)::invoke) { FavoriteIcon(e.relPath in favorites.value)() }
                }
            }
        }
    }
}
