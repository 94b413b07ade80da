package com.jalberix.wialon.domain.entities

/**
 * A notification template of a resource: what triggers it (type, with its control parameters as a
 * JSON object), for which units, and its actions (a JSON array). Flag 0x02 means disabled. A
 * template whose id is 0 is not on the server yet.
 */
data class NotificationTemplate(
    val id: Long,
    val resourceId: Long,
    val name: String,
    val text: String,
    val type: NotificationType?,
    val controlParameters: String,
    val unitIds: List<Long>,
    val actions: String,
    val flags: Int
)
