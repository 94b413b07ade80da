/*
 * Maps random string ids to an event and its action. notify runs every action whose event equals
 * the given one, and unsubscribe drops an id. The map is concurrent, so subscribe and unsubscribe
 * may come from any thread.
 */
package com.jalberix.wialon.data.event

import android.os.Handler
import android.os.Looper
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.event.EventSubscriber
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Hands each event to its subscribers on the main thread, whichever thread notified it.
 */
@Singleton
class EventBus @Inject constructor() : EventObservable, EventSubscriber {

    private val subscriptions = ConcurrentHashMap<String, Pair<Event, () -> Unit>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun notify(event: Event) {
        // The matching happens only when the post runs on the main thread, so subscriptions added
        // or removed before then are already counted.
        mainHandler.post {
            subscriptions.values.filter { it.first == event }.forEach { it.second() }
        }
    }

    /**
     * Callers must keep the returned id, because unsubscribe takes nothing else.
     */
    override fun subscribe(event: Event, action: () -> Unit): String {
        val id = UUID.randomUUID().toString()
        subscriptions[id] = event to action
        return id
    }

    override fun unsubscribe(id: String) {
        subscriptions.remove(id)
    }
}
