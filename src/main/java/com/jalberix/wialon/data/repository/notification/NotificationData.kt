package com.jalberix.wialon.data.repository.notification

/**
 * A notification template as the session keeps it.
 */
data class NotificationData(val id: Long, val resourceId: Long, val name: String)
