/*
 * Hands the templates stored by params to NotificationsRepository for deletion in a single call;
 * params has to come before run.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.NotificationsRepository
import javax.inject.Inject

class DeleteNotificationTemplates @Inject constructor(private val repository: NotificationsRepository) : UseCase<Unit>() {

    /**
     * Empty until params is called, so a run without params passes an empty list on.
     */
    private var templates: List<NotificationTemplate> = emptyList()

    fun params(templates: List<NotificationTemplate>) = apply { this.templates = templates }

    override fun run() = repository.deleteTemplates(templates)
}
