package com.jalberix.wialon.domain.entities

/** An information message for the user from the server's administrators. */
data class UserMessage(val text: String, val isRead: Boolean)
