/*
 * Lets Dagger supply VideoRepositoryImpl for VideoRepository, which GetVideoFiles and
 * DeleteVideoFiles use to list and delete a unit's files.
 */
package com.jalberix.wialon.di.module

import com.jalberix.wialon.data.repository.video.VideoRepositoryImpl
import com.jalberix.wialon.domain.repository.VideoRepository
import dagger.Binds
import dagger.Module

/**
 * Bindings of the video jobs.
 */
@Module
interface VideoModule {

    @Binds
    fun videoRepository(repository: VideoRepositoryImpl): VideoRepository
}
