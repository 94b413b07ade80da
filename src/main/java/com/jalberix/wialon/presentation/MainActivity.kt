/*
 * Starts the app's single activity. It builds the activity's DI component and attaches Conductor's
 * router to the main container. On a first start only, it picks the root screen by whether a
 * session is signed in. Back presses reach the router before the activity.
 */
package com.jalberix.wialon.presentation

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.App
import com.jalberix.wialon.R
import com.jalberix.wialon.di.component.ActivityComponent
import com.jalberix.wialon.presentation.login.account.AccountsListController
import com.jalberix.wialon.presentation.root.RootController

class MainActivity : AppCompatActivity() {

    lateinit var component: ActivityComponent
        private set

    lateinit var router: Router
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh activity component for each onCreate, with this activity bound into it.
        component = App[this].component.createActivityComponent().activity(this).build()
        setContentView(R.layout.activity_main)
        // Passing savedInstanceState lets the router rebuild its back stack after recreation, so
        // the root is set only when none was restored.
        router = Conductor.attachRouter(this, findViewById<ViewGroup>(R.id.mainContainer), savedInstanceState)
        if (!router.hasRootController()) {
            val start = if (component.sessionRepository.isSignedIn) RootController() else AccountsListController()
            router.setRoot(RouterTransaction.with(start))
        }
    }

    @Deprecated("Conductor's router handles back first")
    override fun onBackPressed() {
        // The router gets the press first; the activity's default back runs only when the router
        // has nothing to handle.
        if (!router.handleBack()) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }
}
