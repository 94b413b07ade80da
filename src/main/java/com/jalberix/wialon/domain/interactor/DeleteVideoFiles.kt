package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.VideoRepository
import com.jalberix.wialon.domain.entities.VideoFile
import javax.inject.Inject

/**
 * Deletes the files on the video service and gives the unit's files that remain.
 */
class DeleteVideoFiles @Inject constructor(private val repository: VideoRepository) : UseCase<List<VideoFile>>() {

    private var unitId = 0L
    private var fileIds = emptyList<String>()

    fun params(unitId: Long, fileIds: List<String>) = apply {
        this.unitId = unitId
        this.fileIds = fileIds
    }

    override fun run(): List<VideoFile> {
        repository.deleteFiles(unitId, fileIds)
        return repository.getFiles(unitId)
    }
}
