/*
 * Models a detail view as loading, loaded with one IdgamesFile, or failed with an Int res.
 */
package com.cynera.freedoom.ui.browse

import com.cynera.freedoom.idgames.IdgamesFile

internal sealed interface DetailState {
    data object Loading : DetailState
    data class Loaded(val file: IdgamesFile) : DetailState
    data class Error(val res: Int) : DetailState
}
