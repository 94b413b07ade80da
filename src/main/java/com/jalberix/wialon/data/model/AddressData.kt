package com.jalberix.wialon.data.model

/**
 * An address the server found for a point.
 */
data class AddressData(val latitude: Double, val longitude: Double, val name: String)
