/*
 * Declares the MVP pair for the notification history screen. The presenter drives loading,
 * filtering by notification name and marking messages as removed. The view answers with progress,
 * hint, deletion-button and filter-layout changes. Removal comes in several forms: all messages,
 * by name, by id pairs, and "except" variants that take the ids to keep.
 */
package com.jalberix.wialon.presentation.notifications.history

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.entities.ServerTime

interface NotificationHistoryContract {

    interface ContractView : MvpView {
        fun setServerTime(serverTime: ServerTime)
        fun showProgressBar()
        fun hideProgressBar()
        fun showHint()
        fun hideHint()
        fun enableSelectForDeletionButton()
        fun disableSelectForDeletionButton()
        fun onNotificationMessages(messages: List<NotificationMessage>)
        fun onNextNotificationMessages(messages: List<NotificationMessage>)
        fun onNewNotificationMessages(messages: List<NotificationMessage>)
        fun showFilteringLayout()
        fun hideFilteringLayout()
        fun updateFilteringLayout(notificationName: String)
        fun updateFiltering(notificationName: String)
    }

    /**
     * Alongside the filtering calls that take a name, the presenter keeps a checked notification
     * name with its own getter and setter.
     */
    interface Presenter : MvpPresenter<ContractView> {

        /**
         * The names to filter by ("" for all) and the index of the checked one.
         */
        data class NotificationFilterByName(val names: List<String>, val checkedNameIndex: Int)

        fun trackScreen()
        fun onAttach()
        fun start(nameFromSystemNotification: String?)
        fun getNotificationFilterByName(): NotificationFilterByName?
        fun getCheckedNotificationName(): String
        fun setCheckedNotificationName(notificationName: String)
        fun filterNotificationsByName(notificationName: String)
        fun updateFilteringAfterNotificationRemove()
        fun updateNotificationFiltering(notificationName: String)
        fun markAllNotificationsAsRemoved()
        fun markNotificationsAsRemovedByName(notificationName: String)
        /**
         * Messages are picked out by pairs of longs; the except variants take the pairs to leave
         * in place.
         */
        fun markNotificationsAsRemoved(ids: List<Pair<Long, Long>>)
        fun markAllNotificationsAsRemovedExcept(ids: List<Pair<Long, Long>>)
        fun markNotificationsAsRemovedByNameExcept(selectedName: String, ids: List<Pair<Long, Long>>)
        fun onListScrolledToBottom(notificationName: String)
        fun onNotificationMessageClick(message: NotificationMessage)
    }
}
