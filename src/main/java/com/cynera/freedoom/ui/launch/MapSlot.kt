package com.cynera.freedoom.ui.launch

/** Map naming: none, E#M#, MAPxx, or both. */
enum class MapSlot { NONE, EPISODIC, MAPXX, BOTH }
