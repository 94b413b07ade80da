/*
 * Shows two bound fields and a single-choice list of the parameter names loaded for unitsIds. Next
 * sends the chosen name and the parsed bounds as control parameters. The names field holds the
 * loaded list, and list positions index into it. When the preset parameter is among the loaded
 * names, that name is checked and Next is enabled.
 */
package com.jalberix.wialon.presentation.notifications.editing

import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import com.google.gson.JsonObject
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.util.enable

/**
 * A parameter of the units' messages (the names their last messages have) and the value range
 * inside which the template triggers; an empty bound is left open.
 */
class TriggerTypeParamInMessageController(
    private val unitsIds: List<Long> = emptyList(),
    private val parameter: String = "",
    private val listener: TriggerParameterListnerer? = null
) : NotificationEditingScreen() {

    override val titleId = R.string.parameter_in_message

    private var names = emptyList<String>()

    override fun onViewCreated(view: View) {
        val lower = view.findViewById<EditText>(R.id.firstValue).apply { visible(); setHint(R.string.lower_bound) }
        val upper = view.findViewById<EditText>(R.id.secondValue).apply { visible(); setHint(R.string.upper_bound) }
        val (next, list) = showChoiceList(view, ListView.CHOICE_MODE_SINGLE)
        next.setOnClickListener {
            listener?.parametersChanged(JsonObject().apply {
                // The checked row's position indexes names, which has the same order as the
                // adapter.
                addProperty("param", names[list.checkedItemPosition])
                addProperty("kind", 0)
                // A bound that does not parse as a number, an empty field included, is left out of
                // the object: "12.5" adds 12.5 and "abc" adds nothing.
                lower.text.toString().toDoubleOrNull()?.let { addProperty("lower_bound", it) }
                upper.text.toString().toDoubleOrNull()?.let { addProperty("upper_bound", it) }
            }.toString())
        }
        // A failed load leaves the list empty with nothing checked.
        component.getUnitParameterNames.params(unitsIds).execute { either ->
            either.either({ }, {
                names = it
                list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_single_choice, it)
                if (parameter in it) {
                    list.setItemChecked(it.indexOf(parameter), true)
                    next.enable()
                }
            })
        }
    }
}
