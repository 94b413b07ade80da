package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

/**
 * Asks the server once whether the units changed, and announces a change with UNIT_UPDATE.
 */
class ListenEvents @Inject constructor(
    private val itemRepository: ItemRepository,
    private val eventObservable: EventObservable
) : UseCase<Unit>() {

    override fun run() {
        if (itemRepository.isUnitsChanged()) eventObservable.notify(Event.UNIT_UPDATE)
    }
}
