/*
 * Backs the settings screen. On each attach it loads the settings, the user, the account expiry
 * and the user messages, and shows each result as it arrives; it reads the system's notification
 * permission directly. The loaded settings are kept here, and each setter replaces them with a
 * changed copy and saves that copy at once. The message texts are kept for the messages screen.
 * Push switching runs as a check followed by register, update or unregister. Most outcomes end in
 * pushesChanged, which stores the user's choice and sets the switch to match it.
 */
package com.jalberix.wialon.presentation.settings

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.PushState
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.ApplyAppSettings
import com.jalberix.wialon.domain.interactor.CheckAccountExpiration
import com.jalberix.wialon.domain.interactor.GetIsNotificationEnabledByUser
import com.jalberix.wialon.domain.interactor.GetUser
import com.jalberix.wialon.domain.interactor.IsLocalVersionLowerThan2204
import com.jalberix.wialon.domain.interactor.LoadSettings
import com.jalberix.wialon.domain.interactor.SetIsNotificationEnabledByUser
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes
import com.jalberix.wialon.domain.interactor.notifications.RegisterPushes
import com.jalberix.wialon.domain.interactor.notifications.UnregisterPushes
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken
import com.jalberix.wialon.domain.interactor.notifications.UpdateHuaweiPushToken
import com.jalberix.wialon.domain.interactor.notifications.UpdatePushes
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.settings.SettingsContract.ContractView
import javax.inject.Inject

