/*
 * Wires the sign-in layout to its presenter. The button sends the three raw field texts, and the
 * presenter answers through the show methods, which touch widgets only while a view exists. A
 * successful sign-in replaces the whole back stack with the root screen.
 */
package com.jalberix.wialon.presentation.login.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.login.account.AccountsListContract.Field
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible

/**
 * The sign-in screen: server address, user name and password.
 */
class AccountsListController : BaseController<AccountsListContract.ContractView, AccountsListContract.Presenter>(),
    AccountsListContract.ContractView {

    companion object {
        enum class StateList { SHOW_LOGOUT }
    }

    override fun createPresenter(): AccountsListContract.Presenter = component.accountsListPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        container._inflate(R.layout.controller_accounts_list).apply {
            findViewById<Button>(R.id.signIn).setOnClickListener {
                // Clears the previous failure text so it does not linger over a new attempt;
                // trimming and blank checks are left to the presenter.
                findViewById<TextView>(R.id.loginError).text = ""
                presenter.login(
                    findViewById<EditText>(R.id.serverAddress).text.toString(),
                    findViewById<EditText>(R.id.userName).text.toString(),
                    findViewById<EditText>(R.id.password).text.toString()
                )
            }
        }

    override fun onPresenterAttached() {
        // Only an empty address field is filled from the stored server URL, so text already in the
        // field is not overwritten.
        if (view?.findViewById<EditText>(R.id.serverAddress)?.text.isNullOrEmpty()) presenter.loadServerUrl()
    }

    override fun showServerUrl(serverUrl: String) {
        view?.findViewById<EditText>(R.id.serverAddress)?.setText(serverUrl)
    }

    override fun showEmptyField(field: Field) {
        val id = when (field) {
            Field.SERVER -> R.id.serverAddress
            Field.USER -> R.id.userName
            Field.PASSWORD -> R.id.password
        }
        view?.findViewById<EditText>(id)?.error = getString(R.string.required_field)
    }

    override fun showProgress(show: Boolean) {
        view?.let {
            setVisible(show, it.findViewById<ProgressBar>(R.id.progressBar))
            // The button is disabled while progress shows, so a second tap can't start another
            // login before the first one answers.
            it.findViewById<Button>(R.id.signIn).isEnabled = !show
        }
    }

    override fun showLoginFailure(failure: Failure) {
        // A server error's own message is preferred; the generic text is used only when that
        // message is null.
        view?.findViewById<TextView>(R.id.loginError)?.text = when (failure) {
            is Failure.ServerError -> failure.message ?: getString(R.string.server_error)
            Failure.NetworkConnection -> getString(R.string.no_connection)
            Failure.AccessDeniedFailure -> getString(R.string.access_denied)
        }
    }

    override fun openRoot() {
        // setRoot replaces the back stack, so pressing back from the root screen does not return
        // to sign-in.
        router.setRoot(RouterTransaction.with(RootController()))
    }
}
