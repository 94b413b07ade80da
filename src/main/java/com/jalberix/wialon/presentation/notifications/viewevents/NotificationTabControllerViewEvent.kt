/*
 * Lists what a tab reports to the screen: how many rows are selected, whether the
 * select-for-deletion and delete-selected buttons are usable, and that deletion mode has ended.
 */
package com.jalberix.wialon.presentation.notifications.viewevents

/**
 * Sent by a tab to the notifications screen.
 */
sealed class NotificationTabControllerViewEvent : ViewEvent {
    class UpdateSelectedCountView(val count: Int) : NotificationTabControllerViewEvent()
    object EnableSelectForDeletionButton : NotificationTabControllerViewEvent()
    object DisableSelectForDeletionButton : NotificationTabControllerViewEvent()
    object EnableDeleteSelectedButton : NotificationTabControllerViewEvent()
    object DisableDeleteSelectedButton : NotificationTabControllerViewEvent()
    object DisableDeletionMode : NotificationTabControllerViewEvent()
}
