package com.jalberix.wialon.domain.entities

/**
 * How this device stands among the user's mobile apps registered for pushes on the server:
 * registered with its token, or only under its name with another token (e.g. an earlier install),
 * or not at all.
 */
enum class PushState { REGISTERED, DUPLICATE, NOT_REGISTERED }
