package com.jalberix.wialon.presentation.settings.navigationmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.root.RootContract
import com.jalberix.wialon.presentation.support._inflate

/**
 * The order of the bottom navigation's tabs: a tap moves a tab one place up. The order is saved and
 * the root screen's navigation shows it at once.
 */
class NavigationMenuSortController : Controller() {

    private val order get() = (activity as MainActivity).component.navigationMenuOrder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        container._inflate(R.layout.controller_navigation_menu_sort).apply {
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { router.popController(this@NavigationMenuSortController) }
            showTabs(findViewById(R.id.tabsList))
        }

    private fun showTabs(list: LinearLayout) {
        list.removeAllViews()
        val items = sortedMenuItems(order.get())
        items.forEachIndexed { position, item ->
            list.addView(TextView(list.context).apply {
                text = item.getName(context)
                textSize = 17f
                val padding = (16 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    if (position > 0) {
                        val ids = items.map { it.id }.toMutableList()
                        ids.add(position - 1, ids.removeAt(position))
                        order.set(ids)
                        showTabs(list)
                        (router.backstack.first().controller as? RootContract.ContractView)?.showMenu(sortedMenuItems(ids))
                    }
                }
            })
        }
    }
}

/** The tabs in the user's order; tabs the order does not name keep their default places after it. */
fun sortedMenuItems(order: List<Int>): List<NavigationMenuItemModel> =
    NavigationMenuItemModel.defaultItems().sortedBy { item -> order.indexOf(item.id).takeIf { it >= 0 } ?: Int.MAX_VALUE }
