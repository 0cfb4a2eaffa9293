package com.cynera.freedoom.ui.editor

import com.cynera.freedoom.ui.editor.model.MapDoc

/** A whole-map starting layout: name, category and a builder for the fresh doc. */
data class MapTemplate(
    val name: String,
    val category: TemplateCategory,
    val build: () -> MapDoc,
)
