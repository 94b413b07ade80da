package com.jalberix.wialon.domain.event

interface EventSubscriber {
    /**
     * Returns the id that unsubscribe takes.
     */
    fun subscribe(event: Event, action: () -> Unit): String
    fun unsubscribe(id: String)
}
