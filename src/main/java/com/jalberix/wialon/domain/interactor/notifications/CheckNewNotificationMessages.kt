package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.NotificationsRepository
import javax.inject.Inject

/**
 * Asks the server whether messages came that the app has not got yet and, if so, sends
 * Event.NEW_NOTIFICATION_MESSAGE_RECEIVED (no push service is had here to tell it).
 */
class CheckNewNotificationMessages @Inject constructor(
    private val repository: NotificationsRepository,
    private val eventObservable: EventObservable
) : UseCase<Unit>() {

    override fun run() {
        if (repository.hasNewMessages()) eventObservable.notify(Event.NEW_NOTIFICATION_MESSAGE_RECEIVED)
    }
}
