package com.cynera.freedoom.ui.browse

import java.util.Locale

/** Lower-cased name order. */
private val BrowseStateRefreshInstalledThenBy by lazy { compareBy { it: InstalledItem -> it.name.lowercase(Locale.ROOT) } }
