/*
 * Maps the geofence and report repository interfaces to their implementations. Dagger then
 * supplies the Impl classes wherever the interfaces are injected, such as in
 * SearchGroupsAndUnitsForReport.
 */
package com.jalberix.wialon.di.module

import com.jalberix.wialon.data.repository.geofence.GeoFenceRepositoryImpl
import com.jalberix.wialon.data.repository.reports.ReportRepositoryImpl
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.ReportRepository
import dagger.Binds
import dagger.Module

/**
 * Bindings of the reports jobs.
 */
@Module
interface ReportsModule {

    @Binds
    fun geoFenceRepository(repository: GeoFenceRepositoryImpl): GeoFenceRepository

    @Binds
    fun reportRepository(repository: ReportRepositoryImpl): ReportRepository
}
