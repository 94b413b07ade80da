/*
 * Subcomponent made from AppComponent, with the running MainActivity bound as an instance through
 * its builder. By extending the screen interfaces, it exposes every screen's presenters and
 * injectors from one object. It also gives the root presenter, the navigator, the session
 * repository, and the account-list and logout presenters.
 */
package com.jalberix.wialon.di.component

import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.login.account.AccountsListPresenter
import com.jalberix.wialon.presentation.root.RootPresenter
import com.jalberix.wialon.presentation.settings.logout.LogoutPresenter
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent
interface ActivityComponent : UnitsComponent, NotificationsComponent, ReportsComponent, SettingsComponent, VideoComponent, MapComponent {

    val rootPresenter: RootPresenter

    val intentNavigator: IntentNavigator

    val sessionRepository: SessionRepository

    val accountsListPresenter: AccountsListPresenter

    val logoutPresenter: LogoutPresenter

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance
        fun activity(activity: MainActivity): Builder
        fun build(): ActivityComponent
    }
}
