/*
 * Reads the user's information messages from SettingsRepository's userMessages property;
 * AppNavigator.showUserMessages shows such texts joined in one dialog.
 */
package com.jalberix.wialon.domain.interactor.usermessages

import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class GetUserMessages @Inject constructor(private val repository: SettingsRepository) : UseCase<List<UserMessage>>() {

    override fun run(): List<UserMessage> = repository.userMessages
}
