package com.cynera.freedoom.ui.browse

/** The three discovery scopes of the Browse tab. */
enum class BrowseMode { SEARCH, ARCHIVE, INSTALLED }
