package com.jalberix.wialon.domain.entities

/**
 * A message that a notification template sent about a unit. time is in seconds; a message is
 * identified by its time and unit id. formattedTime and isSelected belong to the history list.
 */
class NotificationMessage(
    val time: Long,
    val unit: MessageUnit?,
    val notificationName: String,
    val text: String,
    val latitude: Double?,
    val longitude: Double?
) {
    var formattedTime = ""
    var isSelected = false

    data class MessageUnit(val id: Long, val name: String, val iconUrl: String?)
}
