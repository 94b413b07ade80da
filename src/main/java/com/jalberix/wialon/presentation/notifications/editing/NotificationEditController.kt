/*
 * Lets the user edit an existing notification template. Its trigger parameters are parsed once
 * from the template's controlParameters JSON into a mutable JsonObject, shown in range fields or a
 * geofence checklist, and written back into that same object on Save. Save builds a new model from
 * the edited name and parameter JSON and copies every other field from the template, and the
 * presenter then updates or deletes it on the server. Geofences are requested only for geofence
 * templates, and the checklist appears when they arrive.
 */
package com.jalberix.wialon.presentation.notifications.editing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.visible

/**
 * Edits a template's name and its trigger's parameters: the speed range, the value range of the
 * parameter in messages, or the geofences; Save changes it on the server, Delete removes it.
 */
class NotificationEditController(
    private val template: NotificationTemplateModel? = null
) : BaseController<NotificationEditContract.ContractView, NotificationEditContract.Presenter>(),
    NotificationEditContract.ContractView {

    private val parameters: JsonObject by lazy {
        // Parsed on first use; invalid JSON, a value that is not an object, or a missing template
        // gives an empty object, so the fields start blank. Edits pile up in this object across
        // repeated Save taps.
        runCatching { JsonParser.parseString(template!!.controlParameters).asJsonObject }.getOrDefault(JsonObject())
    }
    /**
     * Holds only geofences of the template's resource, in list order; checked rows are matched to
     * it by index.
     */
    private var geoFences = emptyList<GeoFenceDomainEntity>()

    override fun createPresenter(): NotificationEditContract.Presenter = component.notificationEditPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        container._inflate(R.layout.controller_notification_editing).apply {
            // A template is required here: with none, !! throws when the view is created.
            val template = template!!
            findViewById<Toolbar>(R.id.toolbar).apply {
                setTitle(R.string.edit_notification)
                setNavigationOnClickListener { router.popController(this@NotificationEditController) }
            }
            val name = findViewById<EditText>(R.id.name).apply { visible(); setText(template.name) }
            val firstValue = findViewById<EditText>(R.id.firstValue)
            val secondValue = findViewById<EditText>(R.id.secondValue)
            val list = findViewById<ListView>(R.id.list)
            // Picks the range keys by trigger type, e.g. SPEED gives min_speed and max_speed;
            // other types get none, so the value fields are never made visible.
            val (first, second) = rangeKeys(template.controlType)
            first?.let { field(this, R.id.firstValue, it) }
            second?.let { field(this, R.id.secondValue, it) }
            findViewById<Button>(R.id.next).apply {
                visible()
                setText(R.string.save)
                setOnClickListener {
                    // A blank name stops Save with an error on the field before anything is
                    // written into parameters.
                    if (name.text.isBlank()) {
                        name.error = context.getString(R.string.required_field)
                        return@setOnClickListener
                    }
                    // Range values go into parameters before the model is built, so the saved JSON
                    // carries them.
                    first?.let { setValue(it, firstValue.text.toString()) }
                    second?.let { setValue(it, secondValue.text.toString()) }
                    if (template.controlType == NotificationType.GEOFENCES) {
                        // Replaces geozone_ids with the checked geofences' ids joined by commas,
                        // e.g. rows 0 and 2 checked out of ids 5, 7 and 9 give "5,9"; with none
                        // checked the value is an empty string.
                        parameters.addProperty("geozone_ids",
                            geoFences.filterIndexed { index, _ -> list.isItemChecked(index) }.joinToString(",") { it.id.toString() })
                    }
                    // The new model takes only the trimmed name and the parameter JSON from the
                    // screen; type, units, actions, data type, id, resource id and flags come from
                    // the template.
                    presenter.save(NotificationTemplateModel(name.text.toString().trim(), template.notificationType,
                        template.notificationUnits, template.notificationActions, parameters.toString(), template.dataType,
                        template.id, template.resourceId, template.flags))
                }
            }
            findViewById<Button>(R.id.delete).apply {
                visible()
                setOnClickListener { presenter.delete(template) }
            }
        }

    override fun onPresenterAttached() {
        // Called once a presenter is attached; only geofence templates load the list, so for other
        // templates it never appears.
        if (template!!.controlType == NotificationType.GEOFENCES) presenter.loadGeoFences()
    }

    override fun onGeoFences(geoFences: List<GeoFenceDomainEntity>) {
        // Geofences of other resources are dropped, so the list offers only zones of the
        // template's own resource.
        this.geoFences = geoFences.filter { it.resourceId == template!!.resourceId }
        // The previously chosen ids come from the stored comma list, e.g. "5,9" gives ["5","9"];
        // without the key nothing starts checked.
        val checkedIds = parameters["geozone_ids"]?.asString?.split(",") ?: emptyList()
        view?.findViewById<ListView>(R.id.list)?.apply {
            visible()
            choiceMode = ListView.CHOICE_MODE_MULTIPLE
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice, this@NotificationEditController.geoFences.map { it.name })
            // A row is checked when its geofence id, as text, is one of the stored entries.
            this@NotificationEditController.geoFences.forEachIndexed { index, it -> setItemChecked(index, it.id.toString() in checkedIds) }
        }
    }

    override fun showFailure() {
        showMessageAlert(getString(R.string.server_error))
    }

    private fun field(view: View, id: Int, key: String) = view.findViewById<EditText>(id).apply {
        visible()
        hint = label(key)
        // Shows the current value as text, or an empty field when the key is absent.
        setText(parameters[key]?.asString ?: "")
    }

    /** The label the creation screens give a range parameter; speeds in the user's measure. */
    private fun label(key: String): String {
        // A measure of 0 labels speeds in km/h, and any other value in mph.
        val speedUnit = getString(if (component.notificationsRepository.measure == 0) R.string.kmh else R.string.mph)
        // Any key other than the three named ones gets the upper bound label, which is how
        // upper_bound is covered.
        return when (key) {
            "min_speed" -> resources!!.getString(R.string.min_speed, speedUnit)
            "max_speed" -> resources!!.getString(R.string.max_speed, speedUnit)
            "lower_bound" -> getString(R.string.lower_bound)
            else -> getString(R.string.upper_bound)
        }
    }

    /** An empty value drops the key. */
    private fun setValue(key: String, value: String) {
        // Text that does not parse, including an empty field, removes the key. A whole number is
        // stored as a long, e.g. "60" or "60.0" becomes 60, while "60.5" stays a double.
        val number = value.toDoubleOrNull()
        if (number == null) parameters.remove(key)
        else if (number % 1 == 0.0) parameters.addProperty(key, number.toLong())
        else parameters.addProperty(key, number)
    }

    /** The parameters that bound the trigger's range. */
    private fun rangeKeys(type: NotificationType?): Pair<String?, String?> = when (type) {
        // Both speed trigger types are bounded by min_speed and max_speed.
        NotificationType.SPEED, NotificationType.SPEED_GIS -> "min_speed" to "max_speed"
        // Parameter-in-message triggers bound the value with lower_bound and upper_bound.
        NotificationType.PARAMETER_IN_MESSAGE -> "lower_bound" to "upper_bound"
        else -> null to null
    }
}
