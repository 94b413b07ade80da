/*
 * Holds the signed-in session in memory: the session and user from sign-in, resource rights and
 * measures, mobile apps, monitoring ids, camera settings and many plain fields. initSession must
 * run first; before it and after logout, the getters fall back to empty strings, zeros or nulls.
 * SharedPreferences keeps the server URL, monitoring mode, unit grouping, geofence tab and the
 * settings behind the Preference delegates, so those survive logout and restarts. Monitoring ids
 * are keyed by the hosting flag, so each of the two modes keeps its own lists.
 */
package com.jalberix.wialon.data.repository.session

import android.content.Context
import android.content.SharedPreferences
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.data.model.ProfileTypeLibraryItemData
import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.data.model.UserData
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.UnitStreamsSettingsData
import com.jalberix.wialon.data.repository.map.MapProviderData
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.data.utils.ServerTime
import com.jalberix.wialon.data.wialon.ItemType
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The session lives in memory and ends with the process; the user's choices (server address,
 * display settings) are kept in SharedPreferences.
 */
@Singleton
class SessionLocalImpl @Inject constructor(context: Context) : SessionLocal {

    private val preferences: SharedPreferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    private var user: UserData? = null
    private var session: SessionData? = null
    /**
     * Daylight-saving periods as (from, to) pairs in seconds, with the end excluded; setDst fills
     * this.
     */
    private var dst = emptyList<Pair<Long, Long>>()
    /**
     * Keyed by resource id, holding the user's access bits; resourceMeasure below holds that
     * resource's measure system.
     */
    private var resourceAccess = mapOf<Long, Long>()
    private var resourceMeasure = mapOf<Long, Int>()
    private val mobileApps = mutableListOf<MobileAppData>()
    /**
     * Keyed by the hosting flag: true holds the hosting list and false the mobile one.
     */
    private var monitoringUnits = mutableMapOf<Boolean, List<Long>>()
    /**
     * For each mode, maps a group id to the ids of that group's units.
     */
    private var monitoringGroups = mutableMapOf<Boolean, Map<Long, List<Long>>>()
    private val streamsSettings = mutableMapOf<Long, UnitStreamsSettingsData>()
    /**
     * Settings for one video file, keyed by unit and file timestamp; an entry here takes
     * precedence over that unit's streamsSettings.
     */
    private val cameraVisibility = mutableMapOf<Pair<Long, String>, UnitStreamsSettingsData>()

    /**
     * Copies the sign-in state in. The mobile app list is rebuilt, not merged. The server URL is
     * also written to preferences, so serverUrl still returns it after logout.
     */
    override fun initSession(session: SessionData) {
        this.session = session
        user = session.user
        serverTime = session.serverTime
        mobileApps.clear()
        session.user.mobileApps?.let { mobileApps.addAll(it) }
        preferences.edit().putString(SERVER_URL, session.serverUrl).apply()
    }

    /**
     * Clears only in-memory session state. Preferences stay as they are, and so do serverTime, the
     * stream and camera settings, typeLibrary, videoToken and the video-map unit.
     */
    override fun logout() {
        session = null
        user = null
        dst = emptyList()
        resourceAccess = emptyMap()
        resourceMeasure = emptyMap()
        mobileApps.clear()
        monitoringUnits.clear()
        monitoringGroups.clear()
        notificationTemplates = emptyList()
        reportTemplates = emptyList()
        resources = emptyList()
        mapProviderKeys = emptyList()
        currentUnitId = null
        token = null
    }

    override fun updateUserFields(user: UserData) {
        this.user = user
    }

    /**
     * Changing the server is refused in builds whose IS_BULD_FOR_MDM flag is set.
     */
    override fun canChangeServer(): Boolean = !BuildConfig.IS_BULD_FOR_MDM

    override fun addMobileApp(mobileAppData: MobileAppData) {
        // Adds without checking for duplicates; removeMobileApp drops every entry with the same
        // id.
        mobileApps.add(mobileAppData)
    }

    override fun removeMobileApp(mobileAppData: MobileAppData) {
        mobileApps.removeAll { it.id == mobileAppData.id }
    }

