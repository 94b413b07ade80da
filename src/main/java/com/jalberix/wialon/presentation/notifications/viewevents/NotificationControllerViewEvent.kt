/*
 * Lists the commands the screen can send a tab: refresh its list, enter or leave deletion mode,
 * select or clear all, and delete the selection.
 */
package com.jalberix.wialon.presentation.notifications.viewevents

/**
 * Sent by the notifications screen to the shown tab.
 */
sealed class NotificationControllerViewEvent : ViewEvent {
    object UpdateRecyclerView : NotificationControllerViewEvent()
    object EnableDeletionMode : NotificationControllerViewEvent()
    object DisableDeletionMode : NotificationControllerViewEvent()
    object SelectAll : NotificationControllerViewEvent()
    object UnselectAll : NotificationControllerViewEvent()
    object DeleteSelected : NotificationControllerViewEvent()
}
