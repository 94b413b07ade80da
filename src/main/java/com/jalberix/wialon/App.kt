/*
 * Builds the Dagger component once when the process starts and lets any Context reach it.
 */
package com.jalberix.wialon

import android.app.Application
import android.content.Context
import com.jalberix.wialon.di.component.AppComponent
import com.jalberix.wialon.di.component.DaggerAppComponent

class App : Application() {

    lateinit var component: AppComponent
        private set

    override fun onCreate() {
        super.onCreate()
        component = DaggerAppComponent.factory().create(this)
    }

    companion object {
        /**
         * Casts the application context, so it throws ClassCastException if the application is
         * some other class.
         */
        operator fun get(context: Context): App = context.applicationContext as App
    }
}
