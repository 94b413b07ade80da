package com.jalberix.wialon.domain.entities

/**
 * A video file of a unit on the video service; eventTime in seconds, name null when saved by hand.
 */
data class VideoFile(val id: String, val name: String?, val type: String, val eventTime: Long)
