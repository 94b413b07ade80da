package com.jalberix.wialon.presentation.map.base

import android.content.Context
import com.jalberix.wialon.BuildConfig

/**
 * The app has no map screen here; this holds what settings asks of maps: which map SDK the build
 * shows its maps with.
 */
class BaseMapController {

    companion object {
        enum class MapType { MAP_GOOGLE, MAP_JALBERIX }

        fun getMapType(context: Context): MapType =
            if (BuildConfig.MAPS_API == "GoogleMaps" && !BuildConfig.IS_DISABLED_GOOGLE) MapType.MAP_GOOGLE else MapType.MAP_JALBERIX
    }
}
