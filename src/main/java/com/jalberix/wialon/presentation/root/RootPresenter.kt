package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import javax.inject.Inject

class RootPresenter @Inject constructor(subscriber: EventSubscriber) :
    BaseMvpPresenter<RootContract.ContractView>(subscriber), RootContract.Presenter {

    override fun loadMenu() {
        ifViewAttached { it.showMenu(NavigationMenuItemModel.defaultItems()) }
    }
}
