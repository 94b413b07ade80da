package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.NotificationsRepository
import javax.inject.Inject

class UpdateNotification @Inject constructor(private val repository: NotificationsRepository) : UseCase<Unit>() {

    private var template: NotificationTemplate? = null

    /**
     * Saves the template on the server; one whose id is 0 is created there.
     */
    fun params(template: NotificationTemplate) = apply { this.template = template }

    override fun run() = repository.saveTemplate(template!!)
}
