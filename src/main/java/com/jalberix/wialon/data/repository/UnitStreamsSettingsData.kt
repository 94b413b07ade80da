package com.jalberix.wialon.data.repository

/**
 * Which of a unit's video cameras are hidden.
 */
data class UnitStreamsSettingsData(val hiddenCameras: Set<Int> = emptySet())
