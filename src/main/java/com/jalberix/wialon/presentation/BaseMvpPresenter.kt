package com.jalberix.wialon.presentation

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber

/**
 * A presenter that listens to app events while it lives. Subscribing again to the same event
 * replaces the earlier listener; all are dropped on destroy.
 */
abstract class BaseMvpPresenter<V : MvpView>(private val subscriber: EventSubscriber) : MvpBasePresenter<V>() {

    private val subscriptions = mutableMapOf<Event, String>()

    protected fun subscribe(event: Event, action: () -> Unit) {
        subscriptions[event]?.let { subscriber.unsubscribe(it) }
        subscriptions[event] = subscriber.subscribe(event, action)
    }

    protected fun setOnSessionRestored(action: () -> Unit) = subscribe(Event.SESSION_RESTORED, action)

    override fun destroy() {
        super.destroy()
        subscriptions.values.forEach { subscriber.unsubscribe(it) }
        subscriptions.clear()
    }
}
