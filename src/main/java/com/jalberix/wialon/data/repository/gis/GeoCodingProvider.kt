package com.jalberix.wialon.data.repository.gis

/**
 * The geocoding services an address lookup may name, by the names the map providers go by.
 */
enum class GeoCodingProvider(val provider: String) {
    OSM("osm"),
    GOOGLE("google"),
    YANDEX("yandex");

    companion object {
        /** The provider of that name, or "" for none. */
        fun providerFromName(name: String): String = values().firstOrNull { it.provider == name.lowercase() }?.provider ?: ""
    }
}
