/*
 * Lists report templates and the groups and units they can run over, runs one report at a time on
 * the server, and saves its result as a file in the cache directory. A run takes three steps in
 * order. generate starts it and sets isExecuting, isReady polls the status, and getReport writes
 * the exported content to a file and returns the file's path. isExecuting drops back to false when
 * generate or isReady fails, or when getReport ends, whether or not it succeeds.
 */
package com.jalberix.wialon.data.repository.reports

import android.content.Context
import com.google.gson.JsonObject
import com.jalberix.wialon.data.wialon.WialonApi
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.ReportTemplate
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.repository.ReportRepository
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Report templates and runs on the server. A run's result is fetched as a file into the app's
 * cache.
 */
@Singleton
class ReportRepositoryImpl @Inject constructor(private val context: Context, private val api: WialonApi) :
    ReportRepository {

    @Volatile
    override var isExecuting = false
        private set

    override fun getTemplates(): List<ReportTemplate> = api.call("report/get_templates").asJsonArray.map {
        val template = it.asJsonObject
        ReportTemplate(
            template["id"].asLong, template["resourceId"].asLong, template["name"].asString, template["itemType"].asString,
            template.longs("bindUnits"), template.longs("bindUnitsByGroups"), template.longs("bindGroups"),
            template.strings("bindZones"), template.strings("bindZoneGroups")
        )
    }

    override fun getGroupsAndUnits(): Pair<List<Group>, List<SimpleUnit>> {
        val result = api.call("report/get_items").asJsonObject
        val groups = result.getAsJsonArray("groups").map {
            val group = it.asJsonObject
            // A group with no units array gets an empty list. Templates, by contrast, keep null
            // for bind lists that are absent.
            Group(group["id"].asLong, group["name"].asString, group["icon"]?.asString ?: "", group.longs("units") ?: emptyList())
        }
        val units = result.getAsJsonArray("units").map {
            val unit = it.asJsonObject
            SimpleUnit(unit["id"].asLong, unit["name"].asString, unit["icon"]?.asString ?: "")
        }
        return groups to units
    }

    override fun generate(itemId: Long, itemResourceId: Long?, name: String, template: ReportTemplate,
                          intervalFrom: Long, intervalTo: Long, pageOrientation: String) {
        isExecuting = true
        val params = JsonObject().apply {
            addProperty("resourceId", template.resourceId)
            addProperty("templateId", template.id)
            addProperty("itemId", itemId)
            addProperty("itemResourceId", itemResourceId)
            addProperty("name", name)
            // The interval arrives in milliseconds, and the server takes seconds, truncated; for
            // example, 90500 ms is sent as 90.
            addProperty("from", intervalFrom / 1000)
            addProperty("to", intervalTo / 1000)
            addProperty("orientation", pageOrientation)
        }
        // runCatching clears the flag on any failure and then rethrows it, so a failed start
        // doesn't leave a run marked as active.
        runCatching { api.call("report/exec_report", params) }.onFailure { isExecuting = false }.getOrThrow()
    }

    /**
     * Only the exact string "ready" counts as ready. A failed poll ends the run by clearing the
     * flag before rethrowing.
     */
    override fun isReady(): Boolean =
        runCatching { api.call("report/get_report_status").asJsonObject["status"].asString == "ready" }
            .onFailure { isExecuting = false }.getOrThrow()

    /**
     * The file takes the server's fileName inside cacheDir, and an existing file with that name is
     * overwritten with UTF-8 text. finally clears the flag whether the write succeeded or threw.
     */
    override fun getReport(): String = try {
        val result = api.call("report/export_result").asJsonObject
        val file = File(context.cacheDir, result["fileName"].asString)
        file.writeText(result["content"].asString)
        file.path
    } finally {
        isExecuting = false
    }

    private fun JsonObject.longs(name: String) = getAsJsonArray(name)?.map { it.asLong }

    private fun JsonObject.strings(name: String) = getAsJsonArray(name)?.map { it.asString }
}
