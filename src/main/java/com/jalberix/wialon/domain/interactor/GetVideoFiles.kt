/*
 * Lists a unit's files on the video service; DeleteVideoFiles makes the same call after deleting.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.VideoRepository
import com.jalberix.wialon.domain.entities.VideoFile
import javax.inject.Inject

class GetVideoFiles @Inject constructor(private val repository: VideoRepository) : UseCase<List<VideoFile>>() {

    /**
     * Set by params; stays 0 until then.
     */
    private var unitId = 0L

    fun params(unitId: Long) = apply { this.unitId = unitId }

    override fun run() = repository.getFiles(unitId)
}
