package com.jalberix.wialon.di.component

import android.content.Context
import com.jalberix.wialon.di.module.AppModule
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {

    fun createActivityComponent(): ActivityComponent.Builder

    fun createViewComponent(): ViewComponent.Builder

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): AppComponent
    }
}
