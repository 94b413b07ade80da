/*
 * Gives the root view the menu items sorted by the stored order, then fetches the user messages
 * and shows the settings badge if any message is unread.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.NavigationMenuOrder
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.settings.navigationmenu.sortedMenuItems
import javax.inject.Inject

class RootPresenter @Inject constructor(
    subscriber: EventSubscriber,
    private val navigationMenuOrder: NavigationMenuOrder,
    private val getUserMessages: GetUserMessages
) :
    BaseMvpPresenter<RootContract.ContractView>(subscriber), RootContract.Presenter {

    override fun loadMenu() {
        // Sent first and without waiting, so the bar fills before the messages answer. A failed
        // fetch leaves the badge as it is.
        ifViewAttached { it.showMenu(sortedMenuItems(navigationMenuOrder.get())) }
        // The settings tab carries a badge while the user has unread information messages.
        getUserMessages.execute { either ->
            either.either({ }, { messages -> if (messages.any { !it.isRead }) ifViewAttached { it.showSettingsBadge() } })
        }
    }
}
