package com.jalberix.wialon.data.model.item

/**
 * A mobile app registered for the user's push notifications, by its push token.
 */
data class MobileAppData(val id: Long, val name: String, val token: String)
