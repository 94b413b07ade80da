package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.NotificationsRepository
import javax.inject.Inject

class CheckPushes @Inject constructor(private val repository: NotificationsRepository) : UseCase<Boolean>() {

    private var appName = ""
    private var packageName = ""
    private var deviceName = ""

    /**
     * Gives true when the app of this device is registered under another push token already.
     */
    fun params(appName: String, packageName: String, deviceName: String) = apply {
        this.appName = appName
        this.packageName = packageName
        this.deviceName = deviceName
    }

    override fun run() = repository.checkPushes(appName, packageName, deviceName)
}
