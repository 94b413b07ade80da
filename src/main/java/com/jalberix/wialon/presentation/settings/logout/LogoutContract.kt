/*
 * Pairs a view that can open sign-in with a presenter that logs the user out.
 */
package com.jalberix.wialon.presentation.settings.logout

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface LogoutContract {

    interface ContractView : MvpView {
        fun openSignIn()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun logout()
    }
}
