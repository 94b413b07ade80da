/*
 * Pairs the settings screen's view with its presenter. The presenter loads the settings, the user,
 * the message counts and the account expiry, and sends each to the view's show and hide calls. The
 * view reports every switch or choice back through a setter. The push calls pass the app name, the
 * package and the device name, and the push requests are made with these values.
 */
package com.jalberix.wialon.presentation.settings

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.entities.Settings

interface SettingsContract {

    interface ContractView : MvpView {
        fun onSettingsLoaded(settings: Settings, isLocalVersionLowerThan2204: Boolean)
        fun onUserLoaded(user: AppUser)
        fun showDefaultLogoutBadgeText()
        fun showMapLayerDialog()
        fun showRingtonesDialog()
        /** Whether the system lets the app show notifications. */
        fun enableNotifications()
        /**
         * Called when the system does not let the app show notifications; enableNotifications is
         * called otherwise.
         */
        fun disableNotifications()
        fun togglePushesSwitch(isEnable: Boolean)
        /**
         * Called when checkPushes finds the state DUPLICATE, before anything is registered.
         */
        fun requestAvoidDuplication()
        fun showInfoMessagesButton()
        fun hideInfoMessagesButton()
        fun showUnreadMessagesCount(unreadMessCount: Int)
        fun hideUnreadMessagesCount()
        fun hideSettingsBadge()
        /**
         * Paired with hideExpirationAlert; the presenter calls exactly one of the two for each
         * successful expiry check.
         */
        fun showExpirationAlert(daysLeft: Int)
        fun hideExpirationAlert()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadSettings()
        fun saveSettings()
        fun setClusteringEnable(isEnabled: Boolean)
        fun setUseIcon(isEnabled: Boolean)
        fun setUseName(isEnabled: Boolean)
        fun setDisplayNotifications(isEnabled: Boolean)
        fun setUseGoogleTraffic(isEnabled: Boolean)
        fun setShowZoomButtons(isEnabled: Boolean)
        fun setGeofenceInsteadAddressEnable(isEnabled: Boolean)
        fun setShowGeofence(isEnabled: Boolean)
        fun setCurrentMapLayer(layer: Int)
        fun setRingtoneId(ringtoneId: Int)
        fun setBlockScreenSetting(settingId: Int)
        fun openDocumentation()
        fun showFeedback()
        fun logInfoSectionEvent()
        fun onInfoMessagesClicked()
        /**
         * checkPushesForSwitchInit only sets the switch's first state; checkPushes is for the user
         * turning pushes on.
         */
        fun checkPushesForSwitchInit(appName: String, packageName: String, deviceName: String)
        fun checkPushes(appName: String, packageName: String, deviceName: String)
        fun registerPushes(appName: String, packageName: String, deviceName: String)
        fun updatePushes(appName: String, packageName: String, deviceName: String)
        fun unregisterPushes(appName: String, packageName: String, deviceName: String)
    }
}
