package com.jalberix.wialon.di.component

import dagger.Subcomponent

@Subcomponent
interface ViewComponent {

    @Subcomponent.Builder
    interface Builder {
        fun build(): ViewComponent
    }
}
