package com.cynera.freedoom.ui.browse

import java.util.Locale

/** Installed iwads first, then by lower-cased name. */
internal val InstalledItemOrder by lazy { compareByDescending<InstalledItem> { it.isIwad }
    .thenBy { it.name.lowercase(Locale.ROOT) } }
