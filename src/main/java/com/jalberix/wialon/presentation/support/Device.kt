package com.jalberix.wialon.presentation.support

import android.os.Build

/**
 * The name this device is registered under for push notifications, e.g. "Google Pixel 7".
 */
fun getDeviceNameForNotification(): String {
    val model = Build.MODEL ?: ""
    val manufacturer = Build.MANUFACTURER ?: ""
    return if (model.startsWith(manufacturer, ignoreCase = true)) model
    else "${manufacturer.replaceFirstChar { it.uppercase() }} $model".trim()
}
