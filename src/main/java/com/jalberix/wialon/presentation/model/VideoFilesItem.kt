package com.jalberix.wialon.presentation.model

import java.util.TimeZone

/**
 * A unit's video file: its name (null when saved by hand), the notification type that recorded it,
 * when (eventTime, in seconds) and whether it is selected.
 */
data class VideoFilesItem(
    val id: String,
    val name: String?,
    val type: String,
    val eventTime: Long,
    val timeZone: TimeZone? = null,
    var isSelected: Boolean = false
)
