package com.cynera.freedoom.ui.browse

import java.util.Locale

/** Lower-cased name order. */
internal val BrowseStateRefreshInstalledThenBy by lazy { compareBy { it: InstalledItem -> it.name.lowercase(Locale.ROOT) } }
