/*
 * Shows prefilled minimum and maximum speed fields whose hints name the unit, and on Next sends
 * both as integer control parameters. The unit text only changes the hints; the numbers are sent
 * as typed.
 */
package com.jalberix.wialon.presentation.notifications.editing

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.google.gson.JsonObject
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.visible

/**
 * The speed range outside which the template triggers, in the user's measure (0: km/h, else mph).
 * Next needs the maximum; the minimum is 0 when left empty.
 */
class TriggerTypeSpeed(
    private val minSpeed: String = "",
    private val maxSpeed: String = "",
    private val measure: Int = 0,
    private val listener: TriggerParameterListnerer? = null
) : NotificationEditingScreen() {

    override val titleId = R.string.speed_limits

    override fun onViewCreated(view: View) {
        val unit = view.context.getString(if (measure == 0) R.string.kmh else R.string.mph)
        val min = speedField(view, R.id.firstValue, R.string.min_speed, unit, minSpeed)
        val max = speedField(view, R.id.secondValue, R.string.max_speed, unit, maxSpeed)
        view.findViewById<Button>(R.id.next).apply {
            visible()
            setOnClickListener {
                // A maximum that is empty or not a whole number, e.g. "55.5", marks the field with
                // an error and sends nothing.
                val maxValue = max.text.toString().toIntOrNull() ?: return@setOnClickListener run {
                    max.error = view.context.getString(R.string.required_field)
                }
                listener?.parametersChanged(JsonObject().apply {
                    // A minimum that does not parse as a whole number becomes 0: an empty minimum
                    // and a maximum of 50 give min_speed 0 and max_speed 50.
                    addProperty("min_speed", min.text.toString().toIntOrNull() ?: 0)
                    addProperty("max_speed", maxValue)
                }.toString())
            }
        }
    }

    /**
     * Shows the field, formats its hint with the unit text and fills in the initial value.
     */
    private fun speedField(view: View, id: Int, hintId: Int, unit: String, value: String) =
        view.findViewById<EditText>(id).apply {
            visible()
            hint = view.context.getString(hintId, unit)
            setText(value)
        }
}
