/*
 * Lists only the notification names with unread messages: it passes unreadOnly true to
 * getMessageNames, where GetAllNotificationNames passes false.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.NotificationsRepository
import javax.inject.Inject

class GetUnreadNotificationNames @Inject constructor(private val repository: NotificationsRepository) : UseCase<List<String>>() {

    override fun run() = repository.getMessageNames(true)
}
