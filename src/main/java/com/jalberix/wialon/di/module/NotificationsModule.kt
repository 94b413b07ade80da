package com.jalberix.wialon.di.module

import dagger.Module

/**
 * Bindings of the notifications jobs.
 */
@Module
interface NotificationsModule
