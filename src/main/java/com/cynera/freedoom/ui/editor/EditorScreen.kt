/*
 * Lays out the map editor: a fixed-height MapCanvas on top and a scrolling column of chip rows
 * below it. The chips set tool, tile, symmetry, thing type, prefab, template and resize options on
 * one remembered MapEditorState. The category chips are local view state that only filter which
 * items the next row offers. Picking an item writes to the editor state. Template and size chips
 * act at once instead of showing a selection.
 */
package com.cynera.freedoom.ui.editor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.cynera.freedoom.R
import com.cynera.freedoom.ui.editor.model.ThingCatalog
import com.cynera.freedoom.ui.editor.model.ThingCategory
import com.cynera.freedoom.ui.editor.model.TileType

/** The canvas carries its state under this key (tests read the map through it). */
val EditorStateKey = SemanticsPropertyKey<MapEditorState>("EditorState")

@Composable
fun EditorScreen() {
    // This is remember and not rememberSaveable, so the map lives only as long as this
    // composition. After that it starts again from the first template.
    val state = remember { MapEditorState() }
    var thingCat by remember { mutableStateOf(ThingCategory.Starts) }
    var prefabCat by remember { mutableStateOf(PrefabCategory.Rooms) }
    var templateCat by remember { mutableStateOf(TemplateCategory.Blank) }
    var mode by remember { mutableStateOf(ResizeMode.CropPad) }
    Column {
        MapCanvas(state, Modifier.fillMaxWidth().height(280.dp).testTag("map").semantics { this[EditorStateKey] = state })
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(8.dp)) {
            Chips(EditorTool.entries, state.activeTool.name) { state.activeTool = it }
            Chips(TileType.entries, state.tile.name) { state.tile = it }
            FilterChip(state.rectFilled, { state.rectFilled = !state.rectFilled }, { Text(stringResource(R.string.editor_filled)) })
            Chips(Symmetry.entries, state.symmetry.name) { state.symmetry = it }
            Chips(ThingCategory.entries, thingCat.name) { thingCat = it }
            // The highlighted chip is the catalog name for the current thingType. An id the
            // catalog lacks leaves no chip highlighted.
            Chips(ThingCatalog.all.filter { it.category == thingCat }, ThingCatalog.byId(state.thingType)?.name, { it.name }) { state.thingType = it.id }
            Chips(PrefabCategory.entries, prefabCat.name, { it.displayName }) { prefabCat = it }
            Chips(PREFABS.filter { it.category == prefabCat }, state.armedPrefab?.name, { it.name }) { state.armedPrefab = it }
            Row {
                // Both buttons replace the armed prefab with a transformed copy. They do nothing
                // while no prefab is armed.
                Button({ state.armedPrefab = state.armedPrefab?.transformed(1, false) }) { Text(stringResource(R.string.editor_rotate)) }
                Button({ state.armedPrefab = state.armedPrefab?.transformed(0, true) }) { Text(stringResource(R.string.editor_mirror)) }
            }
            Chips(TemplateCategory.entries, templateCat.name) { templateCat = it }
            Chips(TEMPLATES.filter { it.category == templateCat }, null, { it.name }) { state.newMap(it) }
            Chips(ResizeMode.entries, mode.name) { mode = it }
            // Sizes are square only. For example, going from 32 to 16 under CropPad keeps cells
            // and things whose x and y are below 16; under Clear it starts a fresh MapDoc of that
            // size.
            Chips(listOf(8, 16, 24, 32), null, { "$it×$it" }) { state.resize(it, it, mode) }
        }
    }
}

/** One chip per item; the chip whose label is [selected] shows as chosen. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun <T> Chips(items: List<T>, selected: String?, label: (T) -> String = { it.toString() }, onPick: (T) -> Unit) {
    // Selection is matched by label text, so two items with the same label both show as chosen.
    // FlowRow wraps the chips onto extra lines.
    FlowRow {
        items.forEach { FilterChip(label(it) == selected, { onPick(it) }, { Text(label(it)) }, Modifier.padding(end = 4.dp)) }
    }
}
