/*
 * Delegates directory creation to AppSettings.createDirectories with the given context.
 */
package com.cynera.freedoom.ui.options

import android.content.Context
import com.cynera.freedoom.AppSettings

internal fun createBaseDirectories(context: Context) {
    AppSettings.createDirectories(context)
}
