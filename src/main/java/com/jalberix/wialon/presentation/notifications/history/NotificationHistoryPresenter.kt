/*
 * Drives the notification history screen. It loads the messages, the server time and the
 * notification names, then tells the view what to show: which filter is checked, and when to show
 * the hint, the progress bar and the deletion button. start runs the first load as a chain of
 * use-case callbacks that ends in handleData. onAttach keeps the list current by merging new
 * messages and by reloading after reconnect or session restore. The checked filter name lives in
 * the session repository, while allNotifications and notificationNames are in-memory caches that
 * the filter and removal methods read and change.
 */
package com.jalberix.wialon.presentation.notifications.history

import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.notifications.GetAllNotificationNames
import com.jalberix.wialon.domain.interactor.notifications.GetNewNotificationMessages
import com.jalberix.wialon.domain.interactor.notifications.GetNextNotificationMessages
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotificationNames
import com.jalberix.wialon.domain.interactor.notifications.MarkAllNotificationMessagesAsRead
import com.jalberix.wialon.domain.interactor.notifications.MarkNotificationsRemoved
import com.jalberix.wialon.domain.interactor.notifications.MarkNotificationsRemovedExcept
import com.jalberix.wialon.domain.interactor.notifications.RefreshNotificationMessages
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.e
import javax.inject.Inject

/**
 * Each use case is started with execute and answers through an either callback: the first lambda
 * gets the failure, the second the result. Most failure lambdas here are empty, so a failed step
 * leaves the view as it was.
 */
