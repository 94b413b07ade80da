/*
 * Root Dagger graph built by its factory with the Android Context bound. It installs the app's
 * modules and keeps @Singleton instances for its lifetime. It also hands out builders for the
 * activity and view subcomponents, which share those instances.
 */
package com.jalberix.wialon.di.component

import android.content.Context
import com.jalberix.wialon.di.module.AppModule
import com.jalberix.wialon.di.module.NotificationsModule
import com.jalberix.wialon.di.module.ReportsModule
import com.jalberix.wialon.di.module.SettingsModule
import com.jalberix.wialon.di.module.UnitsModule
import com.jalberix.wialon.di.module.VideoModule
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
    modules = [AppModule::class, UnitsModule::class, NotificationsModule::class, ReportsModule::class,
        SettingsModule::class, VideoModule::class]
)
interface AppComponent {

    fun createActivityComponent(): ActivityComponent.Builder

    fun createViewComponent(): ViewComponent.Builder

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): AppComponent
    }
}
