package com.jalberix.wialon.data.model

/**
 * What a sign-in gives: the session on the server and the user.
 */
data class SessionData(
    val serverUrl: String,
    val sid: String,
    val gisSid: String,
    val user: UserData,
    val userEmail: String?,
    val serverTime: Long,
    val timeZone: Int,
    val ajaxVersion: String,
    val dateOfExpiration: Long?,
    val isServerExpired: Boolean
)
