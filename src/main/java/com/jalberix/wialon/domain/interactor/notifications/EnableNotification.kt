/*
 * Turns a notification template on or off through NotificationsRepository, using the template and
 * flag that params stored.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.NotificationsRepository
import javax.inject.Inject

class EnableNotification @Inject constructor(private val repository: NotificationsRepository) : UseCase<Unit>() {

    private var template: NotificationTemplate? = null
    private var enabled = true

    fun params(template: NotificationTemplate, enabled: Boolean) = apply {
        this.template = template
        this.enabled = enabled
    }

    /**
     * The !! throws NullPointerException when run comes before params, because template starts as
     * null; enabled defaults to true.
     */
    override fun run() = repository.enableTemplate(template!!, enabled)
}
