/*
 * Pairs the root screen's view, which shows the tab menu and the settings badge, with a presenter
 * that loads that menu.
 */
package com.jalberix.wialon.presentation.root

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel

interface RootContract {

    interface ContractView : MvpView {
        fun showMenu(items: List<NavigationMenuItemModel>)
        fun showSettingsBadge()
        fun hideSettingsBadge()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadMenu()
    }
}
