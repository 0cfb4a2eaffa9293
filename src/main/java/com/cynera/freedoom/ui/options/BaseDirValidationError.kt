/*
 * Forwards to validateBaseDir, returning its nullable error message unchanged.
 */
package com.cynera.freedoom.ui.options

import android.content.Context

internal fun baseDirValidationError(context: Context, dir: String): String? =
    validateBaseDir(context, dir)
