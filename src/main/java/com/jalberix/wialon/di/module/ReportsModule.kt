package com.jalberix.wialon.di.module

import dagger.Module

/**
 * Bindings of the reports jobs.
 */
@Module
interface ReportsModule
