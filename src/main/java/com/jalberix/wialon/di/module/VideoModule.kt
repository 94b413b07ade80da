package com.jalberix.wialon.di.module

import dagger.Module

/**
 * Bindings of the video jobs.
 */
@Module
interface VideoModule
