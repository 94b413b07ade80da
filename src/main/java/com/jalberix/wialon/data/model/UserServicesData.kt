package com.jalberix.wialon.data.model

/**
 * The services the user's account has.
 */
class UserServicesData
