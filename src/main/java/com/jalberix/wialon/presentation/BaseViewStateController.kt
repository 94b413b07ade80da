package com.jalberix.wialon.presentation

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * A BaseController that keeps a view state while the controller lives: a new one is made and
 * onNewViewStateInstance called the first time the view is made, onViewStateInstanceRestored on
 * each later view.
 */
abstract class BaseViewStateController<V : MvpView, P : MvpPresenter<V>, VS : Any>(args: Bundle? = null) :
    BaseController<V, P>(args) {

    var viewState: VS? = null
        private set

    abstract fun createViewState(): VS

    abstract fun onNewViewStateInstance()

    open fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {}

    override fun onPresenterAttached() {
        if (viewState == null) {
            viewState = createViewState()
            onNewViewStateInstance()
        } else {
            onViewStateInstanceRestored(true)
        }
    }
}
