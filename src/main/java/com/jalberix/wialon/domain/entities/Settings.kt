package com.jalberix.wialon.domain.entities

/**
 * The app's display and notification settings. currentMapLayer is a MapLayers layer number;
 * ringtoneId and blockScreenMode index the sounds and active-screen arrays.
 */
data class Settings(
    val currentMapLayer: Int,
    val isUseGoogleTraffic: Boolean,
    val isShowZoomButton: Boolean,
    val isShowGeofences: Boolean,
    val isClustering: Boolean,
    val isUseIcon: Boolean,
    val isUseUnitName: Boolean,
    val isUseGeofencesInsteadAddress: Boolean,
    val isShowNotificationEventsInHistory: Boolean,
    val ringtoneId: Int,
    val blockScreenMode: Int
)
