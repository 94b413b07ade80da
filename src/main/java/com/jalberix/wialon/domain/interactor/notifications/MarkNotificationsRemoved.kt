package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.NotificationsRepository
import javax.inject.Inject

class MarkNotificationsRemoved @Inject constructor(private val repository: NotificationsRepository) : UseCase<Unit>() {

    private var ids: List<Pair<Long, Long>>? = null
    private var all = false
    private var name = ""

    /**
     * ids are (time, unit id) pairs; all removes every message, a name all messages of that name.
     */
    fun params(ids: List<Pair<Long, Long>>?, all: Boolean = false, name: String = "") = apply {
        this.ids = ids
        this.all = all
        this.name = name
    }

    override fun run() = repository.markMessagesRemoved(ids, all, name)
}
