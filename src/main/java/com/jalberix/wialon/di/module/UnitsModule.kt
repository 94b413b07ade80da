package com.jalberix.wialon.di.module

import dagger.Module

/**
 * Bindings of the units jobs.
 */
@Module
interface UnitsModule
