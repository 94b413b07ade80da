package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.PushState
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.entities.UserMessage

interface SettingsRepository {
    var settings: Settings
    var isNotificationEnabledByUser: Boolean
    /** The bottom navigation's tab ids in the user's order; empty for the default one. */
    var navigationMenuOrder: List<Int>
    /** The account's expiration date and the server's time, in seconds; null when it never expires. */
    val expiration: Pair<Long, Long>?
    val userMessages: List<UserMessage>

    /** The user's mobile apps registered for pushes, matched to this device by name and push token. */
    fun checkPushes(name: String): PushState
    fun registerPushes(name: String)
    /** Removes the apps of that name, then registers this device under it. */
    fun replacePushes(name: String)
    /** Gives the app of that name this device's push token. */
    fun updatePushToken(name: String)
    fun unregisterPushes(name: String)
}
