package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

/**
 * The whole days left before the account expires, counted from the server's time, when that is
 * ALERT_DAYS or fewer (0 on its last day or after); null when there is no need to warn.
 */
class CheckAccountExpiration @Inject constructor(private val repository: SettingsRepository) : UseCase<Int?>() {

    override fun run(): Int? {
        val (expiration, serverTime) = repository.expiration ?: return null
        val daysLeft = ((expiration - serverTime) / DAY).coerceAtLeast(0).toInt()
        return if (daysLeft <= ALERT_DAYS) daysLeft else null
    }

    companion object {
        const val ALERT_DAYS = 7
        private const val DAY = 24 * 60 * 60L
    }
}
