package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.NotificationsRepository
import javax.inject.Inject

/**
 * Whether the user may create, edit and delete notification templates.
 */
class CanCrudNotification @Inject constructor(private val repository: NotificationsRepository) : UseCase<Boolean>() {

    override fun run() = repository.canCrudNotifications()
}
