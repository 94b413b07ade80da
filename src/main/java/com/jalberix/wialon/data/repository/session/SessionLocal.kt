/*
 * Declares the store for the logged-in session. It covers user and server identifiers, monitored
 * unit and group lists, per-resource access levels and measures, time zone and DST data, map,
 * geofence and address display options, video settings and registered mobile apps. Read-only
 * values sit beside mutable settings that callers assign directly. The address lookup reads the
 * user id, session ids, address-format values, geocoding provider and map provider keys from here
 * for each remote request.
 */
package com.jalberix.wialon.data.repository.session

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

interface SessionLocal {

    fun addMobileApp(mobileAppData: MobileAppData)
    fun canChangeServer(): Boolean
    /**
     * Groups ids by item type. The flag selects whether units monitoring mode applies.
     */
    fun getAllSessionIds(isUnitsMonitoringMode: Boolean): Map<ItemType, MutableSet<Long>>
    fun getMobileApp(fcmToken: String): MobileAppData?
    fun getMonitoringGroupsIds(isHosting: Boolean): List<Long>
    /**
     * isHosting picks which monitoring mode's list is read, and isUnitsTab further narrows the
     * unit list.
     */
    fun getMonitoringUnitIds(isHosting: Boolean, isUnitsTab: Boolean): List<Long>
    /**
     * The result is nullable, so callers must handle a resource with no stored access level.
     */
    fun getResourceAccess(resourceId: Long): Long?
    fun getResourceMeasure(resourceId: Long): Int
    fun getServerTimeWithDstZone(time: Long): ServerTime
    fun getUnitStreamsSettings(unitId: Long): UnitStreamsSettingsData
    /**
     * These settings are keyed by both the unit and a file timestamp, and they pair with
     * saveVideoFilesCameraVisibilitySettings.
     */
    fun getVideoFilesCameraVisibilitySettings(
        unitId: Long,
        fileTimestamp: String
    ): UnitStreamsSettingsData

    fun getlang(): String
    fun initSession(session: SessionData)
    fun logout()
    fun removeMobileApp(mobileAppData: MobileAppData)
    fun saveUnitForVideoMap(item: UnitData)
    fun saveUnitStreamsSettings(unitId: Long, settings: UnitStreamsSettingsData)

    fun saveVideoFilesCameraVisibilitySettings(
        unitId: Long,
        fileTimestamp: String,
        settings: UnitStreamsSettingsData
    )

    fun saveVideoMapUnitId(unitId: Long?)
    /**
     * The first DST range is required. The second may be null when only one range is known.
     */
    fun setDst(dstFrom1: Long, dstTo1: Long, dstFrom2: Long?, dstTo2: Long?)
    fun setMonitoringMode(isHosting: Boolean)
    /**
     * The map is keyed by resource id. getResourceAccess reads single entries from it.
     */
    fun setResourceAccess(userAccessLevel: Map<Long, Long>)
    fun setResourceMeasure(measureResource: Map<Long, Int>)
    fun setUseGroupUnits(value: Boolean)
    /**
     * This overload takes a flat list of unit ids. The one below takes unit ids grouped by group
     * id. In both, isHosting selects the mode whose ids are replaced.
     */
    fun updateMonitoringIds(units: List<Long>, isHosting: Boolean)
    fun updateMonitoringIds(groups: Map<Long, List<Long>>, isHosting: Boolean)
    fun updateUserFields(user: UserData)

    /**
     * These three address-format values are nullable and are passed as they are to remote address
     * requests.
     */
    val addressFormatCityRadius: Double?
    val addressFormatDistFromUnit: Double?
    val addressFormatFlags: Int?
    val ajaxVersion: String
    val allResourcesAccess: Map<Long, Long>
    val currentResourceAccess: Long?
    val currentResourceMeasure: Int
    val dateOfExpiration: Long?
    val dateOfExpirationAlert: Pair<Long, String>
    val deviceDensity: Int
    /**
     * Holds a provider name. The address lookup sends it only when mapProviderKeys has a matching
     * entry.
     */
    val geoCodingProvider: String
    val geoFencesTab: Int
    /**
     * Sent to the remote address service together with sid on every request.
     */
    val gisSid: String
    val gprsDuration: Long?
    val isHostingMonitoringMode: Boolean
    val isLocalVersionLowerThan2204: Boolean
    val isLocalVersionLowerThan2304: Boolean
    val isParametersAvailable: Boolean
    val isWialonLocalExpired: Boolean
    /**
     * Maps an id to a list of ids. The same shape is used by the two geofence maps below.
     */
    val mapZones: HashMap<Long, List<Long>>
    val measureUser: Int
    val mobileAppProperties: List<MobileAppData>
    val resourceId: Long
    val serverUrl: String
    val serverUrlHash: Int
    val serverTimeWithZone: ServerTime
    val shownGeoFences: HashMap<Long, List<Long>>
    val shownGeoFencesInGroups: HashMap<Long, List<Long>>
    val sid: String
    val timeZone: Int
    val timeZoneInServerFormat: Int
    val unitForVideoMap: UnitData?
    val updatedMobileMonitoringUnitIds: List<Long>
    val updatedMonitoringUnitIds: List<Long>
    val userAccessLevel: Long
    val userEmail: String?
    val userId: Long
    val userMoveDuration: Long
    val userName: String?
    val videoMapUnitID: Long?
    val zonesFlag: Int
    val isGroupUnits: Boolean

    var addUnitsIfMonitoringListIsEmpty: Boolean
    var currentUnitId: Long?
    var dateTimeFormat: String
    var firstWeekDay: Int
    var lastUserRefreshTime: Long
    var mapLayer: Int
    /**
     * This is assignable, so changing it changes whether later address requests carry a geocoding
     * provider.
     */
    var mapProviderKeys: List<MapProviderData>
    var notificationTemplates: List<NotificationData>
    var reportTemplates: List<ReportTemplateData>
    var resources: List<String>
    var serverTime: Long
    var typeLibrary: List<ProfileTypeLibraryItemData>
    var videoToken: String
    var geoFencesParam: String?
    var token: String?
    var isExpirationAlertFull: Boolean
    var isIgnoreGeoFencesVisibilityUpdate: Boolean
    var isShowDirection: Boolean
    var isShowZoomButton: Boolean
    /**
     * Mutable flag that callers set and clear themselves. This interface does not update it.
     */
    var isSidChanged: Boolean
    var isUseGeoFences: Boolean
    var isUseGeoFencesInsteadAddress: Boolean
    var isUseGoogleTraffic: Boolean
    var isUseUnitIcon: Boolean
    var isUseUnitName: Boolean
    /** The unit info sections as JSON, empty until first changed. */
    var infoSections: String
    var isInfoTooltipShown: Boolean

}
