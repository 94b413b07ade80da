package com.jalberix.wialon.data.model.item

/**
 * A server item kept as a map of its fields; put stores only the fields the item has.
 */
abstract class ItemData {

    enum class Field { ID, NAME, PROPERTY, USER_ACCESS_LEVEL, MEASURE_SYSTEM, MOBILE_APP }

    protected val fields = mutableMapOf<Field, Any?>()

    protected abstract val availableFields: Set<Field>

    fun put(field: Field, value: Any?) {
        if (field in availableFields) fields[field] = value
    }
}
