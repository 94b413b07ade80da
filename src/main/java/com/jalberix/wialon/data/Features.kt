package com.jalberix.wialon.data

import com.jalberix.wialon.BuildConfig

/**
 * Feature flags. The remote ones come from the server with the post-login data (no remote-config
 * service is had here); they are off until then.
 */
object Features {

    var isNotificationsActionEventEnabledRemote: Boolean = false

    fun isNeedShowYandexMap(): Boolean = BuildConfig.YANDEX_MAPKIT_API_KEY != "YOUR_YANDEX_MAPKIT_API_KEY"
}
