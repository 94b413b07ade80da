/*
 * Ties the sign-in screen to its presenter. The view shows the stored server address, per-field
 * required errors, progress and failures; the presenter fills the address, then validates and
 * submits the credentials.
 */
package com.jalberix.wialon.presentation.login.account

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.domain.core.failure.Failure

interface AccountsListContract {

    enum class Field { SERVER, USER, PASSWORD }

    interface ContractView : MvpView {
        fun showServerUrl(serverUrl: String)
        fun showEmptyField(field: Field)
        fun showProgress(show: Boolean)
        fun showLoginFailure(failure: Failure)
        fun openRoot()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadServerUrl()
        fun login(serverUrl: String, userName: String, password: String)
    }
}
