/*
 * Marks the messages of the name set by params as read on the server; the default "" name applies
 * it to all names, following NotificationsRepository's filter rule.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.NotificationsRepository
import javax.inject.Inject

class MarkAllNotificationMessagesAsRead @Inject constructor(private val repository: NotificationsRepository) : UseCase<Unit>() {

    private var name = ""

    fun params(name: String) = apply { this.name = name }

    override fun run() = repository.markMessagesRead(name)
}
