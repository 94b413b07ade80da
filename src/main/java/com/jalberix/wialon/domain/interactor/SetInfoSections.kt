/*
 * Holds one pending change, set by params or changeState, and applies it to SessionRepository on
 * run. The change stays set after run, so running again applies it again.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.InfoSectionItem
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

/**
 * Saves the info sections: a whole new list (announced with INFO_SECTIONS_UPDATE, so an open unit
 * info reloads) or one section's open state.
 */
class SetInfoSections @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val eventObservable: EventObservable
) : UseCase<Unit>() {

    /**
     * Each setter clears the other field, so only the change set last is applied.
     */
    private var sections: List<InfoSectionItem>? = null
    private var openState: Pair<String, Boolean>? = null

    fun params(sections: List<InfoSectionItem>) = apply {
        this.sections = sections
        openState = null
    }

    /**
     * For example, changeState("x", true) after params(list) drops the list, so run only opens
     * section x.
     */
    fun changeState(type: String, isOpen: Boolean) = apply {
        openState = type to isOpen
        sections = null
    }

    override fun run() {
        sections?.let {
            sessionRepository.infoSections = it
            // Announced only for whole-list saves; a single open-state change raises no event.
            eventObservable.notify(Event.INFO_SECTIONS_UPDATE)
        }
        openState?.let { (type, isOpen) ->
            sessionRepository.infoSections = sessionRepository.infoSections.map {
                if (it.type == type) it.copy(isOpen = isOpen) else it
            }
        }
    }
}
