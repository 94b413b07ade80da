/*
 * Binds interfaces to implementations: EventBus serves as both EventObservable and
 * EventSubscriber. SessionRepositoryImpl, a @Singleton, backs SessionRepository, so code that
 * injects either the interface or the class directly gets the same instance.
 */
package com.jalberix.wialon.di.module

import com.jalberix.wialon.data.event.EventBus
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.session.SessionLocalImpl
import com.jalberix.wialon.data.repository.session.SessionRepositoryImpl
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.repository.SessionRepository
import dagger.Binds
import dagger.Module

@Module
interface AppModule {

    @Binds
    fun eventObservable(eventBus: EventBus): EventObservable

    @Binds
    fun eventSubscriber(eventBus: EventBus): EventSubscriber

    @Binds
    fun sessionLocal(sessionLocal: SessionLocalImpl): SessionLocal

    @Binds
    fun sessionRepository(sessionRepository: SessionRepositoryImpl): SessionRepository
}
