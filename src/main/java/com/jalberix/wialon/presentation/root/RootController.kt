/*
 * Hosts the chosen tab's screen in a child router above a horizontal bar of tabs, and keeps the
 * bar and the router in step. The presenter's menu arrives through showMenu. If the shown screen's
 * tab is still listed, that screen stays; otherwise the first tab opens. Taps, badge changes and
 * scrolls go through the adapter, and its HiddenBadge result lights the marks at the bar's start
 * or end. Each tab switch replaces the router's root and tags it with the tab id, so the tag is
 * how the shown tab is found again after the view is made anew.
 */
package com.jalberix.wialon.presentation.root

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.customtab.CustomController
import com.jalberix.wialon.presentation.main.units.UnitsListController
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.notifications.NotificationController
import com.jalberix.wialon.presentation.reports.ReportsController
import com.jalberix.wialon.presentation.settings.SettingsController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible

/**
 * The root screen: the chosen tab's screen above the bottom navigation.
 */
class RootController : BaseController<RootContract.ContractView, RootContract.Presenter>(),
    RootContract.ContractView, OnBottomNavigationItemClickListener {

    /**
     * Lives only as long as the view: it is set in onCreateView and cleared in onDestroyView, so
     * every use checks it for null first.
     */
    private var navigationMenuAdapter: NavigationMenuAdapter? = null

    override fun createPresenter(): RootContract.Presenter = component.rootPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        container._inflate(R.layout.controller_root).apply {
            val navigationMenu = findViewById<RecyclerView>(R.id.navigationMenu)
            navigationMenu.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            navigationMenuAdapter = NavigationMenuAdapter(navigationMenu, this@RootController)
            navigationMenu.adapter = navigationMenuAdapter
            // Each scroll can move a badged tab out of view or back into it, so the start and end
            // marks are worked out again on every scroll.
            navigationMenu.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    navigationMenuAdapter?.let { showHiddenBadges(it.checkBadges()) }
                }
            })
        }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Asks for the menu on every attach; showMenu then keeps the tab already shown instead of
        // resetting it.
        presenter.loadMenu()
    }

    override fun onDestroyView(view: View) {
        navigationMenuAdapter = null
        super.onDestroyView(view)
    }

    override fun showMenu(items: List<NavigationMenuItemModel>) {
        val adapter = navigationMenuAdapter ?: return
        adapter.setData(items)
        // The id of the tab shown now, parsed from the tag that showTab gave its transaction, for
        // example the tag "3" gives 3. It is null when there is no view or the router is empty.
        val shownId = tabRouter()?.backstack?.lastOrNull()?.tag()?.toIntOrNull()
        // Falls back to the first item when the shown tab is not in the list. For example, a shown
        // id 5 with items [2, 3] selects 2. An empty list stops here after setData.
        val item = items.firstOrNull { it.id == shownId } ?: items.firstOrNull() ?: return
        adapter.select(item.id)
        // Replaces the screen only when the tab changed, so a reattach does not rebuild the screen
        // that is already open.
        if (item.id != shownId) showTab(item)
    }

    override fun showSettingsBadge() {
        navigationMenuAdapter?.let { showHiddenBadges(it.addBadge(NavigationMenuItemModel.SETTINGS)) }
    }

    override fun hideSettingsBadge() {
        navigationMenuAdapter?.let { showHiddenBadges(it.removeBadge(NavigationMenuItemModel.SETTINGS)) }
    }

    /** Marks the bar's start / end while a badged tab is scrolled out on that side. */
    private fun showHiddenBadges(hiddenBadge: HiddenBadge) {
        val view = view ?: return
        setVisible(hiddenBadge.hasTopBadge, view.findViewById<ImageView>(R.id.topBadgeImageView))
        setVisible(hiddenBadge.hasBottomBadge, view.findViewById<ImageView>(R.id.bottomBadgeImageView))
    }

    override fun onItemClick(position: Int, item: NavigationMenuItemModel) {
        // The custom tab may open an outside link instead of a screen; in that case the router
        // keeps its current screen.
        if (item.id == NavigationMenuItemModel.CUSTOM && NavigationMenuItemModel.isExternalLink()) {
            component.intentNavigator.openUrl(NavigationMenuItemModel.customMenuUrl)
        } else {
            showTab(item)
        }
    }

    /**
     * Null while there is no view, because the router belongs to the tab container inside this
     * view.
     */
    private fun tabRouter(): Router? = view?.let { getChildRouter(it.findViewById<FrameLayout>(R.id.tabContainer)) }

    /**
     * Opens the reports tab with that unit chosen (the units list's report action).
     */
    fun showReports(unitId: Long) {
        // Takes the reports item from the default items, not from the adapter's data, so this
        // works before a menu has been shown. first throws if the defaults have no reports item.
        val item = NavigationMenuItemModel.defaultItems().first { it.id == NavigationMenuItemModel.REPORTS }
        navigationMenuAdapter?.select(item.id)
        showTab(item, ReportsController(unitId))
    }

    private fun showTab(item: NavigationMenuItemModel, screen: Controller = screenOf(item)) {
        // Without a view there is no container, so nothing switches and update is not called.
        val router = tabRouter() ?: return
        (router.backstack.lastOrNull()?.controller as? BaseController<*, *>)?.update(false)
        // update(false) goes to the outgoing screen and update(true) to the new one, around
        // setRoot, which replaces the whole tab back stack. The tag holds the tab id as text,
        // which showMenu parses back.
        router.setRoot(RouterTransaction.with(screen).tag(item.id.toString()))
        (screen as? BaseController<*, *>)?.update(true)
    }

    /**
     * Builds a new screen on each call. An id with no case here throws, so every tab id the menu
     * can hold needs a case.
     */
    private fun screenOf(item: NavigationMenuItemModel): Controller = when (item.id) {
        NavigationMenuItemModel.NOTIFICATIONS -> NotificationController()
        NavigationMenuItemModel.CUSTOM -> CustomController()
        NavigationMenuItemModel.UNITS -> UnitsListController()
        NavigationMenuItemModel.REPORTS -> ReportsController()
        NavigationMenuItemModel.SETTINGS -> SettingsController()
        else -> throw IllegalArgumentException("No screen for tab ${item.id}")
    }
}