class SettingsPresenter @Inject constructor(
    private val context: Context,
    private val loadSettings: LoadSettings,
    private val loadUser: GetUser,
    private val checkAccountExpiration: CheckAccountExpiration,
    private val registerPushes: RegisterPushes,
    private val updatePushes: UpdatePushes,
    private val unregisterPushes: UnregisterPushes,
    private val updateFcmToken: UpdateFcmToken,
    private val updateHuaweiPushToken: UpdateHuaweiPushToken,
    private val checkPushes: CheckPushes,
    private val getUserMessages: GetUserMessages,
    private val saveSettings: ApplyAppSettings,
    private val intentNavigator: IntentNavigator,
    private val appNavigator: AppNavigator,
    private val isNotificationEnabledByUser: GetIsNotificationEnabledByUser,
    private val setIsNotificationEnabledByUser: SetIsNotificationEnabledByUser,
    private val isLocalVersionLowerThan2204: IsLocalVersionLowerThan2204,
    private val analyticsPostEvent: AnalyticsPostEvent,
    subscriber: EventSubscriber
) : BaseMvpPresenter<ContractView>(subscriber), SettingsContract.Presenter {

    /**
     * Null until the first load succeeds. Until then change does nothing and saveSettings saves
     * nothing.
     */
    private var settings: Settings? = null
    /**
     * Holds only the texts of the last loaded messages, which are handed to the messages screen on
     * a click. It is empty before any load.
     */
    private var messages: List<String> = emptyList()

    /** A view made again (after a screen over it closes) shows the settings again. */
    override fun attachView(view: ContractView) {
        super.attachView(view)
        loadSettings()
    }

    override fun loadSettings() {
        loadSettings.execute { either ->
            either.either({ }, { settings ->
                this.settings = settings
                // The version check runs synchronously inside the callback, and its result goes to
                // the view together with the settings.
                ifViewAttached { it.onSettingsLoaded(settings, isLocalVersionLowerThan2204.execute()) }
            })
        }
        // Each of these loads runs on its own. A failure is dropped and leaves that part of the
        // screen as it was.
        loadUser.execute { either -> either.either({ }, { user -> ifViewAttached { it.onUserLoaded(user) } }) }
        ifViewAttached { view ->
            view.showDefaultLogoutBadgeText()
            // Read from the system on every load, so a permission changed outside the app shows
            // when the screen returns.
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) view.enableNotifications()
            else view.disableNotifications()
        }
        // A null day count means no alert is due, so the alert is hidden; a number shows the alert
        // with that many days left.
        checkAccountExpiration.execute { either ->
            either.either({ }, { daysLeft ->
                ifViewAttached { if (daysLeft == null) it.hideExpirationAlert() else it.showExpirationAlert(daysLeft) }
            })
        }
        getUserMessages.execute { either ->
            either.either({ }, { messages ->
                this.messages = messages.map { it.text }
                // For example, three messages with one unread show the button and a count of 1,
                // while no messages hide both the button and the count.
                val unread = messages.count { !it.isRead }
                ifViewAttached { view ->
                    if (messages.isEmpty()) view.hideInfoMessagesButton() else view.showInfoMessagesButton()
                    if (unread == 0) view.hideUnreadMessagesCount() else view.showUnreadMessagesCount(unread)
                }
            })
        }
    }

    override fun saveSettings() {
        // Saves the whole settings object as it is held here; nothing is reported back to the
        // view.
        settings?.let { saveSettings.params(it).execute { } }
    }

    /** Changes the settings loaded last and saves them at once. */
    private fun change(change: Settings.() -> Settings) {
        // For example, setUseIcon(true) copies the held settings with isUseIcon set to true, keeps
        // that copy and saves it. With nothing loaded, the change is dropped.
        settings = settings?.change()
        saveSettings()
    }

    /**
     * Each setter below changes exactly one field through change.
     */
    override fun setClusteringEnable(isEnabled: Boolean) = change { copy(isClustering = isEnabled) }

    override fun setUseIcon(isEnabled: Boolean) = change { copy(isUseIcon = isEnabled) }

    override fun setUseName(isEnabled: Boolean) = change { copy(isUseUnitName = isEnabled) }

    override fun setDisplayNotifications(isEnabled: Boolean) = change { copy(isShowNotificationEventsInHistory = isEnabled) }

    override fun setUseGoogleTraffic(isEnabled: Boolean) = change { copy(isUseGoogleTraffic = isEnabled) }

    override fun setShowZoomButtons(isEnabled: Boolean) = change { copy(isShowZoomButton = isEnabled) }

    override fun setGeofenceInsteadAddressEnable(isEnabled: Boolean) = change { copy(isUseGeofencesInsteadAddress = isEnabled) }

    override fun setShowGeofence(isEnabled: Boolean) = change { copy(isShowGeofences = isEnabled) }

    /**
     * The layer and the ringtone id are stored as given, with no range check here.
     */
    override fun setCurrentMapLayer(layer: Int) = change { copy(currentMapLayer = layer) }

    override fun setRingtoneId(ringtoneId: Int) = change { copy(ringtoneId = ringtoneId) }

    override fun setBlockScreenSetting(settingId: Int) = change { copy(blockScreenMode = settingId) }

    override fun openDocumentation() = intentNavigator.openUrl(context.getString(R.string.documentation_url))

    override fun showFeedback() = intentNavigator.sendEmail(BuildConfig.FEEDBACK_EMAIL)

    override fun logInfoSectionEvent() {
        analyticsPostEvent.params(AnalyticsEvent("path_info_sections")).execute { }
    }

    override fun onInfoMessagesClicked() {
        // Passes the texts kept by the last load. Only the view's unread count and settings badge
        // are hidden here; no message is marked as read.
        appNavigator.showUserMessages(messages)
        ifViewAttached { view ->
            view.hideUnreadMessagesCount()
            view.hideSettingsBadge()
        }
    }

    /**
     * The switch is on when the user turned pushes on and this device is registered; a registration
     * only under this device's name (its push token changed) is given the current token.
     */
    override fun checkPushesForSwitchInit(appName: String, packageName: String, deviceName: String) {
        // The user's stored choice is read synchronously before the server check starts, and this
        // value is used when the answer arrives.
        val isEnabledByUser = isNotificationEnabledByUser.execute()
        checkPushes.params(appName, packageName, deviceName).execute { either ->
            either.either({ }, { state ->
                if (state == PushState.DUPLICATE && isEnabledByUser) {
                    // Picks the token updater by package suffix. For example, "app.huawei" uses
                    // the Huawei push token, and any other package uses the FCM token.
                    val updateToken = if (packageName.endsWith(".huawei")) updateHuaweiPushToken else updateFcmToken
                    updateToken.params(appName, packageName, deviceName).execute { }
                }
                // For example, a user choice of on with DUPLICATE gives on, and REGISTERED with a
                // choice of off gives off. A failed check leaves the switch unchanged.
                ifViewAttached { it.togglePushesSwitch(isEnabledByUser && state != PushState.NOT_REGISTERED) }
            })
        }
    }

    /** Turning pushes on: registers this device, or asks first when it is registered only by name. */
    override fun checkPushes(appName: String, packageName: String, deviceName: String) {
        // A failed check sets the switch back off and stores nothing.
        checkPushes.params(appName, packageName, deviceName).execute { either ->
            either.either({ ifViewAttached { it.togglePushesSwitch(false) } }, { state ->
                when (state) {
                    // Already registered, so only the stored choice and the switch are set to on.
                    PushState.REGISTERED -> pushesChanged(true)
                    PushState.DUPLICATE -> ifViewAttached { it.requestAvoidDuplication() }
                    // Calls this presenter's registerPushes method, not the use case of the same
                    // name.
                    PushState.NOT_REGISTERED -> registerPushes(appName, packageName, deviceName)
                }
            })
        }
    }

    override fun registerPushes(appName: String, packageName: String, deviceName: String) {
        // A failure stores the choice as off and turns the switch off; a success stores on and
        // turns it on.
        registerPushes.params(appName, packageName, deviceName).execute { either ->
            either.either({ pushesChanged(false) }, { pushesChanged(true) })
        }
    }

    override fun updatePushes(appName: String, packageName: String, deviceName: String) {
        // An update has the same outcomes as a registration.
        updatePushes.params(appName, packageName, deviceName).execute { either ->
            either.either({ pushesChanged(false) }, { pushesChanged(true) })
        }
    }

    override fun unregisterPushes(appName: String, packageName: String, deviceName: String) {
        // A failed unregistration puts the switch back on without changing the stored choice; a
        // success stores off.
        unregisterPushes.params(appName, packageName, deviceName).execute { either ->
            either.either({ ifViewAttached { it.togglePushesSwitch(true) } }, { pushesChanged(false) })
        }
    }

    private fun pushesChanged(isEnabled: Boolean) {
        // Stores the choice first, so the next checkPushesForSwitchInit reads the same value that
        // the switch now shows.
        setIsNotificationEnabledByUser.execute(isEnabled)
        ifViewAttached { it.togglePushesSwitch(isEnabled) }
    }
}
