package com.jalberix.wialon.presentation.support.common

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import com.jalberix.wialon.R

/**
 * The actions menu of a unit, at the view: its info and rename (R.id.unitInfo, R.id.unitRename).
 * Commands, a report for the unit and its place on a map have no screen in this app, so their
 * flags add no action.
 */
fun showUnitInfoActions(
    view: View,
    hasCommands: Boolean,
    canExecuteReport: Boolean,
    hasPosition: Boolean,
    onAction: (MenuItem) -> Boolean
) {
    PopupMenu(view.context, view).apply {
        menu.add(0, R.id.unitInfo, 0, R.string.unit_info)
        menu.add(0, R.id.unitRename, 1, R.string.rename)
        setOnMenuItemClickListener { onAction(it) }
        show()
    }
}
