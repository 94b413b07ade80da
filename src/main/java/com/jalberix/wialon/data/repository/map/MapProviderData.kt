/*
 * Holds a map provider's name together with the key it uses.
 */
package com.jalberix.wialon.data.repository.map

data class MapProviderData(val provider: String, val key: String)
