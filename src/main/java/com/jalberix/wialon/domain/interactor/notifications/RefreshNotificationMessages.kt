/*
 * Reloads the newest notification messages for the name stored by params, which is where
 * GetNextNotificationMessages then pages on from; "" covers every name.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.NotificationsRepository
import javax.inject.Inject

class RefreshNotificationMessages @Inject constructor(private val repository: NotificationsRepository) : UseCase<List<NotificationMessage>>() {

    private var name = ""

    fun params(name: String) = apply { this.name = name }

    override fun run() = repository.refreshMessages(name)
}
