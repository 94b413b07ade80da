/*
 * Declares the remote address lookup: both methods take a user id, coordinates, optional
 * address-format values, a provider and session ids, and return resolved addresses.
 */
package com.jalberix.wialon.data.repository.gis

import com.jalberix.wialon.data.model.AddressData
import com.jalberix.wialon.data.model.PositionData

interface GisRemote {

    fun getAddress(
        uid: String,
        units: List<PositionData>,
        flags: Int? = null,
        city: Double? = null,
        dist: Double? = null,
        provider: String = "",
        gisSid: String = "",
        sid: String
    ): List<AddressData>

    /**
     * Takes plain coordinate pairs instead of position records, and its format values have no
     * defaults, so every caller must pass them, even as null.
     */
    fun getAddressWithoutCheckError(
        uid: String,
        units: List<Pair<Double, Double>>,
        flags: Int?,
        city: Double?,
        dist: Double?,
        provider: String = "",
        gisSid: String = "",
        sid: String
    ): List<AddressData>

}
