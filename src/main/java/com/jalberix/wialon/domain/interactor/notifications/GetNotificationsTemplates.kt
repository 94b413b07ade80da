/*
 * Reads all notification templates from NotificationsRepository unchanged; it takes no parameters,
 * so run needs no params call first.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.NotificationsRepository
import javax.inject.Inject

class GetNotificationsTemplates @Inject constructor(private val repository: NotificationsRepository) : UseCase<List<NotificationTemplate>>() {

    override fun run() = repository.getTemplates()
}
