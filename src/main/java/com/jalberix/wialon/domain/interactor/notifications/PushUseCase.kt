package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.interactor.UseCase

/**
 * A use case on this device's registration for pushes, which goes under the name made of the
 * app's name, its package and the device's name.
 */
abstract class PushUseCase<T> : UseCase<T>() {

    protected var name = ""

    fun params(appName: String, packageName: String, deviceName: String) = apply {
        name = "$appName ($packageName), $deviceName"
    }
}
