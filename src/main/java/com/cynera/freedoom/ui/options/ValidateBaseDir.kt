package com.cynera.freedoom.ui.options

import android.content.Context
import com.cynera.freedoom.R
import java.io.File

/** Null when [dir] can serve as the base folder, else the reason it cannot. */
fun validateBaseDir(context: Context, dir: String): String? {
    val f = File(dir)
    // The folder itself, or the nearest parent that exists, must be a writable folder.
    val existing = generateSequence(f) { it.parentFile }.firstOrNull { it.exists() }
    val res = when {
        dir.isBlank() -> R.string.options_dir_blank
        !f.isAbsolute -> R.string.options_dir_relative
        existing == null || !existing.isDirectory || !existing.canWrite() -> R.string.options_dir_unusable
        else -> return null
    }
    return context.getString(res)
}
