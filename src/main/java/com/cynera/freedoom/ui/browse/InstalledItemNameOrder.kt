package com.cynera.freedoom.ui.browse

import java.util.Locale

/** Lower-cased name order. */
internal val InstalledItemNameOrder by lazy { compareBy<InstalledItem> { it.name.lowercase(Locale.ROOT) } }
