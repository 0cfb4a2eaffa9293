/*
 * Shows a bottom sheet for one browse entry: it fetches the archive's file record once per entry,
 * moves from loading to loaded or error, and shows the title, the parsed family and slot, the
 * description, then the caller's actions.
 */
package com.cynera.freedoom.ui.browse

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cynera.freedoom.R
import com.cynera.freedoom.idgames.IdgamesApi
import com.cynera.freedoom.idgames.TextfileParser
import com.cynera.freedoom.ui.launch.AddonInfo
import com.cynera.freedoom.ui.launch.GameFamily
import java.io.IOException

/** Parses an idgames text file into add-on info, or null when the game family is unknown. */
fun fromTxt(txt: String): AddonInfo? {
    val p = TextfileParser.parse(txt)
    // An unknown family yields null, so the sheet leaves out the family and slot line.
    return if (p.family != GameFamily.UNKNOWN) AddonInfo(p.family, p.slot) else null
}

/** The archive's details of [entry] with the family and slot its text names, then [actions]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BrowseDetailSheet(entry: BrowseEntry, onDismiss: () -> Unit, actions: @Composable () -> Unit) {
    val ctx = LocalContext.current
    // Keyed on entry, so a different entry starts again at Loading.
    var detail by remember(entry) { mutableStateOf<DetailState>(DetailState.Loading) }
    LaunchedEffect(entry) {
        detail = try {
            // Requires a non-null fetchPath; only IOException becomes the error state.
            DetailState.Loaded(IdgamesApi.file(ctx, entry.fetchPath!!))
        } catch (_: IOException) {
            DetailState.Error(R.string.browse_error_load)
        }
    }
    ModalBottomSheet(onDismiss) {
        Column(Modifier.padding(16.dp)) {
            Text(entry.title)
            when (val d = detail) {
                DetailState.Loading -> Text(stringResource(R.string.browse_loading))
                is DetailState.Error -> Text(stringResource(d.res))
                is DetailState.Loaded -> {
                    // A missing text file is parsed as empty text.
                    fromTxt(d.file.textfile.orEmpty())?.let { Text("${it.family} ${it.slot}") }
                    Text(d.file.description.orEmpty())
                }
            }
            // Actions show in every state, including loading and error.
            actions()
        }
    }
}
