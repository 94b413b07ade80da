/*
 * Drives the notifications screen. Attaching a view reports the measure value and whether
 * templates may be created, and starts a main-thread loop that runs checkNewNotificationMessages
 * every 15 seconds until the view detaches. The selected tab is stored in the repository as the
 * enum's ordinal. Template creation calls back the view only after the update succeeds, and a
 * failed push check or template creation is only logged.
 */
package com.jalberix.wialon.presentation.notifications

import android.os.Handler
import android.os.Looper
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.PushState
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.CanCrudNotification
import com.jalberix.wialon.domain.interactor.GetIsNotificationEnabledByUser
import com.jalberix.wialon.domain.interactor.IsLocalVersionLowerThan2204
import com.jalberix.wialon.domain.interactor.notifications.CheckNewNotificationMessages
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes
import com.jalberix.wialon.domain.interactor.notifications.RegisterPushes
import com.jalberix.wialon.domain.interactor.notifications.UpdateNotification
import com.jalberix.wialon.domain.repository.NotificationsRepository
import com.jalberix.wialon.e
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.mapper.toDomain
import com.jalberix.wialon.presentation.notifications.NotificationContract.ContractView
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import javax.inject.Inject

/**
 * While the screen is shown it asks the server for new messages every CHECK_INTERVAL_MS.
 */
class NotificationPresenter @Inject constructor(
    subscriber: EventSubscriber,
    private val notificationsRepository: NotificationsRepository,
    private val canCrudNotification: CanCrudNotification,
    private val isLocalVersionLowerThan2204: IsLocalVersionLowerThan2204,
    private val isNotificationEnabledByUser: GetIsNotificationEnabledByUser,
    private val checkPushes: CheckPushes,
    private val registerPushes: RegisterPushes,
    private val updateNotification: UpdateNotification,
    private val checkNewNotificationMessages: CheckNewNotificationMessages,
    private val analyticsPostEvent: AnalyticsPostEvent
) : BaseMvpPresenter<ContractView>(subscriber), NotificationContract.Presenter {

    /**
     * Bound to the main looper, so the polling runnable always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val checkNewMessages = object : Runnable {
        override fun run() {
            checkNewNotificationMessages.execute()
            // Reposts itself after every run, so polling continues every CHECK_INTERVAL_MS until
            // detachView removes it.
            handler.postDelayed(this, CHECK_INTERVAL_MS)
        }
    }

    override fun attachView(view: ContractView) {
        super.attachView(view)
        view.onMeasure(notificationsRepository.measure)
        // A failure is ignored, so the view then gets no access callback, and ifViewAttached drops
        // the answer if the view has left meanwhile.
        canCrudNotification.execute { either ->
            either.either({ }, { hasAccess -> ifViewAttached { it.onNotificationTemplateCreatingAccess(hasAccess) } })
        }
        // The first check runs one interval after attaching rather than at once, e.g. 15 s after
        // the screen opens.
        handler.postDelayed(checkNewMessages, CHECK_INTERVAL_MS)
    }

    override fun detachView() {
        // Removing the callback before super.detachView ends the loop; otherwise the handler would
        // keep polling after the screen is gone.
        handler.removeCallbacks(checkNewMessages)
        super.detachView()
    }

    /**
     * Indexes values() by the stored ordinal, where 0 is HISTORY and 1 is TEMPLATES; a stored
     * number outside 0..1 throws.
     */
    override fun getNotificationTab(): NotificationTab = NotificationTab.values()[notificationsRepository.notificationTab]

    override fun setNotificationTab(notificationTab: NotificationTab) {
        notificationsRepository.notificationTab = notificationTab.ordinal
    }

    override fun isLocalVersionLowerThan2204(): Boolean = isLocalVersionLowerThan2204.execute()

    /**
     * Registers this device for the pushes of the templates unless it is, or the user turned
     * pushes off.
     */
    override fun checkPushes(appName: String, packageName: String, deviceName: String) {
        if (!isNotificationEnabledByUser.execute()) return
        // A failed check is only logged, and any state other than NOT_REGISTERED leaves the
        // registration as it is.
        checkPushes.params(appName, packageName, deviceName).execute { either ->
            either.either({ error -> e("failed to check pushes: $error") }, { state ->
                if (state == PushState.NOT_REGISTERED) registerPushes.params(appName, packageName, deviceName).execute()
            })
        }
    }

    override fun postAnalyticsEvent(name: String) {
        analyticsPostEvent.params(AnalyticsEvent(name)).execute()
    }

    override fun createNotificationTemplate(notification: NotificationTemplateModel) {
        updateNotification.params(notification.toDomain()).execute { either ->
            either.either({ error -> e("failed to create a notification template: $error") }, {
                // Only success reaches the view; after a failure the view hears nothing.
                ifViewAttached { it.onNotificationTemplateCreated() }
            })
        }
    }

    companion object {
        const val CHECK_INTERVAL_MS = 15_000L
    }
}
