package com.jalberix.wialon.data.model

/**
 * A resource (an account's container of templates and settings) with the user's access to it.
 */
data class ResourceData(val id: Long, val name: String, val accessLevel: Long, val measure: Int)
