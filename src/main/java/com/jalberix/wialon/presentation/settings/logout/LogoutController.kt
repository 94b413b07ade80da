/*
 * Keeps the user name and state in the args bundle and builds the screen from them. The button's
 * tap goes to the presenter, which answers through openSignIn.
 */
package com.jalberix.wialon.presentation.settings.logout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.login.account.AccountsListController
import com.jalberix.wialon.presentation.login.account.AccountsListController.Companion.StateList
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible

/**
 * Shows the signed-in account; in the SHOW_LOGOUT state it offers to log out, which ends the
 * session and returns to sign-in.
 */
class LogoutController(args: Bundle) : BaseController<LogoutContract.ContractView, LogoutContract.Presenter>(args),
    LogoutContract.ContractView {

    /**
     * The state is stored as its enum name, a plain string, because that is what the visibility
     * check below compares.
     */
    constructor(userName: String, state: StateList) : this(bundleOf(USER_NAME to userName, STATE to state.name))

    override fun createPresenter(): LogoutContract.Presenter = component.logoutPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        container._inflate(R.layout.controller_logout).apply {
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { router.popController(this@LogoutController) }
            findViewById<TextView>(R.id.accountName).text = args.getString(USER_NAME)
            val logoutButton = findViewById<Button>(R.id.logoutButton)
            // The button is gone unless the stored state is SHOW_LOGOUT; a missing state reads as
            // null and hides it too.
            setVisible(args.getString(STATE) == StateList.SHOW_LOGOUT.name, logoutButton)
            logoutButton.setOnClickListener {
                // Disabled at the first tap so a second tap cannot start a second logout; nothing
                // here enables it again.
                it.isEnabled = false
                presenter.logout()
            }
        }

    /**
     * setRoot leaves the accounts list as the only controller on the main router, so Back cannot
     * return to screens of the ended session.
     */
    override fun openSignIn() {
        (activity as MainActivity).router.setRoot(RouterTransaction.with(AccountsListController()))
    }

    companion object {
        private const val USER_NAME = "userName"
        private const val STATE = "state"
    }
}
