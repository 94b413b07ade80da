package com.jalberix.wialon.presentation.notifications.viewevents

/**
 * What the notifications screen and its tabs tell each other.
 */
interface ViewEvent

interface ViewEventHandler {
    fun handleViewEvent(viewEvent: ViewEvent)
}
