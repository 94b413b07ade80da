package com.jalberix.wialon.di.module

import com.jalberix.wialon.data.event.EventBus
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.event.EventSubscriber
import dagger.Binds
import dagger.Module

@Module
interface AppModule {

    @Binds
    fun eventObservable(eventBus: EventBus): EventObservable

    @Binds
    fun eventSubscriber(eventBus: EventBus): EventSubscriber
}
