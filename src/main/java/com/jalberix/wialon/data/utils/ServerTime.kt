package com.jalberix.wialon.data.utils

/**
 * A moment with the user's zone offset, daylight saving included.
 */
data class ServerTime(val timeInMs: Long, val zoneOffsetMs: Long)
