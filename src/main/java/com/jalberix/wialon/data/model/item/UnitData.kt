/*
 * A unit item that keeps only an id and a name in the field map; the getters cast those entries
 * back.
 */
package com.jalberix.wialon.data.model.item

class UnitData(id: Long, name: String) : ItemData() {

    override val availableFields = setOf(Field.ID, Field.NAME)

    init {
        put(Field.ID, id)
        put(Field.NAME, name)
    }

    val id: Long get() = fields[Field.ID] as Long
    val name: String get() = fields[Field.NAME] as String
}
