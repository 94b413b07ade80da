/*
 * Turns the number of a selectable map layer into its display name: three layers take it from
 * string resources and the last from the build's MAPS_NAME.
 */
package com.jalberix.wialon.presentation.map.base

import android.content.Context
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.R

/**
 * The map layers a user can choose, by their layer numbers (Google's are 1..4).
 */
class MapLayers {

    enum class Layers(val layer: Int) {
        GOOGLE_MAPS(1),
        OSM(10),
        YANDEX(11),
        JALBERIX_MAPS(13)
    }

    companion object {
        /**
         * Compares the number with each layer's value, so 10 gives the OSM string, and a number
         * none has, such as 12, gives an empty string.
         */
        fun getLayerName(layer: Int, context: Context): String = when (layer) {
            Layers.GOOGLE_MAPS.layer -> context.getString(R.string.map_layer_google)
            Layers.OSM.layer -> context.getString(R.string.map_layer_osm)
            Layers.YANDEX.layer -> context.getString(R.string.map_layer_yandex)
            Layers.JALBERIX_MAPS.layer -> BuildConfig.MAPS_NAME
            else -> ""
        }
    }
}
