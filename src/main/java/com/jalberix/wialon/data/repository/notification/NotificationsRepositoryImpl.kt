/*
 * Talks to the server's notification calls for message lists, read and remove marks, and template
 * editing, and keeps one tab index in SharedPreferences. Message paging keeps two cursors in
 * memory. oldestTimes holds one time per name filter; refreshMessages sets it and getNextMessages
 * moves it. newestTime is raised by every private messages call and read by getNewMessages and
 * hasNewMessages. Without a prior refreshMessages for a name, getNextMessages sends no before
 * bound. Every template write goes through updateTemplate with a call mode.
 */
package com.jalberix.wialon.data.repository.notification

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.wialon.WialonApi
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.entities.UnitOrGroup
import com.jalberix.wialon.domain.repository.NotificationsRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationsRepositoryImpl @Inject constructor(
    context: Context,
    private val session: SessionLocal,
    private val api: WialonApi
) : NotificationsRepository {

    private val preferences = context.getSharedPreferences("notifications", Context.MODE_PRIVATE)

    /** Per name filter, the time of the oldest message got: the next page starts below it. */
    private val oldestTimes = mutableMapOf<String, Long>()
    /** The time of the newest message got: newer ones are new. */
    private var newestTime = 0L

    /**
     * The chosen tab survives restarts and reads 0 until one is stored.
     */
    override var notificationTab: Int
        get() = preferences.getInt(NOTIFICATION_TAB, 0)
        set(value) = preferences.edit().putInt(NOTIFICATION_TAB, value).apply()

    override val measure: Int get() = session.measureUser

    /**
     * A resource with no access entry counts as 0. The bit test works like this: access 0x100003
     * contains 0x100000, so the result is true, while 0x3 gives false.
     */
    override fun canCrudNotifications(): Boolean =
        (session.currentResourceAccess ?: 0L) and ACCESS_MANAGE_NOTIFICATIONS != 0L

    /**
     * Fetches the newest REFRESH_COUNT messages and stores the last one's time, which is the
     * oldest, as the page cursor. An empty result stores 0, so the next page then asks for
     * messages before 0.
     */
    override fun refreshMessages(name: String): List<NotificationMessage> =
        messages(name, count = REFRESH_COUNT).also { oldestTimes[name] = it.lastOrNull()?.time ?: 0L }

    /**
     * The cursor moves only when a page has messages, so calls past the end keep asking from the
     * same time.
     */
    override fun getNextMessages(name: String, count: Int): List<NotificationMessage> =
        messages(name, before = oldestTimes[name], count = count).also { messages ->
            messages.lastOrNull()?.let { oldestTimes[name] = it.time }
        }

    /**
     * With nothing fetched yet, the after bound is 0. The call itself raises newestTime.
     */
    override fun getNewMessages(name: String): List<NotificationMessage> = messages(name, after = newestTime)

    /**
     * This queries directly instead of through messages, so checking for new messages never moves
     * newestTime.
     */
    override fun hasNewMessages(): Boolean =
        api.call("notification/messages", JsonObject().apply {
            addProperty("after", newestTime)
            addProperty("count", 1)
        }).asJsonArray.size() > 0

    override fun getMessageNames(unreadOnly: Boolean): List<String> =
        api.call("notification/names", JsonObject().apply { addProperty("unread", unreadOnly) }).asJsonArray.map { it.asString }

    override fun markMessagesRead(name: String) {
        api.call("notification/read", JsonObject().apply { addProperty("name", name) })
    }

    /**
     * ids are (time, unitId) pairs, each sent as a two-element array. A null list leaves the ids
     * field out, so only all and name are sent.
     */
    override fun markMessagesRemoved(ids: List<Pair<Long, Long>>?, all: Boolean, name: String) {
        api.call("notification/remove", JsonObject().apply {
            ids?.let { add("ids", idsArray(it)) }
            addProperty("all", all)
            addProperty("name", name)
        })
    }

    /**
     * Uses the same call as markMessagesRemoved, but sets except and sends no all flag.
     */
    override fun markMessagesRemovedExcept(ids: List<Pair<Long, Long>>, name: String) {
        api.call("notification/remove", JsonObject().apply {
            add("ids", idsArray(ids))
            addProperty("name", name)
            addProperty("except", true)
        })
    }

    /**
     * Optional fields fall back as follows: text to empty, params to "{}", units to an empty list,
     * actions to "[]" and flags to 0. An unknown type string gives a null type. params and actions
     * stay as raw JSON text, which updateTemplate parses back.
     */
    override fun getTemplates(): List<NotificationTemplate> =
        api.call("notification/templates").asJsonArray.map {
            val template = it.asJsonObject
            NotificationTemplate(
                id = template["id"].asLong,
                resourceId = template["resourceId"].asLong,
                name = template["name"].asString,
                text = template["text"]?.asString ?: "",
                type = NotificationType.values().firstOrNull { type -> type.type == template["type"].asString },
                controlParameters = template["params"]?.toString() ?: "{}",
                unitIds = template.getAsJsonArray("units")?.map { id -> id.asLong } ?: emptyList(),
                actions = template["actions"]?.toString() ?: "[]",
                flags = template["flags"]?.asInt ?: 0
            )
        }

    override fun enableTemplate(template: NotificationTemplate, enabled: Boolean) = updateTemplate("enable", template, enabled)

    /**
     * Makes one call per template, in order; if a call throws, later templates are not sent.
     */
    override fun deleteTemplates(templates: List<NotificationTemplate>) = templates.forEach { updateTemplate("delete", it) }

    /**
     * An id of 0 marks a template the server doesn't have yet, so it is created; any other id is
     * updated.
     */
    override fun saveTemplate(template: NotificationTemplate) = updateTemplate(if (template.id == 0L) "create" else "update", template)

    override fun getUnitsAndGroups(): List<UnitOrGroup> =
        api.call("notification/units_and_groups").asJsonArray.map {
            val item = it.asJsonObject
            UnitOrGroup(item["id"].asLong, item["name"].asString, item.getAsJsonArray("units")?.map { id -> id.asLong })
        }

    override fun getParameterNames(unitIds: List<Long>): List<String> =
        api.call("notification/parameter_names", JsonObject().apply {
            add("unitIds", JsonArray().apply { unitIds.forEach { add(it) } })
        }).asJsonArray.map { it.asString }

    /** callMode: create, update, delete or enable; a new template goes to the user's resource. */
    private fun updateTemplate(callMode: String, template: NotificationTemplate, enabled: Boolean = true) {
        api.call("notification/update_template", JsonObject().apply {
            addProperty("callMode", callMode)
            addProperty("id", template.id)
            // A resourceId of 0 is replaced with the user's resource from the session.
            addProperty("resourceId", if (template.resourceId == 0L) session.resourceId else template.resourceId)
            addProperty("name", template.name)
            addProperty("text", template.text)
            addProperty("type", template.type?.type ?: "")
            // Empty params or actions are sent as an empty object or array. Any other text must be
            // valid JSON, or parseString throws before the call is made.
            add("params", JsonParser.parseString(template.controlParameters.ifEmpty { "{}" }))
            add("units", JsonArray().apply { template.unitIds.forEach { add(it) } })
            add("actions", JsonParser.parseString(template.actions.ifEmpty { "[]" }))
            // enabled defaults to true, so only enableTemplate ever passes false.
            addProperty("enabled", enabled)
        })
    }

    /** The messages of a name ("" for all), newest first, older than before and newer than after. */
    private fun messages(name: String, before: Long? = null, after: Long? = null, count: Int? = null): List<NotificationMessage> {
        val params = JsonObject().apply {
            addProperty("name", name)
            before?.let { addProperty("before", it) }
            after?.let { addProperty("after", it) }
            count?.let { addProperty("count", it) }
        }
        // A missing unitName becomes empty, and a missing lat or lon stays null. time, name and
        // text must be present.
        val messages = api.call("notification/messages", params).asJsonArray.map {
            val message = it.asJsonObject
            val unitId = message["unitId"].asLong
            NotificationMessage(
                time = message["time"].asLong,
                unit = NotificationMessage.MessageUnit(unitId, message["unitName"]?.asString ?: "", iconUrl(unitId)),
                notificationName = message["name"].asString,
                text = message["text"].asString,
                latitude = message["lat"]?.asDouble,
                longitude = message["lon"]?.asDouble
            )
        }
        // Messages come newest first, so only the first can raise newestTime. maxOf keeps the
        // cursor from moving back when a filtered or older page is fetched.
        messages.firstOrNull()?.let { newestTime = maxOf(newestTime, it.time) }
        return messages
    }

    /**
     * Trailing slashes are trimmed, so a server URL ending in "/" with unit 42 gives
     * .../avl_unit_image/42/32.png with a single slash.
     */
    private fun iconUrl(unitId: Long) = "${session.serverUrl.trimEnd('/')}/avl_unit_image/$unitId/32.png"

    private fun idsArray(ids: List<Pair<Long, Long>>) = JsonArray().apply {
        ids.forEach { (time, unitId) -> add(JsonArray().apply { add(time); add(unitId) }) }
    }

    companion object {
        private const val NOTIFICATION_TAB = "notificationTab"
        /**
         * The page size for refreshMessages; getNextMessages takes its own count.
         */
        private const val REFRESH_COUNT = 20
        /** The resource access right to create, edit and delete notification templates. */
        private const val ACCESS_MANAGE_NOTIFICATIONS = 0x100000L
    }
}
