/*
 * Shows the settings screen and turns its rows into presenter calls, and the presenter in turn
 * drives the screen through the ContractView methods. Each toggle row forwards a tap to its switch
 * and then sends the switch's new state to the presenter. Map layer, ringtone and active-screen
 * choices open child controllers that report back through the listener callbacks. The fields hold
 * the last loaded choices so that those dialogs open on the current value. The notifications
 * switch reaches the presenter only through one shared listener, which togglePushesSwitch detaches
 * while it changes the switch from code.
 */
package com.jalberix.wialon.presentation.settings

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.data.Features
import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.login.account.AccountsListController
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.BaseMapController.Companion.getMapType
import com.jalberix.wialon.presentation.map.base.MapLayers.Companion.getLayerName
import com.jalberix.wialon.presentation.map.base.MapLayers.Layers.GOOGLE_MAPS
import com.jalberix.wialon.presentation.map.base.MapLayers.Layers.JALBERIX_MAPS
import com.jalberix.wialon.presentation.map.base.MapLayers.Layers.OSM
import com.jalberix.wialon.presentation.map.base.MapLayers.Layers.YANDEX
import com.jalberix.wialon.presentation.root.RootContract
import com.jalberix.wialon.presentation.settings.activescreensettings.ActiveScreenSettingsController
import com.jalberix.wialon.presentation.settings.infosections.InfoSectionController
import com.jalberix.wialon.presentation.settings.logout.LogoutController
import com.jalberix.wialon.presentation.settings.maplayers.MapLayersController
import com.jalberix.wialon.presentation.settings.navigationmenu.NavigationMenuSortController
import com.jalberix.wialon.presentation.settings.ringtones.RingtoneListController
import com.jalberix.wialon.presentation.support.getDeviceNameForNotification
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.support.common.showYesNoDialog
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView

/**
 * Acts as its own contract view and as the listener for the map layer, ringtone and active-screen
 * pickers, so those controllers get this instance and call back into it.
 */
