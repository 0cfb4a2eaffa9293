package com.cynera.freedoom.ui.browse

import com.cynera.freedoom.idgames.ArchiveListingParser
import java.util.Locale

/** Lower-cased name order. */
internal val ArchiveNodeNameOrder by lazy { compareBy { n: ArchiveListingParser.Node -> n.name.lowercase(Locale.ROOT) } }
