/*
 * Runs the Logout use case and, once it calls back, sends the attached view to sign-in.
 */
package com.jalberix.wialon.presentation.settings.logout

import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.Logout
import com.jalberix.wialon.presentation.BaseMvpPresenter
import javax.inject.Inject

class LogoutPresenter @Inject constructor(subscriber: EventSubscriber, private val logout: Logout) :
    BaseMvpPresenter<LogoutContract.ContractView>(subscriber), LogoutContract.Presenter {

    /**
     * The session ends whether or not the server could be told.
     */
    override fun logout() {
        // If the view has detached before the callback, ifViewAttached skips openSignIn and no
        // navigation happens.
        logout.execute { ifViewAttached { it.openSignIn() } }
    }
}
