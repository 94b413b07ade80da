package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.NotificationsRepository
import javax.inject.Inject

class MarkNotificationsRemovedExcept @Inject constructor(private val repository: NotificationsRepository) : UseCase<Unit>() {

    private var ids: List<Pair<Long, Long>> = emptyList()
    private var name = ""

    /**
     * Removes every message of the name (all for "") but those with the ids, (time, unit id) pairs.
     */
    fun params(ids: List<Pair<Long, Long>>, name: String = "") = apply {
        this.ids = ids
        this.name = name
    }

    override fun run() = repository.markMessagesRemovedExcept(ids, name)
}
