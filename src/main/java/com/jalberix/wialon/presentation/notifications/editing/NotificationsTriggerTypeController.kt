/*
 * Offers a fixed list of trigger types as single-choice rows and reports a tapped one to the
 * listener straight away, with no Next button. Row labels come from getNameForNotificationType in
 * TYPES order, so a row position is an index into TYPES.
 */
package com.jalberix.wialon.presentation.notifications.editing

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.notifications.utils.getNameForNotificationType
import com.jalberix.wialon.presentation.support.visible

/**
 * The triggers a new template can have; a tap hands the chosen one on.
 */
class NotificationsTriggerTypeController(
    private val selectedType: NotificationType? = null,
    private val listener: TypeListener? = null
) : NotificationEditingScreen() {

    interface TypeListener {
        fun typeChanged(type: NotificationType)
    }

    override val titleId = R.string.trigger_type

    override fun onViewCreated(view: View) {
        view.findViewById<ListView>(R.id.list).apply {
            visible()
            choiceMode = ListView.CHOICE_MODE_SINGLE
            adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_single_choice,
                TYPES.map { getNameForNotificationType(view.context, it) })
            // A null or unlisted selectedType leaves every row unchecked; otherwise its index in
            // TYPES is checked, e.g. GEOFENCES checks the third row.
            if (selectedType in TYPES) setItemChecked(TYPES.indexOf(selectedType), true)
            setOnItemClickListener { _, _, position, _ -> listener?.typeChanged(TYPES[position]) }
        }
    }

    companion object {
        /**
         * Rows are built and looked up in this order, so reordering it changes which type each row
         * stands for.
         */
        val TYPES = listOf(
            NotificationType.SPEED, NotificationType.SPEED_GIS, NotificationType.GEOFENCES,
            NotificationType.PARAMETER_IN_MESSAGE, NotificationType.SOS
        )
    }
}
