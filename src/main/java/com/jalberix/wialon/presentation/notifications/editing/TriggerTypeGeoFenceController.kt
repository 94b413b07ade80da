/*
 * Loads the geofences as a multiple-choice list, checks those whose ids appear in geoFenceIds, and
 * on Next sends the checked ids as control parameters. The geoFences field keeps the loaded order,
 * so list positions map back to geofences.
 */
package com.jalberix.wialon.presentation.notifications.editing

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.google.gson.JsonObject
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity

/**
 * The geofences whose entering triggers the template (geoFenceIds: those checked at first, comma
 * separated).
 */
class TriggerTypeGeoFenceController(
    private val geoFenceIds: String = "",
    private val listener: TriggerParameterListnerer? = null
) : NotificationEditingScreen() {

    override val titleId = R.string.geofences

    private var geoFences = emptyList<GeoFenceDomainEntity>()

    override fun onViewCreated(view: View) {
        val (next, list) = showChoiceList(view, ListView.CHOICE_MODE_MULTIPLE)
        next.setOnClickListener {
            // Checked geofences 3 and 8 give "3,8"; when none are loaded or checked the joined
            // string is empty.
            val ids = geoFences.filterIndexed { index, _ -> list.isItemChecked(index) }.joinToString(",") { it.id.toString() }
            listener?.parametersChanged(JsonObject().apply {
                addProperty("geozone_ids", ids)
                addProperty("type", 0)
            }.toString())
        }
        component.getGeoFences.execute { either ->
            either.either({ }, {
                geoFences = it
                list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_multiple_choice, it.map { geoFence -> geoFence.name })
                // Ids are matched as strings, so "12,7" checks the geofences whose ids print as 12
                // and 7.
                val checkedIds = geoFenceIds.split(",")
                it.forEachIndexed { index, geoFence -> if (geoFence.id.toString() in checkedIds) list.setItemChecked(index, true) }
            })
        }
    }
}
