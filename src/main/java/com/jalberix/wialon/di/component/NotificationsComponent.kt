package com.jalberix.wialon.di.component

/**
 * What ActivityComponent gives the notifications screens.
 */
interface NotificationsComponent
