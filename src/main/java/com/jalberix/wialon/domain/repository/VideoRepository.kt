/*
 * Lists a unit's video files and deletes some of them by their string ids.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.VideoFile

interface VideoRepository {
    fun getFiles(unitId: Long): List<VideoFile>
    fun deleteFiles(unitId: Long, fileIds: List<String>)
}
