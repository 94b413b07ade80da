package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

/** The user's order of the bottom navigation's tabs (their ids); empty for the default order. */
class NavigationMenuOrder @Inject constructor(private val repository: SettingsRepository) {

    fun get(): List<Int> = repository.navigationMenuOrder

    fun set(ids: List<Int>) {
        repository.navigationMenuOrder = ids
    }
}
