package com.jalberix.wialon.presentation.notifications.templates

import android.content.Context
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.presentation.model.ItemModel

/**
 * A notification template: notificationType is the text of the messages it sends, dataType what
 * triggers it (null for a trigger this app does not know), controlParameters the trigger's JSON
 * object and notificationActions a JSON array. Flag 0x02 means disabled; id 0 a new template.
 */
class NotificationTemplateModel(
    val notificationName: String,
    val notificationType: String,
    val notificationUnits: List<ItemModel>,
    val notificationActions: String,
    val controlParameters: String,
    val dataType: NotificationType?,
    val id: Long = 0,
    val resourceId: Long = 0,
    var flags: Int = 0
) {
    val name: String get() = notificationName
    val controlType: NotificationType? get() = dataType
    var selectedForDeletion = false

    /**
     * The trigger's parameters in words, e.g. "Speed out of 0–50" or "Entering Berlin centre";
     * empty for triggers without parameters.
     */
    fun getDescription(context: Context, geoFences: List<GeoFenceDomainEntity>): String {
        val parameters = runCatching { JsonParser.parseString(controlParameters).asJsonObject }.getOrNull() ?: return ""
        fun value(name: String) = parameters[name]?.asString ?: ""
        return when (controlType) {
            NotificationType.SPEED -> context.getString(R.string.description_speed, value("min_speed"), value("max_speed"))
            NotificationType.GEOFENCES -> {
                val ids = value("geozone_ids").split(",")
                val names = geoFences.filter { it.resourceId == resourceId && it.id.toString() in ids }.joinToString { it.name }
                context.getString(R.string.description_geofences, names)
            }
            NotificationType.PARAMETER_IN_MESSAGE ->
                context.getString(R.string.description_parameter, value("param"), value("lower_bound"), value("upper_bound"))
            else -> ""
        }
    }
}
