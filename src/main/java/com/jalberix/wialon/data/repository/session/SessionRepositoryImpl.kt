/*
 * Signs a user in against a chosen server, saves the resulting session through SessionLocal, and
 * exposes values read back from it. login runs two requests in order. First core/login, whose
 * answer is saved with initSession. Then core/post_login_data, whose answer is parsed into
 * DataToUpdatePostLogin and written back by apply. loadDataToUpdatePostLogin fills featureFlags
 * and apply reads it, so apply must run after that load. The info-section layout is kept as JSON
 * in the session, while the notification filter name lives only in memory.
 */
package com.jalberix.wialon.data.repository.session

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalberix.wialon.data.Features
import com.jalberix.wialon.data.model.DataToUpdatePostLogin
import com.jalberix.wialon.data.model.InfoSectionType
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.data.model.UserData
import com.jalberix.wialon.data.model.UserNotificationModel
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.model.item.UserPropertyData
import com.jalberix.wialon.data.repository.map.MapProviderData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.data.wialon.WialonApi
import com.jalberix.wialon.domain.entities.InfoSectionItem
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionRepositoryImpl @Inject constructor(
    private val session: SessionLocal,
    private val api: WialonApi
) : SessionRepository {

    /** The information messages for the user, loaded after sign-in. */
    var userNotifications: List<UserNotificationModel> = emptyList()
        /**
         * Written only by apply after sign-in; SettingsRepositoryImpl reads it for its user
         * messages.
         */
        private set

    override val serverUrl: String get() = session.serverUrl
    override val isSignedIn: Boolean get() = session.sid.isNotEmpty()
    override val userName: String? get() = session.userName
    override val isLocalVersionLowerThan2204: Boolean get() = session.isLocalVersionLowerThan2204

    /** Every section type in the info's order: as saved, else shown and closed. */
    override var infoSections: List<InfoSectionItem>
        get() {
            // Gson gives null when nothing parses to an array, and the fallback then makes every
            // type start from its default below.
            val saved = Gson().fromJson(session.infoSections, Array<InfoSectionItem>::class.java) ?: emptyArray()
            // Builds one item per InfoSectionType in the enum's order, taking the first saved item
            // of that type; the saved array's own order is not kept. Example: with types A, B, C
            // and only B saved as hidden, the result is A default, B as saved, C default. Saved
            // items whose type is not in the enum are dropped, so the next save forgets them.
            return InfoSectionType.values().map { type -> saved.firstOrNull { it.type == type.type } ?: InfoSectionItem(type.type, true, false) }
        }
        set(value) {
            session.infoSections = Gson().toJson(value)
        }
    override var isInfoTooltipShown: Boolean
        get() = session.isInfoTooltipShown
        set(value) {
            session.isInfoTooltipShown = value
        }

    override fun getServerTimeWithZone(): ServerTime =
        session.serverTimeWithZone.let { ServerTime(it.timeInMs, it.zoneOffsetMs) }

    /**
     * Kept only in memory: it starts empty and is lost when the process ends.
     */
    private var checkedNotificationName = ""

    override fun getCheckedNotificationNameForFiltering(): String = checkedNotificationName

    override fun setCheckedNotificationNameForFiltering(name: String) {
        checkedNotificationName = name
    }

    /**
     * Throws FailureException from WialonApi if either request fails. A failure in the second
     * request comes after initSession, so the new session is already saved by then.
     */
    override fun login(serverUrl: String, userName: String, password: String) {
        val params = JsonObject().apply {
            addProperty("user", userName)
            addProperty("password", password)
        }
        // The server URL is passed explicitly because the call's default reads it from the
        // session, which still holds the previous value, if any.
        val result = api.call("core/login", params, serverUrl).asJsonObject
        val user = result.getAsJsonObject("user")
        val property = user.getAsJsonObject("property")
        // Fields read with ?. are optional and get null or a default; the others must be present,
        // or reading them throws.
        val userData = UserData(
            id = user["id"].asLong,
            resourceId = user["resourceId"].asLong,
            name = user["name"].asString,
            measureUser = user["measure"].asInt,
            property = property?.let { UserPropertyData(it["monitoringUnits"]?.asString, it["addUnitsIfEmpty"].asBoolean) },
            userAccessLevel = user["accessLevel"].asLong,
            mobileApps = user.getAsJsonArray("mobileApps")?.map {
                val app = it.asJsonObject
                MobileAppData(app["id"].asLong, app["name"].asString, app["token"].asString)
            }
        )
        // Saved before the post-login request, since WialonApi takes the sid and server URL for
        // that call from the session.
        session.initSession(
            SessionData(
                serverUrl = serverUrl,
                sid = result["sid"].asString,
                gisSid = result["gisSid"].asString,
                user = userData,
                userEmail = user["email"]?.asString,
                serverTime = result["serverTime"].asLong,
                timeZone = user["timeZone"]?.asInt ?: 0,
                ajaxVersion = result["ajaxVersion"].asString,
                dateOfExpiration = user["expiration"]?.asLong,
                isServerExpired = result["expired"]?.asBoolean ?: false
            )
        )
        session.addUnitsIfMonitoringListIsEmpty = userData.property.addUnitsIfMonitoringListIsEmpty
        apply(loadDataToUpdatePostLogin())
    }

    /**
     * Replaced on every sign-in by the post-login answer's features object, or by an empty one
     * when that object is absent.
     */
    private var featureFlags = JsonObject()

    private fun loadDataToUpdatePostLogin(): DataToUpdatePostLogin {
        val result = api.call("core/post_login_data").asJsonObject
        featureFlags = result.getAsJsonObject("features") ?: JsonObject()
        // Read as a pair: the first element as text, the second as an integer that apply stores as
        // the first day of the week.
        val locale = result.getAsJsonArray("locale")
        return DataToUpdatePostLogin(
            locale = locale[0].asString to locale[1].asInt,
            dst = result.getAsJsonArray("dst").map { it.asJsonArray[0].asLong to it.asJsonArray[1].asLong },
            userNotifications = result.getAsJsonArray("notifications").map {
                val message = it.asJsonObject
                UserNotificationModel(message["id"].asLong, message["text"].asString, message["time"].asLong, message["read"].asBoolean)
            },
            resourceData = result.getAsJsonArray("resources").map {
                val resource = it.asJsonObject
                ResourceData(resource["id"].asLong, resource["name"].asString, resource["accessLevel"].asLong, resource["measure"].asInt)
            },
            reportsTemplates = result.getAsJsonArray("reportTemplates").map {
                val template = it.asJsonObject
                ReportTemplateData(template["id"].asLong, template["resourceId"].asLong, template["name"].asString, template["itemType"].asString)
            },
            mapProviders = result.getAsJsonArray("mapProviders").map {
                MapProviderData(it.asJsonObject["provider"].asString, it.asJsonObject["key"].asString)
            }
        )
    }

    /**
     * An empty dst list leaves the session's daylight-saving values untouched, and a single entry
     * passes null for the second pair.
     */
    private fun apply(data: DataToUpdatePostLogin) {
        session.firstWeekDay = data.locale.second
        data.dst.getOrNull(0)?.let { first ->
            val second = data.dst.getOrNull(1)
            session.setDst(first.first, first.second, second?.first, second?.second)
        }
        userNotifications = data.userNotifications
        // associate keeps the last value when two resources share an id.
        session.setResourceAccess(data.resourceData.associate { it.id to it.accessLevel })
        session.setResourceMeasure(data.resourceData.associate { it.id to it.measure })
        session.resources = data.resourceData.map { it.name }
        session.reportTemplates = data.reportsTemplates
        session.mapProviderKeys = data.mapProviders
        // A missing flag or missing features object turns the remote flag off.
        Features.isNotificationsActionEventEnabledRemote = featureFlags["notificationsActionEvent"]?.asBoolean ?: false
    }

    /**
     * The session is cleared even when the logout request fails, and that failure still reaches
     * the caller afterwards.
     */
    override fun logout() {
        try {
            api.call("core/logout")
        } finally {
            // The session ends here even when the server cannot be told.
            session.logout()
        }
    }
}
