package com.jalberix.wialon.presentation

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.di.component.ActivityComponent

/**
 * A Conductor controller with an MVP presenter: created by createPresenter when the view is first
 * made, attached while the view lives, destroyed with the controller.
 */
abstract class BaseController<V : MvpView, P : MvpPresenter<V>>(args: Bundle? = null) : Controller(args), MvpView {

    lateinit var presenter: P
        private set

    @get:JvmName("activityComponent")
    val component: ActivityComponent
        get() = (activity as MainActivity).component

    fun getComponent(): ActivityComponent = component

    abstract fun createPresenter(): P

    init {
        addLifecycleListener(object : LifecycleListener() {
            override fun postCreateView(controller: Controller, view: View) {
                if (!this@BaseController::presenter.isInitialized) presenter = createPresenter()
                @Suppress("UNCHECKED_CAST")
                presenter.attachView(this@BaseController as V)
                onPresenterAttached()
            }

            override fun preDestroyView(controller: Controller, view: View) {
                presenter.detachView()
            }

            override fun preDestroy(controller: Controller) {
                if (this@BaseController::presenter.isInitialized) presenter.destroy()
            }
        })
    }

    protected open fun onPresenterAttached() {}

    /**
     * Told by the root screen whether this screen is the one shown.
     */
    open fun update(isActive: Boolean) {}

    fun getString(resId: Int): String = resources!!.getString(resId)

    /**
     * Shows a screen over the whole app, above the root screen.
     */
    fun showFullScreen(controller: Controller) {
        val parentRouter = parentController?.router ?: router
        parentRouter.pushController(
            RouterTransaction.with(controller)
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    fun showMessageAlert(message: String) {
        activity?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }
}
