package com.jalberix.wialon.di.component

import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.RootPresenter
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent
interface ActivityComponent {

    val rootPresenter: RootPresenter

    val intentNavigator: IntentNavigator

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance
        fun activity(activity: MainActivity): Builder
        fun build(): ActivityComponent
    }
}
