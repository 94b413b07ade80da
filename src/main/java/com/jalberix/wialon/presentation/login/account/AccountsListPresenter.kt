/*
 * Checks the sign-in input and runs the Login interactor. It reports progress and then either the
 * failure or the switch to the root screen back to the view.
 */
package com.jalberix.wialon.presentation.login.account

import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.Login
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.login.account.AccountsListContract.Field
import javax.inject.Inject

class AccountsListPresenter @Inject constructor(
    subscriber: EventSubscriber,
    private val login: Login,
    private val sessionRepository: SessionRepository
) : BaseMvpPresenter<AccountsListContract.ContractView>(subscriber), AccountsListContract.Presenter {

    override fun loadServerUrl() {
        ifViewAttached { it.showServerUrl(sessionRepository.serverUrl) }
    }

    /**
     * An empty field is shown as such and nothing is sent.
     */
    override fun login(serverUrl: String, userName: String, password: String) {
        // Collects every blank field, not just the first. For example, with server "  ", user
        // "bob" and password "", both SERVER and PASSWORD are flagged and nothing is sent.
        val emptyFields = mapOf(Field.SERVER to serverUrl, Field.USER to userName, Field.PASSWORD to password)
            .filterValues { it.isBlank() }.keys
        if (emptyFields.isNotEmpty()) {
            ifViewAttached { view -> emptyFields.forEach { view.showEmptyField(it) } }
            return
        }
        ifViewAttached { it.showProgress(true) }
        // Server and user are trimmed, while the password goes as typed. The callback checks for
        // the view again, so a result that arrives after the view detached is dropped.
        login.params(serverUrl.trim(), userName.trim(), password).execute { either ->
            ifViewAttached { view ->
                view.showProgress(false)
                either.either({ view.showLoginFailure(it) }, { view.openRoot() })
            }
        }
    }
}
