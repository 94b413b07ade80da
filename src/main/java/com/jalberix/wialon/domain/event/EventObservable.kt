/*
 * Publishes an Event to subscribers; ListenEvents and SetInfoSections use it to announce unit and
 * info-section changes.
 */
package com.jalberix.wialon.domain.event

interface EventObservable {
    fun notify(event: Event)
}
