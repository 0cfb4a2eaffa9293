package com.cynera.freedoom.ui.launch

/** An IWAD's game family and the map slot it natively plays. */
data class IwadProfile(val family: GameFamily, val nativeSlot: MapSlot)