class SettingsController :
    BaseController<SettingsContract.ContractView, SettingsContract.Presenter>(),
    SettingsContract.ContractView, MapLayersController.MapLayersListener, RingtoneListController.RingtoneListListener,
    ActiveScreenSettingsController.ActiveScreenSettingsListener {

  /**
   * Starts at the Jalberix layer and is replaced in onSettingsLoaded and layerChanged. It is
   * passed to MapLayersController as the preselected layer.
   */
  var currentMapLayer: Int = JALBERIX_MAPS.layer
  /**
   * Keeps the text "Accounts" until onUserLoaded sets it. logout passes it to LogoutController.
   */
  var userName: String = "Accounts"
  var soundValue: String? = null
  /**
   * Used as an index into the sounds arrays and as the preselected item in RingtoneListController.
   * The !! there depends on it never being set to null.
   */
  var currentRingtoneId: Int? = 0
  /**
   * Used as the preselected mode for ActiveScreenSettingsController and as an index into
   * block_screen_values.
   */
  var currentBlockScreenMode: Int? = 0

  override fun createPresenter(): SettingsContract.Presenter = getComponent().settingsPresenter()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
    inflater.inflate(R.layout.controller_settings, container, false)
        .apply {
      // The card starts logout, which opens LogoutController. The user name field is cleared until
      // onUserLoaded fills it.
      findViewById<CardView>(R.id.logoutButton).setOnClickListener { logout() }
      findViewById<TextView>(R.id.userName).text = ""

      findViewById<FrameLayout>(R.id.groupUnits)
          .setOnClickListener {
            // performClick flips the switch first, so isChecked on the next line already holds the
            // new state. For example, a switch that was off sends true.
            this.findViewById<SwitchCompat>(R.id.groupUnitsSwitch).performClick()
            presenter?.setClusteringEnable(findViewById<SwitchCompat>(R.id.groupUnitsSwitch).isChecked)
          }
      findViewById<FrameLayout>(R.id.unitIcons)
          .setOnClickListener {
            this.findViewById<SwitchCompat>(R.id.unitIconsSwitch).performClick()
            presenter?.setUseIcon(findViewById<SwitchCompat>(R.id.unitIconsSwitch).isChecked)
          }
      findViewById<FrameLayout>(R.id.unitNames)
          .setOnClickListener {
            this.findViewById<SwitchCompat>(R.id.unitNamesSwitch).performClick()
            presenter?.setUseName(findViewById<SwitchCompat>(R.id.unitNamesSwitch).isChecked)
          }
      findViewById<FrameLayout>(R.id.unitHistory)
          .setOnClickListener {
            // The unitHistory row drives displayNotificationsSwitch. Its visibility is set in
            // onSettingsLoaded by the local version flag.
            this.findViewById<SwitchCompat>(R.id.displayNotificationsSwitch).performClick()
            presenter?.setDisplayNotifications(findViewById<SwitchCompat>(R.id.displayNotificationsSwitch).isChecked)
          }

      findViewById<FrameLayout>(R.id.googleTraffic)
          .setOnClickListener {
            this.findViewById<SwitchCompat>(R.id.googleTrafficSwitch).performClick()
            presenter?.setUseGoogleTraffic(findViewById<SwitchCompat>(R.id.googleTrafficSwitch).isChecked)
          }
      findViewById<FrameLayout>(R.id.zoomButtons)
          .setOnClickListener {
            this.findViewById<SwitchCompat>(R.id.zoomButtonsSwitch).performClick()
            presenter?.setShowZoomButtons(findViewById<SwitchCompat>(R.id.zoomButtonsSwitch).isChecked)
          }
      findViewById<FrameLayout>(R.id.geofencesAsAddresses)
          .setOnClickListener {
            this.findViewById<SwitchCompat>(R.id.geofencesAsAddressesSwitch).performClick()
            presenter?.setGeofenceInsteadAddressEnable(findViewById<SwitchCompat>(R.id.geofencesAsAddressesSwitch).isChecked)
          }
      findViewById<FrameLayout>(R.id.geofences)
          .setOnClickListener {
            this.findViewById<SwitchCompat>(R.id.geofencesSwitch).performClick()
            presenter?.setShowGeofence(findViewById<SwitchCompat>(R.id.geofencesSwitch).isChecked)
          }
      // These rows open pickers rather than toggles. Their results return through layerChanged,
      // onRingtoneSelected and onActiveScreenSettingSelected.
      findViewById<FrameLayout>(R.id.mapLayers)
          .setOnClickListener { showMapLayerDialog() }
      findViewById<FrameLayout>(R.id.ringtonesSection).setOnClickListener { showRingtonesDialog() }

      findViewById<FrameLayout>(R.id.activeScreenSection)
          .setOnClickListener { showActiveScreenSettingsDialog() }
      // Documentation is only offered by these package builds
      val appPackageName = this.context.packageName
      if (appPackageName != "com.jalberix.wialon_client"
          && appPackageName != "com.jalberix.wialon_local_1504"
          && appPackageName != "com.jalberix.wialon_client.huawei"
          && appPackageName != "com.jalberix.wialon_local_1504.huawei") {
        // When the row is hidden, the feedback row shows its own bottom divider in place of the
        // hidden feedbackDivider.
        this.findViewById<TitleSubtitleView>(R.id.documentation).gone()
        this.findViewById<View>(R.id.feedbackDivider).gone()
        this.findViewById<TitleSubtitleView>(R.id.feedBack).showBottomDivider(true)
      }
      findViewById<TitleSubtitleView>(R.id.documentation).setOnClickListener {
        presenter.openDocumentation()
      }

      // The listener is a field created when the controller is constructed, so it already exists
      // here even though it is declared lower in the class.
      this.findViewById<SwitchCompat>(R.id.notificationsSwitch).setOnCheckedChangeListener(onNotificationsSwitchCheckedListener)

      // Tapping the row goes through performClick, which fires onNotificationsSwitchCheckedListener
      // exactly as a tap on the switch would.
      this.findViewById<FrameLayout>(R.id.notificationsBlock).setOnClickListener { this.findViewById<SwitchCompat>(R.id.notificationsSwitch).performClick() }

      findViewById<TitleSubtitleView>(R.id.feedBack).setOnClickListener { showFeedback() }

      // Both rows open full-screen controllers. The info sections row also logs an event through
      // the presenter before opening.
      findViewById<TitleSubtitleView>(R.id.navigationBar).setOnClickListener { showFullScreen(NavigationMenuSortController()) }
      findViewById<TitleSubtitleView>(R.id.infoSections).setOnClickListener {
        presenter.logInfoSectionEvent()
        showFullScreen(InfoSectionController())
      }

      findViewById<FrameLayout>(R.id.infoMessages).setOnClickListener {
        presenter.onInfoMessagesClicked()
      }
    }

  /**
   * The fade handlers are not removable (false) on push and removable (true) on pop. The same
   * pattern is used by the map layer and ringtone dialogs.
   */
  private fun showActiveScreenSettingsDialog() = router.pushController(RouterTransaction.with(ActiveScreenSettingsController(currentBlockScreenMode!!, this))
      .pushChangeHandler(FadeChangeHandler(false))
      .popChangeHandler(FadeChangeHandler(true)))

  /**
   * Each time the controller is attached, it asks the presenter to check the push state for the
   * switch, passing the app name, package name and device name. The same three values are passed
   * by every push call in this class.
   */
  override fun onAttach(view: View) {
    super.onAttach(view)
    presenter.checkPushesForSwitchInit(
        resources!!.getString(R.string.app_name),
        activity!!.packageName,
        getDeviceNameForNotification())
  }

  /**
   * Settings reload only when an activity is present and the screen is active, so an inactive or
   * detached screen triggers no load.
   */
  override fun update(isActive: Boolean) {
    if (activity != null && isActive) presenter.loadSettings()
  }

  override fun onUserLoaded(user: AppUser) {
    userName = user.name
    view?.findViewById<TextView>(R.id.userName)?.text = userName
  }

  /**
   * The badge text sits inside the logout card, so it is looked up through that card. Without a
   * view it does nothing.
   */
  override fun showDefaultLogoutBadgeText() {
    val tapToChangeAccountTextView = view?.findViewById<CardView>(R.id.logoutButton)?.findViewById<TextView>(R.id.tapToChangeAccountTextView)
    tapToChangeAccountTextView?.text = resources?.getText(R.string.tap_to_change_account)
  }

  /**
   * The logout screen is pushed first and the settings are saved afterwards.
   */
  private fun logout() {
    showFullScreen(LogoutController(userName, AccountsListController.Companion.StateList.SHOW_LOGOUT))
    presenter.saveSettings()
  }

  override fun showMapLayerDialog() = router.pushController(RouterTransaction.with(MapLayersController(currentMapLayer, this))
      .pushChangeHandler(FadeChangeHandler(false))
      .popChangeHandler(FadeChangeHandler(true)))

  /**
   * Enables the switch, its row, the ringtone row and both ringtone labels, and hides the info
   * text. disableNotifications reverses each step and shows the info text.
   */
  override fun enableNotifications() {
    view?.findViewById<SwitchCompat>(R.id.notificationsSwitch)?.isEnabled = true
    view?.findViewById<SwitchCompat>(R.id.notificationsSwitch)?.isClickable = true
    view?.findViewById<FrameLayout>(R.id.notificationsBlock)?.isEnabled = true
    view?.findViewById<FrameLayout>(R.id.ringtonesSection)?.isEnabled = true
    view?.findViewById<TextView>(R.id.ringtoneNameTextView)?.isEnabled = true
    view?.findViewById<TextView>(R.id.ringtoneNameHintTextView)?.isEnabled = true
    view?.findViewById<TextView>(R.id.notificationsInfoTextView)?.gone()
  }

  override fun disableNotifications() {
    view?.findViewById<SwitchCompat>(R.id.notificationsSwitch)?.isEnabled = false
    view?.findViewById<SwitchCompat>(R.id.notificationsSwitch)?.isClickable = false
    view?.findViewById<FrameLayout>(R.id.notificationsBlock)?.isEnabled = false
    view?.findViewById<FrameLayout>(R.id.ringtonesSection)?.isEnabled = false
    view?.findViewById<TextView>(R.id.ringtoneNameTextView)?.isEnabled = false
    view?.findViewById<TextView>(R.id.ringtoneNameHintTextView)?.isEnabled = false
    view?.findViewById<TextView>(R.id.notificationsInfoTextView)?.visible()
  }

  override fun showRingtonesDialog() = router.pushController(RouterTransaction.with(RingtoneListController(currentRingtoneId!!, this))
      .pushChangeHandler(FadeChangeHandler(false))
      .popChangeHandler(FadeChangeHandler(true)))

  @SuppressLint("SetTextI18n")
  override fun onSettingsLoaded(settings: Settings, isLocalVersionLowerThan2204: Boolean) {
    // The layer is normalised before the screen uses it. A value in 1..4 counts as a Google layer
    // and is kept, as are the Jalberix and OSM layers. A Yandex layer is kept only while
    // Features.isNeedShowYandexMap() is true.
    currentMapLayer = settings.currentMapLayer
    // Any layer that is not in 1..4 and is not Jalberix, OSM or Yandex is replaced by a default.
    // Yandex is also replaced when Features.isNeedShowYandexMap() is false. The default is Google
    // when the map type is MAP_GOOGLE, otherwise Jalberix.
    val isGoogleLayer = currentMapLayer in 1..4
    val isJalberix = currentMapLayer == JALBERIX_MAPS.layer
    val isOSM = currentMapLayer == OSM.layer
    val isYandex = currentMapLayer == YANDEX.layer
    if (!isGoogleLayer && !isJalberix && !isOSM && !isYandex
        || currentMapLayer == YANDEX.layer && !Features.isNeedShowYandexMap()) {
      currentMapLayer = when (getMapType(activity!!)) {
        BaseMapController.Companion.MapType.MAP_GOOGLE -> GOOGLE_MAPS.layer
        else -> JALBERIX_MAPS.layer
      }
    } else OSM.layer
    // Runs after normalisation, so the traffic row follows the corrected layer and not the stored
    // one.
    checkGoogleTrafficVisibility()

    // settings.ringtoneId indexes sounds_values here and sounds_names below.
    // settings.blockScreenMode indexes block_screen_values, so both values must lie within those
    // arrays.
    currentRingtoneId = settings.ringtoneId
    soundValue = resources?.getStringArray(R.array.sounds_values)?.get(currentRingtoneId!!)

    currentBlockScreenMode = settings.blockScreenMode


    // Without a view, only the fields above are updated and no widget changes.
    view?.apply {
      // jumpDrawablesToCurrentState makes a switch show its loaded state at once, with no toggle
      // animation.
      findViewById<SwitchCompat>(R.id.googleTrafficSwitch)?.apply {
        isChecked = settings.isUseGoogleTraffic
        jumpDrawablesToCurrentState()
      }
      findViewById<SwitchCompat>(R.id.zoomButtonsSwitch)?.apply {
        isChecked = settings.isShowZoomButton
        jumpDrawablesToCurrentState()
      }
      findViewById<SwitchCompat>(R.id.geofencesSwitch)?.apply {
        isChecked = settings.isShowGeofences
        jumpDrawablesToCurrentState()
      }
      findViewById<SwitchCompat>(R.id.groupUnitsSwitch)?.apply {
        isChecked = settings.isClustering
        jumpDrawablesToCurrentState()
      }
      findViewById<SwitchCompat>(R.id.unitIconsSwitch)?.apply {
        isChecked = settings.isUseIcon
        jumpDrawablesToCurrentState()
      }

      // With isLocalVersionLowerThan2204 true, the row, its divider and its heading are all gone
      // and the switch is left untouched. With it false, all three show and the switch takes the
      // stored value.
      this.findViewById<FrameLayout>(R.id.unitHistory).visibility = if (isLocalVersionLowerThan2204) View.GONE else View.VISIBLE
      this.findViewById<View>(R.id.unitHistoryBlockDivider).visibility = if (isLocalVersionLowerThan2204) View.GONE else View.VISIBLE
      this.findViewById<TextView>(R.id.unitHistoryTextView).visibility = if (isLocalVersionLowerThan2204) View.GONE else View.VISIBLE
      if (!isLocalVersionLowerThan2204) {
        this.findViewById<SwitchCompat>(R.id.displayNotificationsSwitch)?.apply {
          isChecked = settings.isShowNotificationEventsInHistory
          jumpDrawablesToCurrentState()
        }
      }

      findViewById<SwitchCompat>(R.id.unitNamesSwitch)?.apply {
        isChecked = settings.isUseUnitName
        jumpDrawablesToCurrentState()
      }

      // mapLayersHint may be missing from the layout, so it is checked before its text is set.
      if (findViewById<TextView>(R.id.mapLayersHint) != null) {
        findViewById<TextView>(R.id.mapLayersHint).text = getLayerName(currentMapLayer, activity!!)
      }

      findViewById<SwitchCompat>(R.id.geofencesAsAddressesSwitch)?.apply {
        isChecked = settings.isUseGeofencesInsteadAddress
        jumpDrawablesToCurrentState()
      }

      var version: String? = null
      // getPackageInfo can throw for a package it cannot find, and the error is swallowed. A null
      // version then shows "unknown version".
      try {
        version = activity?.packageManager?.getPackageInfo(activity!!.packageName, 0)?.versionName
      } catch (ignored: Exception) {
      }
      findViewById<TextView>(R.id.version)?.text = version ?: "unknown version"

      findViewById<TextView>(R.id.ringtoneNameHintTextView)?.text = this.resources.getStringArray(R.array.sounds_names)[settings.ringtoneId]
      findViewById<TextView>(R.id.activeScreenSettingTextView)?.text = this.resources.getStringArray(R.array.block_screen_values)[settings.blockScreenMode]

    }
  }

  /**
   * The listener is removed while isChecked is set and restored afterwards. Otherwise this
   * code-driven change would call checkPushes or unregisterPushes as if the user had tapped.
   */
  override fun togglePushesSwitch(isEnable: Boolean) {
    view?.findViewById<SwitchCompat>(R.id.notificationsSwitch)?.apply {
      setOnCheckedChangeListener(null)
      isChecked = isEnable
      jumpDrawablesToCurrentState()
      setOnCheckedChangeListener(onNotificationsSwitchCheckedListener)
    }
  }

  /**
   * The unread count view is shown and hidden together with its group. showUnreadMessagesCount can
   * also show it on its own.
   */
  override fun showInfoMessagesButton() {
    view?.findViewById<Group>(R.id.infoMessagesGroup)?.visible()
    view?.findViewById<TextView>(R.id.unreadMessagesCountTextView)?.visible()
  }

  override fun hideInfoMessagesButton() {
    view?.findViewById<Group>(R.id.infoMessagesGroup)?.gone()
    view?.findViewById<TextView>(R.id.unreadMessagesCountTextView)?.gone()
  }

  override fun showUnreadMessagesCount(unreadMessCount: Int) {
    view?.findViewById<TextView>(R.id.unreadMessagesCountTextView)?.apply {
      visible()
      text = unreadMessCount.toString()
    }
  }

  override fun hideUnreadMessagesCount() {
    view?.findViewById<TextView>(R.id.unreadMessagesCountTextView)?.gone()
  }

  @SuppressLint("SetTextI18n")
  override fun showExpirationAlert(daysLeft: Int) {
    view?.findViewById<TextView>(R.id.expirationMessage)?.apply {
      text = if (daysLeft == 0) {
        resources?.getString(R.string.settings_account_expires)
      } else {
        resources?.getString(R.string.settings_account_expires_in_n_days,
            resources?.getQuantityString(R.plurals.daysLeft, daysLeft, daysLeft)
        )
      }
    }
    view?.findViewById<Group>(R.id.expirationAlertGroup)?.visible()
  }

  override fun hideExpirationAlert() {
    view?.findViewById<Group>(R.id.expirationAlertGroup)?.gone()
  }

  /**
   * Picking the layer that is already set does nothing. A different layer updates the field, the
   * traffic row and the hint, then saves the layer through the presenter.
   */
  override fun layerChanged(currentMapLayer: Int) {
    if (this.currentMapLayer != currentMapLayer) {
      this.currentMapLayer = currentMapLayer
      checkGoogleTrafficVisibility()
      if (view?.findViewById<TextView>(R.id.mapLayersHint) != null) {
        view?.findViewById<TextView>(R.id.mapLayersHint)!!.text =
            getLayerName(currentMapLayer, activity!!)
      }

      presenter?.setCurrentMapLayer(currentMapLayer)
    }
  }

  /**
   * The new id updates the field used for the next dialog, then the hint label, then the
   * presenter. The id must be a valid index into sounds_names.
   */
  override fun onRingtoneSelected(ringtoneId: Int) {
    currentRingtoneId = ringtoneId
    view?.findViewById<TextView>(R.id.ringtoneNameHintTextView)?.text = this.resources!!.getStringArray(R.array.sounds_names)[ringtoneId]
    presenter.setRingtoneId(ringtoneId)
  }

  /**
   * Follows the same order as onRingtoneSelected, using block_screen_values for the label.
   */
  override fun onActiveScreenSettingSelected(settingId: Int) {
    currentBlockScreenMode = settingId
    view?.findViewById<TextView>(R.id.activeScreenSettingTextView)?.text = this.resources!!.getStringArray(R.array.block_screen_values)[settingId]
    presenter.setBlockScreenSetting(settingId)
  }

  /**
   * The badge belongs to the parent. If the parent is not a RootContract view, the call is
   * dropped.
   */
  override fun hideSettingsBadge() {
    (parentController as? RootContract.ContractView)?.hideSettingsBadge()
  }

  /**
   * The first callback asks the presenter to update pushes and the second asks it to register
   * them, both with the same app, package and device values. Which dialog button fires which
   * callback is decided by showYesNoDialog.
   */
  override fun requestAvoidDuplication() {
    activity?.apply {
      showYesNoDialog(this, this.getString(R.string.remove_remote_apps_body),
          {
            presenter.updatePushes(
                this@SettingsController.resources!!.getString(R.string.app_name),
                activity!!.packageName,
                getDeviceNameForNotification())
          },
          {
            presenter.registerPushes(
                this@SettingsController.resources!!.getString(R.string.app_name),
                activity!!.packageName,
                getDeviceNameForNotification())
          })
    }
  }

  private fun showFeedback() = presenter.showFeedback()

  /**
   * Returns early without a view, so the activity!! below is not reached then.
   */
  private fun checkGoogleTrafficVisibility() {
    if (view == null) return
    // Traffic shows for the Jalberix layer, or for a layer in 1..4 when the map type is
    // MAP_GOOGLE. For example, layer 2 with any other map type hides the row and its divider.
    val isTrafficVisible = currentMapLayer == JALBERIX_MAPS.layer
        || (currentMapLayer in 1..4
        && getMapType(activity!!) == BaseMapController.Companion.MapType.MAP_GOOGLE)
    if (isTrafficVisible) {
      view?.findViewById<FrameLayout>(R.id.googleTraffic)?.visible()
      view?.findViewById<View>(R.id.googleTrafficDivider)?.visible()
    } else {
      view?.findViewById<FrameLayout>(R.id.googleTraffic)?.gone()
      view?.findViewById<View>(R.id.googleTrafficDivider)?.gone()
    }
  }

  /**
   * Turning the switch on asks the presenter to check pushes. On Android 13 and later it also
   * requests POST_NOTIFICATIONS if that permission is not granted. Turning it off unregisters
   * pushes with the same app, package and device values.
   */
  private val onNotificationsSwitchCheckedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
    if (isChecked) {
      presenter.checkPushes(resources!!.getString(R.string.app_name), activity!!.packageName,
          getDeviceNameForNotification())
      activity?.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          if (ContextCompat.checkSelfPermission(it, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 112)
          }
        }
      }

    } else {
      presenter.unregisterPushes(resources!!.getString(R.string.app_name), activity!!.packageName,
          getDeviceNameForNotification())
    }
  }


}
