/*
 * Binds the unit, sensor-event and GIS repository interfaces, plus the GIS remote, to their
 * implementations for Dagger. Only the GIS repository carries the Singleton scope here, so every
 * injection shares one instance and its pending positions.
 */
package com.jalberix.wialon.di.module

import com.jalberix.wialon.data.repository.gis.GisRemote
import com.jalberix.wialon.data.repository.gis.GisRemoteImpl
import com.jalberix.wialon.data.repository.gis.GisRepositoryImpl
import com.jalberix.wialon.data.repository.unit.EventsRepositoryImpl
import com.jalberix.wialon.data.repository.unit.ItemRepositoryImpl
import com.jalberix.wialon.domain.repository.EventsRepository
import com.jalberix.wialon.domain.repository.GisRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

/**
 * Bindings of the units jobs.
 */
@Module
interface UnitsModule {

    /**
     * ItemRepository serves unit lookups, change checks and hardware names to the use cases.
     */
    @Binds
    fun itemRepository(repository: ItemRepositoryImpl): ItemRepository

    /**
     * EventsRepository loads and reads a unit's sensor values for UnitInfoInitialization and
     * UpdateSensorsInfo.
     */
    @Binds
    fun eventsRepository(repository: EventsRepositoryImpl): EventsRepository

    /** One for the app: it holds the positions waiting for the batched lookup. */
    @Singleton
    @Binds
    fun gisRepository(repository: GisRepositoryImpl): GisRepository

    @Binds
    fun gisRemote(remote: GisRemoteImpl): GisRemote
}
