package com.jalberix.wialon.presentation.notifications.history

/**
 * What the history screen is doing, kept while its controller lives.
 */
class NotificationHistoryState {

    var isLoading = false
        private set

    fun setStateLoading() {
        isLoading = true
    }

    fun setStateNothing() {
        isLoading = false
    }
}
