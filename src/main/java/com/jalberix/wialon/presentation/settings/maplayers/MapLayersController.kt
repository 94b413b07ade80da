/*
 * Fills the shared choice dialog with map layers, with the current layer kept in args under
 * CURRENT. The picked layer's value goes to the target controller, which must implement
 * MapLayersListener.
 */
package com.jalberix.wialon.presentation.settings.maplayers

import android.os.Bundle
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.data.Features
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.MapLayers
import com.jalberix.wialon.presentation.settings.ChoiceDialogController

/**
 * The map layers to choose from: Google's only where the maps are Google's, Yandex's only where
 * the build can show them.
 */
class MapLayersController(args: Bundle) : ChoiceDialogController(args) {

    interface MapLayersListener {
        fun layerChanged(currentMapLayer: Int)
    }

    constructor(currentMapLayer: Int, listener: MapLayersListener) : this(bundleOf(CURRENT to currentMapLayer)) {
        // The listener must itself be a Controller, or this cast throws.
        targetController = listener as Controller
    }

    override val titleId = R.string.map_layers

    override fun choices() = MapLayers.Layers.values().filter {
        when (it) {
            // activity!! throws if choices are asked for while the controller has no activity.
            MapLayers.Layers.GOOGLE_MAPS -> BaseMapController.getMapType(activity!!) == BaseMapController.Companion.MapType.MAP_GOOGLE
            MapLayers.Layers.YANDEX -> Features.isNeedShowYandexMap()
            else -> true
        }
    }.map { it.layer to MapLayers.getLayerName(it.layer, activity!!) }

    override fun chosen(value: Int) = (targetController as MapLayersListener).layerChanged(value)
}
