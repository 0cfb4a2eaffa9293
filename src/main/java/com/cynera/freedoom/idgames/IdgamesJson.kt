package com.cynera.freedoom.idgames

import kotlinx.serialization.json.Json

/** Lenient JSON for the archive's answers and the bundled catalogs. */
val idgamesJson = Json { ignoreUnknownKeys = true; coerceInputValues = true }
