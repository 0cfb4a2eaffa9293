package com.cynera.freedoom.ui.browse

import com.cynera.freedoom.idgames.ArchiveListingParser
import java.util.Locale

/** Directories first, then by lower-cased name. */
internal val ArchiveNodeOrder by lazy { compareByDescending<ArchiveListingParser.Node> { it.isDir }
    .thenBy { it.name.lowercase(Locale.ROOT) } }
