package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.InfoSectionItem
import com.jalberix.wialon.domain.entities.ServerTime

interface SessionRepository {
    /** The server address that the last sign-in used, or the build's one. */
    val serverUrl: String
    val isSignedIn: Boolean
    val userName: String?
    val isLocalVersionLowerThan2204: Boolean
    /** The unit info sections, each type once, with visibility and open state. */
    var infoSections: List<InfoSectionItem>
    var isInfoTooltipShown: Boolean

    fun getServerTimeWithZone(): ServerTime

    /** The name the notification history is filtered by; "" for all. */
    fun getCheckedNotificationNameForFiltering(): String
    fun setCheckedNotificationNameForFiltering(name: String)

    /** Opens a session on the server and loads what the app needs after it. */
    fun login(serverUrl: String, userName: String, password: String)
    fun logout()
}