    /**
     * Matches on the push token and returns null when no app has it.
     */
    override fun getMobileApp(fcmToken: String): MobileAppData? = mobileApps.firstOrNull { it.token == fcmToken }

    /**
     * Both sets follow the mode stored in preferences. They are fresh copies, so callers may
     * change them.
     */
    override fun getAllSessionIds(isUnitsMonitoringMode: Boolean): Map<ItemType, MutableSet<Long>> = mapOf(
        ItemType.UNIT to getMonitoringUnitIds(isHostingMonitoringMode, isUnitsMonitoringMode).toMutableSet(),
        ItemType.UNIT_GROUP to getMonitoringGroupsIds(isHostingMonitoringMode).toMutableSet()
    )

    override fun getMonitoringGroupsIds(isHosting: Boolean): List<Long> = monitoringGroups[isHosting]?.keys?.toList() ?: emptyList()

    /**
     * The units tab lists the units themselves; elsewhere the units of the groups count too.
     */
    override fun getMonitoringUnitIds(isHosting: Boolean, isUnitsTab: Boolean): List<Long> {
        val units = monitoringUnits[isHosting] ?: emptyList()
        if (isUnitsTab) return units
        // Units from the groups are merged in and duplicates dropped, keeping the first
        // occurrence. For example, units [1, 2] and a group [2, 3] give [1, 2, 3].
        return (units + (monitoringGroups[isHosting]?.values?.flatten() ?: emptyList())).distinct()
    }

    override fun updateMonitoringIds(units: List<Long>, isHosting: Boolean) {
        // Replaces the direct unit list for one mode and leaves the other mode as it is.
        monitoringUnits[isHosting] = units
    }

    override fun updateMonitoringIds(groups: Map<Long, List<Long>>, isHosting: Boolean) {
        // Replaces the group map for one mode only.
        monitoringGroups[isHosting] = groups
    }

    override fun setMonitoringMode(isHosting: Boolean) {
        // isHostingMonitoringMode reads this stored value back and defaults to true.
        preferences.edit().putBoolean(HOSTING_MODE, isHosting).apply()
    }

    override fun getResourceAccess(resourceId: Long): Long? = resourceAccess[resourceId]

    override fun setResourceAccess(userAccessLevel: Map<Long, Long>) {
        resourceAccess = userAccessLevel
    }

    /**
     * A resource with no entry falls back to the user's own measure.
     */
    override fun getResourceMeasure(resourceId: Long): Int = resourceMeasure[resourceId] ?: measureUser

    override fun setResourceMeasure(measureResource: Map<Long, Int>) {
        resourceMeasure = measureResource
    }

    override fun setDst(dstFrom1: Long, dstTo1: Long, dstFrom2: Long?, dstTo2: Long?) {
        // The second period counts only when both of its ends are given; if either is null, only
        // one period is kept.
        dst = listOfNotNull(dstFrom1 to dstTo1, if (dstFrom2 != null && dstTo2 != null) dstFrom2 to dstTo2 else null)
    }

    /**
     * time in ms; the zone gains an hour inside a daylight-saving period (kept in seconds).
     */
    override fun getServerTimeWithDstZone(time: Long): ServerTime {
        // time is in milliseconds and the periods are in seconds. For example, 1000500 ms is 1000
        // s: a period (900, 1000) excludes it because until drops the end, while (900, 1001)
        // includes it.
        val inDst = dst.any { (from, to) -> time / 1000 in from until to }
        // timeZone is in seconds and the offset returned is in milliseconds. For example, zone
        // 10800 inside a period gives (10800 + 3600) × 1000 = 14400000.
        return ServerTime(time, (timeZone + if (inDst) 3600 else 0) * 1000L)
    }

    override fun getUnitStreamsSettings(unitId: Long): UnitStreamsSettingsData =
        streamsSettings[unitId] ?: UnitStreamsSettingsData()

    override fun saveUnitStreamsSettings(unitId: Long, settings: UnitStreamsSettingsData) {
        streamsSettings[unitId] = settings
    }

