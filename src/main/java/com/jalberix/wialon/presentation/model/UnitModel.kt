/*
 * Holds a unit as the screens show it and makes it Parcelable through Java serialization.
 * writeToParcel stores the whole object as a single Serializable, and CREATOR reads it back with a
 * cast.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitState
import java.io.Serializable

/**
 * A unit as the screens show it. Fields: id → (name, value). Counters: mileage in the unit's
 * measure system (measureSystem), engine hours, GPRS traffic in KB.
 */
data class UnitModel(
    val id: Long,
    val name: String,
    val state: UnitState,
    val position: Position?,
    val userAccessLevel: Long?,
    val measureSystem: Int?,
    val userMeasureSystem: Int?,
    val hasCommands: Boolean,
    val hasReportTemplates: Boolean,
    val mileageCounter: Long?,
    val engineHoursCounter: Long,
    val gprsCounter: Long,
    val uniqueId: String,
    val phone: String,
    val customFields: Map<Long, Pair<String, String>>?,
    val adminFields: Map<Long, Pair<String, String>>?,
    val profileFields: List<Pair<String, String>>?,
    val parameters: List<Pair<String, String>>?,
    val trailer: List<Pair<String, Long>>?,
    val drivers: List<String>?
) : Parcelable, Serializable {

    /**
     * No file descriptors are written, so there are no special contents to report.
     */
    override fun describeContents(): Int = 0

    /**
     * Writing requires every field's runtime value to be serializable; a value that isn't makes
     * this call throw.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
     * Parcelable reading looks up.
     */
    companion object CREATOR : Parcelable.Creator<UnitModel> {
        // The cast matches the single Serializable that writeToParcel stored.
        override fun createFromParcel(source: Parcel): UnitModel = source.readSerializable() as UnitModel

        override fun newArray(size: Int): Array<UnitModel?> = arrayOfNulls(size)
    }
}
