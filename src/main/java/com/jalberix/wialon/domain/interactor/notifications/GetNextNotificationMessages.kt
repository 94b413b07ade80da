/*
 * Loads the next page of notification messages, going on from where RefreshNotificationMessages or
 * the previous page stopped, with the name filter and page size that params stored.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.NotificationsRepository
import javax.inject.Inject

class GetNextNotificationMessages @Inject constructor(private val repository: NotificationsRepository) : UseCase<List<NotificationMessage>>() {

    private var name = ""
    /**
     * Page size passed as count; it stays 0 until params sets it.
     */
    private var count = 0

    fun params(name: String, count: Int) = apply {
        this.name = name
        this.count = count
    }

    override fun run() = repository.getNextMessages(name, count)
}