    /**
     * A file without its own entry uses the unit's settings, which in turn default to no hidden
     * cameras.
     */
    override fun getVideoFilesCameraVisibilitySettings(unitId: Long, fileTimestamp: String): UnitStreamsSettingsData =
        cameraVisibility[unitId to fileTimestamp] ?: getUnitStreamsSettings(unitId)

    override fun saveVideoFilesCameraVisibilitySettings(unitId: Long, fileTimestamp: String, settings: UnitStreamsSettingsData) {
        cameraVisibility[unitId to fileTimestamp] = settings
    }

    override fun saveUnitForVideoMap(item: UnitData) {
        unitForVideoMap = item
    }

    override fun saveVideoMapUnitId(unitId: Long?) {
        videoMapUnitID = unitId
    }

    /**
     * Read from the device's default locale on each call, for example "en"; it is not stored.
     */
    override fun getlang(): String = Locale.getDefault().language

    override fun setUseGroupUnits(value: Boolean) {
        preferences.edit().putBoolean(GROUP_UNITS, value).apply()
    }

    override val addressFormatCityRadius: Double? = null
    override val addressFormatDistFromUnit: Double? = null
    override val addressFormatFlags: Int? = null
    override val ajaxVersion: String get() = session?.ajaxVersion ?: ""
    override val allResourcesAccess: Map<Long, Long> get() = resourceAccess
    override val currentResourceAccess: Long? get() = resourceAccess[resourceId]
    override val currentResourceMeasure: Int get() = getResourceMeasure(resourceId)
    override val dateOfExpiration: Long? get() = session?.dateOfExpiration
    override val dateOfExpirationAlert: Pair<Long, String> get() = (dateOfExpiration ?: 0L) to (userName ?: "")
    override val deviceDensity: Int get() = 160
    /**
     * The first map provider key decides the geocoding provider; it is empty until mapProviderKeys
     * is set.
     */
    override val geoCodingProvider: String get() = mapProviderKeys.firstOrNull()?.provider ?: ""
    override val geoFencesTab: Int get() = preferences.getInt(GEOFENCES_TAB, 0)
    override val gisSid: String get() = session?.gisSid ?: ""
    override val gprsDuration: Long? = null
    override val isHostingMonitoringMode: Boolean get() = preferences.getBoolean(HOSTING_MODE, true)
    /**
     * ajaxVersion is parsed as an integer, and non-numeric text counts as Int.MAX_VALUE, which
     * makes both checks false. For example, "2210" is lower than 2304 but not lower than 2204.
     */
    override val isLocalVersionLowerThan2204: Boolean get() = (ajaxVersion.toIntOrNull() ?: Int.MAX_VALUE) < 2204
    override val isLocalVersionLowerThan2304: Boolean get() = (ajaxVersion.toIntOrNull() ?: Int.MAX_VALUE) < 2304
    override val isParametersAvailable: Boolean get() = user != null
    override val isWialonLocalExpired: Boolean get() = session?.isServerExpired ?: false
    override val mapZones = HashMap<Long, List<Long>>()
    override val measureUser: Int get() = user?.measureUser ?: 0
    override val mobileAppProperties: List<MobileAppData> get() = mobileApps
    override val resourceId: Long get() = user?.resourceId ?: 0
    /**
     * Returns the URL last stored by initSession, or otherwise the build's SDK_URL.
     */
    override val serverUrl: String get() = preferences.getString(SERVER_URL, null) ?: BuildConfig.SDK_URL
    /**
     * The String hashCode of serverUrl, so the same URL text gives the same value on every run.
     */
    override val serverUrlHash: Int get() = serverUrl.hashCode()
    /**
     * serverTime is kept in seconds and is scaled to milliseconds before the daylight check.
     */
    override val serverTimeWithZone: ServerTime get() = getServerTimeWithDstZone(serverTime * 1000)
    override val shownGeoFences = HashMap<Long, List<Long>>()
    override val shownGeoFencesInGroups = HashMap<Long, List<Long>>()
    override val sid: String get() = session?.sid ?: ""
    override val timeZone: Int get() = session?.timeZone ?: 0
    override val timeZoneInServerFormat: Int get() = timeZone
    override var unitForVideoMap: UnitData? = null
        private set
    /**
     * Lists for the units tab, without group units: false is the mobile mode's list and true the
     * hosting one's.
     */
    override val updatedMobileMonitoringUnitIds: List<Long> get() = getMonitoringUnitIds(false, true)
    override val updatedMonitoringUnitIds: List<Long> get() = getMonitoringUnitIds(true, true)
    override val userAccessLevel: Long get() = user?.userAccessLevel ?: 0
    override val userEmail: String? get() = session?.userEmail
    override val userId: Long get() = user?.id ?: 0
    override val userMoveDuration: Long = 0
    override val userName: String? get() = user?.name
    override var videoMapUnitID: Long? = null
        private set
    override val zonesFlag: Int = 0
    override val isGroupUnits: Boolean get() = preferences.getBoolean(GROUP_UNITS, false)

