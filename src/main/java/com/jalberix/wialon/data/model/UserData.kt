/*
 * Represents a user item whose id, name, property, access level, measure system and mobile apps
 * are stored in the inherited fields map, keyed by ItemData.Field. The typed getters cast the
 * stored values back to their types. resourceId and userServicesData are ordinary properties
 * outside the map. Non-nullable getters use !!, so reading one before its key is stored throws.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.data.model.item.ItemData
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.model.item.UserPropertyData

class UserData : ItemData {

    var userServicesData = UserServicesData()

    var id: Long
        get() = fields[ItemData.Field.ID]!! as Long
        private set(value) {
            fields[ItemData.Field.ID] = value
        }
    var name: String
        get() = fields[ItemData.Field.NAME]!! as String
        private set(value) {
            fields[ItemData.Field.NAME] = value
        }
    var resourceId: Long = 0
    var property: UserPropertyData
        get() = fields[ItemData.Field.PROPERTY]!! as UserPropertyData
        private set(value) {
            fields[ItemData.Field.PROPERTY] = value
        }
    var userAccessLevel: Long
        get() = fields[ItemData.Field.USER_ACCESS_LEVEL]!! as Long
        private set(value) {
            fields[ItemData.Field.USER_ACCESS_LEVEL] = value
        }
    var measureUser: Int
        get() = fields[ItemData.Field.MEASURE_SYSTEM]!! as Int
        private set(value) {
            fields[ItemData.Field.MEASURE_SYSTEM] = value
        }
    /**
     * This getter uses a nullable cast, unlike the others, so a missing MOBILE_APP entry reads as
     * null.
     */
    var mobileApps: List<MobileAppData>?
        get() = fields[ItemData.Field.MOBILE_APP] as List<MobileAppData>?
        private set(value) {
            fields[ItemData.Field.MOBILE_APP] = value
        }

    /**
     * Lists the six ItemData.Field keys backed by the typed properties above.
     */
    protected override val availableFields = setOf(
            ItemData.Field.ID,
            ItemData.Field.NAME,
            ItemData.Field.MEASURE_SYSTEM,
            ItemData.Field.PROPERTY,
            ItemData.Field.USER_ACCESS_LEVEL,
            ItemData.Field.MOBILE_APP
    )

    /**
     * Builds a partial user holding only the id and one given field. The other non-nullable
     * getters throw until their keys are stored.
     */
    constructor(id: Long, field: ItemData.Field, value: Any) : super() {
        this.id = id

        put(field, value)
        fields[field] = value
    }

    constructor(
        id: Long,
        resourceId: Long,
        name: String,
        measureUser: Int,
        property: UserPropertyData? = null,
        userServicesData: UserServicesData? = null,
        userAccessLevel: Long = 1,
        mobileApps: List<MobileAppData>? = null
    ) : super() {
        this.id = id
        this.resourceId = resourceId
        this.name = name
        // A null property falls back to UserPropertyData(null, true), so the property getter
        // cannot fail for users built by this constructor.
        this.property = property ?: UserPropertyData(null, true)
        this.measureUser = measureUser
        this.userAccessLevel = userAccessLevel
        this.mobileApps = mobileApps
        this.userServicesData = userServicesData ?: UserServicesData()
    }
}
