package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.entities.UnitOrGroup

/**
 * Notification messages and templates on the server. A name filter of "" means all names.
 */
interface NotificationsRepository {
    /** The notifications screen's tab, by its position. */
    var notificationTab: Int
    /** The user's measure system, which speeds are given in. */
    val measure: Int

    fun canCrudNotifications(): Boolean

    /** The newest messages of that name; paging goes on from them. */
    fun refreshMessages(name: String): List<NotificationMessage>
    fun getNextMessages(name: String, count: Int): List<NotificationMessage>
    /** The messages newer than all the app has got so far. */
    fun getNewMessages(name: String): List<NotificationMessage>
    fun hasNewMessages(): Boolean
    fun getMessageNames(unreadOnly: Boolean): List<String>
    fun markMessagesRead(name: String)
    /** ids are (time, unit id) pairs. */
    fun markMessagesRemoved(ids: List<Pair<Long, Long>>?, all: Boolean, name: String)
    fun markMessagesRemovedExcept(ids: List<Pair<Long, Long>>, name: String)

    fun getTemplates(): List<NotificationTemplate>
    fun enableTemplate(template: NotificationTemplate, enabled: Boolean)
    fun deleteTemplates(templates: List<NotificationTemplate>)
    /** Creates the template when its id is 0, else changes it. */
    fun saveTemplate(template: NotificationTemplate)
    fun getUnitsAndGroups(): List<UnitOrGroup>
    /** The parameter names that the units' last messages have. */
    fun getParameterNames(unitIds: List<Long>): List<String>
}