class NotificationHistoryPresenter @Inject constructor(
    subscriber: EventSubscriber,
    private val navigator: AppNavigator,
    private val refreshNotificationMessages: RefreshNotificationMessages,
    private val getNextNotificationMessages: GetNextNotificationMessages,
    private val getServerTimeWithZone: GetServerTimeWithZone,
    private val getAllNotificationNames: GetAllNotificationNames,
    private val getNewNotificationMessages: GetNewNotificationMessages,
    private val markAllNotificationMessagesAsRead: MarkAllNotificationMessagesAsRead,
    private val markNotificationsRemoved: MarkNotificationsRemoved,
    private val markNotificationsRemovedExcept: MarkNotificationsRemovedExcept,
    private val getUnreadNotificationNames: GetUnreadNotificationNames,
    private val analyticsTrackScreen: AnalyticsTrackScreen,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val sessionRepository: SessionRepository
) :
    BaseMvpPresenter<NotificationHistoryContract.ContractView>(subscriber),
    NotificationHistoryContract.Presenter {

    /**
     * Holds every known notification name. It is set by getAllNotificationNames or
     * updateFilteringAfterNotificationRemove, and stays null until the first load finishes. The
     * filtering methods do nothing with it while it is null or empty.
     */
    private var notificationNames: List<String>? = null
    private var unreadNotificationNames: List<String>? = null
    /**
     * Caches the loaded messages and is null before the first successful start. Merges re-sort it
     * newest first. Removal methods shrink or clear it, and an empty cache makes
     * filterNotificationsByName fetch from the use case instead of reusing it.
     */
    private var allNotifications: MutableList<NotificationMessage>? = null
    /**
     * Holds the name passed to start when the screen is opened from a system notification.
     * handleData applies it once and then resets it to null.
     */
    private var nameFromSystemNotification: String? = null

    companion object {
        /**
         * Page size asked of getNextNotificationMessages on each scroll to the bottom.
         */
        private const val LOAD_NEXT_NOTIFICATIONS_COUNT = 10
        /**
         * Checked-name value that means no filter. It is stored in the session repository like any
         * other name and compared against it throughout.
         */
        const val SHOW_ALL_NOTIFICATIONS_FILTER = ""
    }

    /**
     * Reports the screen view; a failure is only logged.
     */
    override fun trackScreen() {
        analyticsTrackScreen
            .params("path_notifications")
            .execute { either ->
                either.either({ error ->
                    e("failed to track analytics event: $error")
                }, {
                    // no-op
                })
            }
    }

    override fun onAttach() {
        // The callbacks below read the checked name when they run, so a filter chosen after the
        // attach applies: after session restore or reconnect, the list is refreshed with it.
        setOnSessionRestored { filterNotificationsByName(getCheckedNotificationName()) }
        subscribe(Event.CONNECTIVITY_RESTORED) { filterNotificationsByName(getCheckedNotificationName()) }
        // Each new-message event fetches the fresh messages. With no cached list there is nothing
        // to merge into, so the full load reruns through start(null). Otherwise the messages are
        // added and the cache is re-sorted by descending time; for example, cached times 300 and
        // 100 plus a new 200 give 300, 200, 100. The view gets only the new messages, narrowed to
        // the checked name unless show-all is checked.
        subscribe(Event.NEW_NOTIFICATION_MESSAGE_RECEIVED, object : () -> Unit {
            override fun invoke() {
                getNewNotificationMessages.params("").execute { either ->
                    either.either({ }, { messages ->
                        ifViewAttached { view ->
                            val notifications = allNotifications
                            if (notifications == null || notifications.isEmpty()) {
                                start(null)
                            } else {
                                notifications.addAll(messages)
                                if (notifications.size > 1) {
                                    // newest first
                                    notifications.sortWith(compareByDescending { it.time })
                                }
                                // Adds names first seen in these messages to the filter list.
                                updateNotificationNamesIfNeeded(messages)
                                val checkedNotificationName = getCheckedNotificationName()
                                if (checkedNotificationName == SHOW_ALL_NOTIFICATIONS_FILTER) {
                                    view.onNewNotificationMessages(messages)
                                } else {
                                    view.onNewNotificationMessages(messages.filter { it.notificationName == checkedNotificationName })
                                }
                                // Marks as read under the checked filter.
                                markAllNotificationMessagesAsRead
                                    .params(checkedNotificationName)
                                    .execute { }
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * Builds the filter menu. With two or more names, the show-all entry is added before sorting
     * with NaturalOrderComparator, so its final place depends on that comparator. A single name
     * gives a one-entry list with no show-all entry. The checked index stays 0 when the checked
     * name is absent; for example, names [X] with show-all checked give index 0, which is X.
     * Returns null while the names are unloaded or empty.
     */
    override fun getNotificationFilterByName(): NotificationHistoryContract.Presenter.NotificationFilterByName? {
        var presenterFilterByName: NotificationHistoryContract.Presenter.NotificationFilterByName? = null
        val notificationNames = this.notificationNames
        val checkedNotificationName = getCheckedNotificationName()
        if (notificationNames != null && notificationNames.isNotEmpty()) {
            var checkedNotificationIndex = 0
            val namesList = if (notificationNames.size > 1) {
                notificationNames
                    .toMutableList()
                    .apply { add(0, "") }
                    .sortedWith(Comparator { s1, s2 -> NaturalOrderComparator().compare(s1, s2) })
            } else {
                notificationNames
            }
            if (namesList.contains(checkedNotificationName)) {
                checkedNotificationIndex = namesList.indexOf(checkedNotificationName)
            }
            presenterFilterByName = NotificationHistoryContract.Presenter.NotificationFilterByName(
                namesList, checkedNotificationIndex)
        }
        return presenterFilterByName
    }

    /**
     * Reads the stored value on each call, so callers always see the latest choice rather than a
     * copy held here.
     */
    override fun getCheckedNotificationName(): String {
        return sessionRepository.getCheckedNotificationNameForFiltering()
    }

    override fun setCheckedNotificationName(notificationName: String) {
        sessionRepository.setCheckedNotificationNameForFiltering(notificationName)
    }

    /**
     * Shows the messages for a filter. When the checked filter is show-all and the cache has
     * messages, the cache is shown with no fetch. Otherwise the messages for notificationName are
     * refreshed through the use case, with a progress bar only in the show-all case. The branch
     * depends on the stored checked name, not on the argument; the callers in this class pass it
     * or set it first.
     */
    override fun filterNotificationsByName(notificationName: String) {
        analyticsPostEvent
            .params(AnalyticsEvent("path_notifications_filter"))
            .execute { either ->
                either.either({ error ->
                    e("failed to track analytics event: $error")
                }, {
                    // no-op
                })
            }

        val allNotifications = this.allNotifications
        val checkedNotificationName = getCheckedNotificationName()

        if (checkedNotificationName == SHOW_ALL_NOTIFICATIONS_FILTER && allNotifications != null && allNotifications.isNotEmpty()) {
            ifViewAttached { view ->
                view.onNotificationMessages(allNotifications)

                // Marks as read under the argument, which can differ from the checked name.
                markAllNotificationMessagesAsRead
                    .params(notificationName)
                    .execute { }
            }
            return
        }

        if (checkedNotificationName == SHOW_ALL_NOTIFICATIONS_FILTER) {
            ifViewAttached {
                it.showProgressBar()
            }
        }

        refreshNotificationMessages
            .params(notificationName)
            .execute { either ->
                either.either({ }, {
                    // An empty result shows the hint and disables selection for deletion. The
                    // progress bar is hidden in both cases, and a failure runs nothing.
                    ifViewAttached { view ->
                        if (it.isEmpty()) {
                            view.showHint()
                            view.disableSelectForDeletionButton()
                        } else {
                            view.hideHint()
                            view.enableSelectForDeletionButton()
                            view.onNotificationMessages(it)
                            markAllNotificationMessagesAsRead
                                .params(notificationName)
                                .execute { }
                        }
                        view.hideProgressBar()
                    }
                })
            }
    }

    /**
     * Runs after each successful removal and reloads the names. If none remain, the filter resets
     * to show-all and the filtering layout is hidden. If the checked name no longer exists, the
     * sole remaining name is checked when exactly one is left, otherwise show-all, and the list is
     * refiltered. If the checked name still exists, nothing else changes.
     */
    override fun updateFilteringAfterNotificationRemove() {
        getAllNotificationNames
            .execute { either ->
                either.either({ }, {
                    notificationNames = it
                    if (it.isEmpty()) {
                        setCheckedNotificationName(SHOW_ALL_NOTIFICATIONS_FILTER)
                        ifViewAttached { view ->
                            view.showHint()
                            view.disableSelectForDeletionButton()
                            view.hideFilteringLayout()
                        }
                    } else if (!it.contains(getCheckedNotificationName())) {
                        val notificationName = if (it.size == 1) it[0] else SHOW_ALL_NOTIFICATIONS_FILTER
                        setCheckedNotificationName(notificationName)
                        filterNotificationsByName(notificationName)
                        updateNotificationFilteringLayout()
                        ifViewAttached { view -> view.showFilteringLayout() }
                    }

                })
            }
    }

    /**
     * Applies a requested filter, such as one from a system notification. An unknown name falls
     * back as after a removal: to the sole name if only one exists, else to show-all. Does nothing
     * while the names are unloaded or empty.
     */
    override fun updateNotificationFiltering(notificationName: String) {
        var notificationName = notificationName
        val notificationNames = this.notificationNames

        if (notificationNames != null && notificationNames.isNotEmpty()) {
            if (!notificationNames.contains(notificationName)) {
                notificationName = if (notificationNames.size == 1) notificationNames[0] else SHOW_ALL_NOTIFICATIONS_FILTER
            }
            setCheckedNotificationName(notificationName)
            filterNotificationsByName(notificationName)
            updateNotificationFilteringLayout()
            ifViewAttached { view -> view.showFilteringLayout() }
        }
    }

    /**
     * Loading runs as a chain: all messages, then server time, then unread names, then all names,
     * then handleData. Each step starts only from the previous success callback. A failure of the
     * first step hides the progress bar; a later failure stops the chain silently.
     */
    override fun start(nameFromSystemNotification: String?) {
        // Kept for handleData, which reads it at the end of the chain.
        this.nameFromSystemNotification = nameFromSystemNotification

        ifViewAttached { view ->
            view.showProgressBar()
        }

        refreshNotificationMessages
            .params("")
            .execute { either ->
                either.either({ ifViewAttached { view -> view.hideProgressBar() } }, {
                    // Copied into a mutable list because later merges and removals edit it in
                    // place.
                    allNotifications = it.toMutableList()
                    getServerTimeWithTimezone()
                })
            }
    }

    /**
     * Clears the cache first, so a later filterNotificationsByName refreshes from the use case
     * rather than showing removed messages.
     */
    override fun markAllNotificationsAsRemoved() {
        allNotifications?.clear()
        markNotificationsRemoved
            .params(null, true)
            .execute { either ->
                either.either({ }, { updateFilteringAfterNotificationRemove() })
            }
    }

    /**
     * Clears the whole cache, not just this name, so the next show-all pass reloads.
     */
    override fun markNotificationsAsRemovedByName(notificationName: String) {
        allNotifications?.clear()

        markNotificationsRemoved
            .params(null, false, notificationName)
            .execute { either ->
                either.either({ }, { updateFilteringAfterNotificationRemove() })
            }
    }

    /**
     * Each pair is matched as (message time, unit id), and messages without a unit never match.
     * Only matching messages leave the cache, so the rest can still be shown without a reload.
     */
    override fun markNotificationsAsRemoved(ids: List<Pair<Long, Long>>) {
        for (id in ids) {
            allNotifications?.removeAll { notification ->
                notification.time == id.first && notification.unit?.id == id.second
            }
        }

        markNotificationsRemoved
            .params(ids)
            .execute { either ->
                either.either({ }, { updateFilteringAfterNotificationRemove() })
            }
    }

    /**
     * Asks to remove everything except the given (time, unit id) pairs. The cache is cleared
     * completely, so the kept messages come back only through a reload.
     */
    override fun markAllNotificationsAsRemovedExcept(ids: List<Pair<Long, Long>>) {
        val messagesToSkip = mutableListOf<NotificationMessage>()

        for (id in ids) {
            val messages = allNotifications?.filter { notification ->
                notification.time == id.first && notification.unit?.id == id.second
            }
            messages?.let { messagesToSkip.addAll(it) }
        }

        allNotifications?.clear()

        markNotificationsRemovedExcept
            .params(ids)
            .execute { either ->
                either.either({ }, { updateFilteringAfterNotificationRemove() })
            }
    }

    /**
     * Works like markAllNotificationsAsRemovedExcept, but the match also needs selectedName, which
     * is passed on to the use case.
     */
    override fun markNotificationsAsRemovedByNameExcept(selectedName: String, ids: List<Pair<Long, Long>>) {
        val messagesToSkip = mutableListOf<NotificationMessage>()

        for (id in ids) {
            val messages = allNotifications?.filter { notification ->
                notification.notificationName == selectedName && notification.time == id.first && notification.unit?.id == id.second
            }
            messages?.let { messagesToSkip.addAll(it) }
        }

        allNotifications?.clear()

        markNotificationsRemovedExcept
            .params(ids, selectedName)
            .execute { either ->
                either.either({ }, { updateFilteringAfterNotificationRemove() })
            }
    }

    /**
     * Asks for the next LOAD_NEXT_NOTIFICATIONS_COUNT messages under the given name and hands them
     * to the view. That name is then marked read.
     */
    override fun onListScrolledToBottom(notificationName: String) {
        getNextNotificationMessages
            .params(notificationName, LOAD_NEXT_NOTIFICATIONS_COUNT)
            .execute { either ->
                either.either({ }, {
                    ifViewAttached { view ->
                        e("messages loaded")
                        view.onNextNotificationMessages(it)
                        markAllNotificationMessagesAsRead
                            .params(notificationName)
                            .execute { }
                    }
                })
            }
    }

    override fun onNotificationMessageClick(message: NotificationMessage) {
        // Posted without handling the result.
        analyticsPostEvent
            .params(AnalyticsEvent("path_notifications_view"))
            .execute { }

        // A missing unit or icon leaves them empty. Coordinates decide between the map screen and
        // the plain details screen.
        if (message.latitude != null && message.longitude != null)
            navigator.showNotificationDetailsMap(
                message.unit?.id ?: 0L,
                message.unit?.name.orEmpty(),
                message.latitude!!,
                message.longitude!!,
                message.notificationName,
                message.text,
                message.formattedTime,
                message.unit?.iconUrl.orEmpty()
            )
        else navigator.showNotificationDetails(
            message.unit?.id ?: 0L,
            message.unit?.name.orEmpty(),
            message.notificationName,
            message.text,
            message.formattedTime,
            message.unit?.iconUrl.orEmpty()
        )
    }

    /**
     * Last step of the start chain; it stores the names and hands off to handleData.
     */
    private fun getAllNotificationNames() {
        getAllNotificationNames
            .execute { either ->
                either.either({ }, {
                    notificationNames = it
                    handleData()
                })
            }
    }

    private fun getServerTimeWithTimezone() {
        getServerTimeWithZone.execute { either ->
            either.either({ }, {
                // The next step starts inside ifViewAttached. If the view has detached, the chain
                // stops here and handleData never runs.
                ifViewAttached { view ->
                    view.setServerTime(it)
                    getUnreadNotificationNames()
                }
            })
        }
    }

    /**
     * Stores the unread names, then moves on to loading all names.
     */
    private fun getUnreadNotificationNames() {
        getUnreadNotificationNames
            .execute { either ->
                either.either({ }, {
                    unreadNotificationNames = it
                    getAllNotificationNames()
                })
            }
    }

    /**
     * Final step of start. It first sets the hint and the filtering layout from the names. It then
     * picks what to show, depending on whether the screen was opened from a system notification.
     */
    private fun handleData() {
        ifViewAttached { view ->
            if (notificationNames == null || notificationNames!!.isEmpty()) {
                view.showHint()
                view.disableSelectForDeletionButton()
                view.hideProgressBar()
                view.hideFilteringLayout()
            } else {
                view.hideProgressBar()
                view.showFilteringLayout()
            }

            // On a regular open, an empty cache resets the filter to show-all. Otherwise the full
            // list is shown first and the filter is applied after. With exactly one name, that
            // name is checked directly; with more, the stored filter is reapplied, which for
            // show-all just reshows the cache.
            if (nameFromSystemNotification == null) {
                if (allNotifications == null || allNotifications!!.isEmpty()) {
                    setCheckedNotificationName(SHOW_ALL_NOTIFICATIONS_FILTER)
                    updateNotificationFilteringLayout()
                    view.showHint()
                    view.disableSelectForDeletionButton()
                    view.hideProgressBar()
                } else {
                    view.hideHint()
                    view.enableSelectForDeletionButton()
                    view.onNotificationMessages(allNotifications!!)

                    if (notificationNames != null && notificationNames!!.size == 1) {
                        setCheckedNotificationName(notificationNames!![0])
                        updateNotificationFilteringLayout()
                    } else {
                        filterNotificationsByName(sessionRepository.getCheckedNotificationNameForFiltering())
                        updateNotificationFilteringLayout()
                    }

                    // Marks everything read under the show-all filter, whichever name is checked.
                    markAllNotificationMessagesAsRead
                        .params(SHOW_ALL_NOTIFICATIONS_FILTER)
                        .execute { }

                    view.hideProgressBar()
                }
            }

            // When opened from a system notification, the name is applied through
            // updateNotificationFiltering. It is then cleared, so later handleData calls do not
            // reapply it. An empty but non-null name takes neither this branch nor the one above.
            if (!nameFromSystemNotification.isNullOrEmpty()) {
                updateNotificationFiltering(nameFromSystemNotification!!)
                nameFromSystemNotification = null
                view.hideProgressBar()
            }
        }
    }

    /**
     * Pushes the checked entry of the filter menu to the view; the size check keeps the index
     * inside the list.
     */
    private fun updateNotificationFilteringLayout() {
        val notificationFilterByName = getNotificationFilterByName()

        if (notificationFilterByName != null && notificationFilterByName.names.size > notificationFilterByName.checkedNameIndex) {
            val name = notificationFilterByName.names[notificationFilterByName.checkedNameIndex]
            ifViewAttached {
                view -> view.updateFilteringLayout(name)
            }
        }
    }

    /**
     * Does nothing while names are not loaded, because the later getAllNotificationNames call
     * supplies the full list. A new name that appears in several messages is added once.
     */
    private fun updateNotificationNamesIfNeeded(notifications: List<NotificationMessage>) {
        if (notificationNames == null) {
            return
        }
        val newNotificationNames = mutableListOf<String>()

        for (notification in notifications) {
            if (!notificationNames!!.contains(notification.notificationName)) {
                newNotificationNames.add(notification.notificationName)
            }
        }

        if (newNotificationNames.isNotEmpty()) {
            notificationNames = notificationNames?.plus(newNotificationNames.distinct())
            // Shows and refreshes the filter layout so the added names appear.
            ifViewAttached { view ->
                view.showFilteringLayout()
                updateNotificationFilteringLayout()
            }
        }
    }
}
