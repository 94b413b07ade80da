/*
 * Lists and deletes a unit's video files through the server API. It holds no state, so a fresh
 * instance per injection changes nothing.
 */
package com.jalberix.wialon.data.repository.video

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.wialon.WialonApi
import com.jalberix.wialon.domain.repository.VideoRepository
import com.jalberix.wialon.domain.entities.VideoFile
import javax.inject.Inject

/**
 * The video service's files of a unit (served, like the rest, by the session's server).
 */
class VideoRepositoryImpl @Inject constructor(private val api: WialonApi) : VideoRepository {

    override fun getFiles(unitId: Long): List<VideoFile> =
        api.call("video/list_files", JsonObject().apply { addProperty("unitId", unitId) }).asJsonArray.map {
            val file = it.asJsonObject
            // The name is null when absent or JSON null; id, type and time must be present.
            VideoFile(file["id"].asString, file["name"]?.takeIf { name -> !name.isJsonNull }?.asString,
                file["type"].asString, file["time"].asLong)
        }

    override fun deleteFiles(unitId: Long, fileIds: List<String>) {
        api.call("video/delete_files", JsonObject().apply {
            addProperty("unitId", unitId)
            // The ids go as a JSON array, in the given order.
            add("ids", JsonArray().apply { fileIds.forEach { add(it) } })
        })
    }
}
