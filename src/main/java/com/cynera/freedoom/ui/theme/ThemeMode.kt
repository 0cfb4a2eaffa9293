/*
 * Lists the four theme choices, which are persisted by constant name.
 */
package com.cynera.freedoom.ui.theme

enum class ThemeMode { DARK, LIGHT, SYSTEM, DYNAMIC }
