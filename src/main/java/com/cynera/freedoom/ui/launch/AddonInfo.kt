package com.cynera.freedoom.ui.launch

/** What an add-on is for: its game family and the map slot its maps use. */
data class AddonInfo(val family: GameFamily, val slot: MapSlot)
