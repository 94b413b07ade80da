/*
 * Loads units and groups, lists them with the entries in selectedItems already checked, and on
 * Next reports the checked ones to the listener. The items field is filled only when loading
 * succeeds, so Next pressed earlier, or after a failed load, reports an empty list.
 */
package com.jalberix.wialon.presentation.notifications.editing

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.ItemModel

/**
 * The units and groups of units from the server to choose from; Next hands the chosen ones on.
 */
class SelectUnitsController(
    private val isMultiChoice: Boolean = true,
    private val selectedItems: List<ItemModel>? = null,
    private val listener: ItemsListener? = null
) : NotificationEditingScreen() {

    interface ItemsListener {
        fun itemChanged(selectedItems: List<ItemModel>)
    }

    override val titleId = R.string.select_units

    private var items = emptyList<ItemModel>()

    override fun onViewCreated(view: View) {
        val (next, list) = showChoiceList(view, if (isMultiChoice) ListView.CHOICE_MODE_MULTIPLE else ListView.CHOICE_MODE_SINGLE)
        // Checked rows map back by index into items, which has the same order as the adapter's
        // rows.
        next.setOnClickListener { listener?.itemChanged(items.filterIndexed { index, _ -> list.isItemChecked(index) }) }
        // A failed load is ignored and the list stays empty.
        component.getUnitsAndGroups.execute { either ->
            either.either({ }, { unitsAndGroups ->
                items = unitsAndGroups.map { ItemModel(it.id, it.name, it.unitIds != null, it.unitIds ?: emptyList()) }
                list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_multiple_choice, items.map {
                    if (it.isGroup) view.context.getString(R.string.group_name, it.name) else it.name
                })
                // Pre-checking relies on ItemModel equality, so a selected item is checked only
                // when it compares equal to the newly built one.
                items.forEachIndexed { index, item -> if (selectedItems?.contains(item) == true) list.setItemChecked(index, true) }
            })
        }
    }
}