    override var addUnitsIfMonitoringListIsEmpty: Boolean = true
    override var currentUnitId: Long? = null
    /**
     * Delegated, so every read and write goes straight to preferences; no copy is held in this
     * object.
     */
    override var dateTimeFormat: String by stringPreference("dateTimeFormat", "yyyy-MM-dd HH:mm:ss")
    override var firstWeekDay: Int = 1
    override var lastUserRefreshTime: Long = 0
    override var mapLayer: Int by intPreference("mapLayer", 0)
    override var mapProviderKeys: List<MapProviderData> = emptyList()
    override var notificationTemplates: List<NotificationData> = emptyList()
    override var reportTemplates: List<ReportTemplateData> = emptyList()
    override var resources: List<String> = emptyList()
    override var serverTime: Long = 0
    override var typeLibrary: List<ProfileTypeLibraryItemData> = emptyList()
    override var videoToken: String = ""
    override var geoFencesParam: String? = null
    override var token: String? = null
    override var isExpirationAlertFull: Boolean by booleanPreference("isExpirationAlertFull", false)
    override var isIgnoreGeoFencesVisibilityUpdate: Boolean = false
    override var isShowDirection: Boolean by booleanPreference("isShowDirection", true)
    override var isShowZoomButton: Boolean by booleanPreference("isShowZoomButton", false)
    override var isSidChanged: Boolean = false
    override var isUseGeoFences: Boolean by booleanPreference("isUseGeoFences", false)
    override var isUseGeoFencesInsteadAddress: Boolean by booleanPreference("isUseGeoFencesInsteadAddress", false)
    override var isUseGoogleTraffic: Boolean by booleanPreference("isUseGoogleTraffic", false)
    override var isUseUnitIcon: Boolean by booleanPreference("isUseUnitIcon", true)
    override var isUseUnitName: Boolean by booleanPreference("isUseUnitName", true)
    override var infoSections: String by stringPreference("infoSections", "")
    override var isInfoTooltipShown: Boolean by booleanPreference("isInfoTooltipShown", false)

    /**
     * Each read asks SharedPreferences directly. Writes use apply, which updates the in-memory
     * preferences at once and saves to disk in the background.
     */
    private fun booleanPreference(key: String, default: Boolean) = Preference(
        { preferences.getBoolean(key, default) }, { preferences.edit().putBoolean(key, it).apply() })

    private fun intPreference(key: String, default: Int) = Preference(
        { preferences.getInt(key, default) }, { preferences.edit().putInt(key, it).apply() })

    /**
     * A missing key reads as the given default.
     */
    private fun stringPreference(key: String, default: String) = Preference(
        { preferences.getString(key, null) ?: default }, { preferences.edit().putString(key, it).apply() })

    /**
     * Adapts a read function and a write function to Kotlin property delegation; the owner and the
     * property passed in are ignored.
     */
    private class Preference<T>(val read: () -> T, val write: (T) -> Unit) : ReadWriteProperty<Any, T> {
        override fun getValue(thisRef: Any, property: KProperty<*>): T = read()
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) = write(value)
    }

    companion object {
        private const val SERVER_URL = "serverUrl"
        private const val HOSTING_MODE = "isHostingMonitoringMode"
        private const val GROUP_UNITS = "isGroupUnits"
        private const val GEOFENCES_TAB = "geoFencesTab"
    }
}
