package com.jalberix.wialon.presentation.support.common

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import com.jalberix.wialon.R

/**
 * The actions menu of a unit, at the view: its info, rename and, when allowed, a report for it
 * (R.id.unitInfo, R.id.unitRename, R.id.unitReport). Commands and the unit's place on a map have
 * no screen in this app, so their flags add no action.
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
        if (canExecuteReport) menu.add(0, R.id.unitReport, 2, R.string.unit_report)
        setOnMenuItemClickListener { onAction(it) }
        show()
    }
}
