package com.jalberix.wialon.data.model

/**
 * An information message for the user from the server's administrators.
 */
data class UserNotificationModel(val id: Long, val text: String, val time: Long, val isRead: Boolean)
