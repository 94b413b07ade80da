/*
 * Maps the Settings entity onto stored values and registers this device for pushes with the
 * server. Reading settings assembles one Settings from the session's fields plus three values from
 * this class's preferences, and writing splits it back the same way. Each push method first
 * fetches the user's mobile-app list fresh, then matches entries by this device's token or by the
 * given name, so nothing about registrations is cached locally. User messages come from the
 * notifications that SessionRepositoryImpl loaded at sign-in.
 */
package com.jalberix.wialon.data.repository.settings

import android.content.Context
import com.google.gson.JsonObject
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.session.SessionRepositoryImpl
import com.jalberix.wialon.data.wialon.WialonApi
import com.jalberix.wialon.domain.entities.PushState
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.domain.repository.SettingsRepository
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Settings kept on the device: the display ones in the session's preferences, the rest in their
 * own. No push service is had here: the device's push token is one the app makes once and keeps.
 */
@Singleton
class SettingsRepositoryImpl @Inject constructor(
    context: Context,
    private val session: SessionLocal,
    private val sessionRepository: SessionRepositoryImpl,
    private val api: WialonApi
) : SettingsRepository {

    private val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * The first read makes a random token and saves it. SharedPreferences.apply updates the
     * in-memory copy at once, so later reads return the same token even before the disk write
     * ends.
     */
    private val pushToken: String
        get() = preferences.getString(PUSH_TOKEN, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(PUSH_TOKEN, it).apply() }

    /**
     * Defaults when never saved: history events shown, ringtone id 0 and block-screen mode 0.
     */
    override var settings: Settings
        get() = Settings(session.mapLayer, session.isUseGoogleTraffic, session.isShowZoomButton, session.isUseGeoFences,
            session.isGroupUnits, session.isUseUnitIcon, session.isUseUnitName, session.isUseGeoFencesInsteadAddress,
            preferences.getBoolean(HISTORY_EVENTS, true), preferences.getInt(RINGTONE, 0), preferences.getInt(BLOCK_SCREEN, 0))
        set(value) {
            session.mapLayer = value.currentMapLayer
            session.isUseGoogleTraffic = value.isUseGoogleTraffic
            session.isShowZoomButton = value.isShowZoomButton
            session.isUseGeoFences = value.isShowGeofences
            session.setUseGroupUnits(value.isClustering)
            session.isUseUnitIcon = value.isUseIcon
            session.isUseUnitName = value.isUseUnitName
            session.isUseGeoFencesInsteadAddress = value.isUseGeofencesInsteadAddress
            preferences.edit().putBoolean(HISTORY_EVENTS, value.isShowNotificationEventsInHistory)
                .putInt(RINGTONE, value.ringtoneId).putInt(BLOCK_SCREEN, value.blockScreenMode).apply()
        }

    override var isNotificationEnabledByUser: Boolean
        get() = preferences.getBoolean(NOTIFICATIONS, false)
        set(value) = preferences.edit().putBoolean(NOTIFICATIONS, value).apply()

    override var navigationMenuOrder: List<Int>
        get() = preferences.getString(MENU_ORDER, "")!!.split(',').mapNotNull { it.toIntOrNull() }
        set(value) = preferences.edit().putString(MENU_ORDER, value.joinToString(",")).apply()

    /**
     * Null when the user has no expiration date; otherwise that date paired with the session's
     * server time.
     */
    override val expiration: Pair<Long, Long>? get() = session.dateOfExpiration?.let { it to session.serverTime }

    override val userMessages: List<UserMessage> get() = sessionRepository.userNotifications.map { UserMessage(it.text, it.isRead) }

    override fun checkPushes(name: String): PushState {
        val apps = mobileApps()
        return when {
            // The token match is checked first, so an entry carrying this device's token counts as
            // registered whatever its name. Example: apps (X, other token) and (Y, this token)
            // with name X give REGISTERED; without the second entry they give DUPLICATE.
            apps.any { it["token"].asString == pushToken } -> PushState.REGISTERED
            apps.any { it["name"].asString == name } -> PushState.DUPLICATE
            else -> PushState.NOT_REGISTERED
        }
    }

    override fun registerPushes(name: String) {
        api.call("user/register_mobile_app", app(name))
    }

    override fun replacePushes(name: String) {
        // Removes every entry with this name, from any device, before adding this device's entry.
        mobileApps().filter { it["name"].asString == name }.forEach { unregister(it) }
        registerPushes(name)
    }

    override fun updatePushToken(name: String) {
        // Only the first entry with this name is updated, sending its id with the name and current
        // token; with no such entry, nothing is sent.
        mobileApps().firstOrNull { it["name"].asString == name }?.let {
            api.call("user/update_mobile_app", app(name).apply { add("id", it["id"]) })
        }
    }

    override fun unregisterPushes(name: String) {
        // Removes every entry carrying this device's token, whatever its name.
        mobileApps().filter { it["token"].asString == pushToken }.forEach { unregister(it) }
    }

    private fun mobileApps() = api.call("user/get_mobile_apps").asJsonArray.map { it.asJsonObject }

    private fun unregister(app: JsonObject) = api.call("user/unregister_mobile_app", JsonObject().apply { add("id", app["id"]) })

    private fun app(name: String) = JsonObject().apply {
        addProperty("name", name)
        addProperty("token", pushToken)
    }

    companion object {
        private const val PUSH_TOKEN = "pushToken"
        private const val HISTORY_EVENTS = "isShowNotificationEventsInHistory"
        private const val RINGTONE = "ringtoneId"
        private const val BLOCK_SCREEN = "blockScreenMode"
        private const val NOTIFICATIONS = "isNotificationEnabledByUser"
        private const val MENU_ORDER = "navigationMenuOrder"
    }
}
