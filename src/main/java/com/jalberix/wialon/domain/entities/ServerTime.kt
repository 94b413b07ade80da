package com.jalberix.wialon.domain.entities

/**
 * The server's current time with the user's zone offset (daylight saving included).
 */
data class ServerTime(val timeInMs: Long, val zoneOffsetMs: Long)
