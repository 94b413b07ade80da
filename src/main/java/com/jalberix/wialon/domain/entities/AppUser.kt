package com.jalberix.wialon.domain.entities

/** The signed-in user. */
data class AppUser(val name: String)
