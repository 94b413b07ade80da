/*
 * Tells Dagger to hand out NotificationsRepositoryImpl wherever a NotificationsRepository is
 * injected, such as in CanCrudNotification.
 */
package com.jalberix.wialon.di.module

import com.jalberix.wialon.data.repository.notification.NotificationsRepositoryImpl
import com.jalberix.wialon.domain.repository.NotificationsRepository
import dagger.Binds
import dagger.Module

/**
 * Bindings of the notifications jobs.
 */
@Module
interface NotificationsModule {

    @Binds
    fun notificationsRepository(repository: NotificationsRepositoryImpl): NotificationsRepository
}
