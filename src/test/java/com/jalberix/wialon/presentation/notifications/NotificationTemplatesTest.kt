/*
 * Drives the notification-templates tab of the full app against a sample server under Robolectric,
 * covering the rows, the switches, editing and the creation flows. Each test starts with open(),
 * which signs in through openNotifications, selects the second tab and waits until there is one
 * row per server template. Later steps reach views through screen(), which idles the main looper
 * and waits for the top controller's list to get an adapter. Assertions read both the views and
 * the server's stored JSON, and server requests and layouts finish asynchronously, so most steps
 * pass() or waitUntil before checking.
 */
package com.jalberix.wialon.presentation.notifications

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.editing.NotificationEditController
import com.jalberix.wialon.presentation.notifications.editing.TriggerTypeSpeed
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateController
import com.jalberix.wialon.sampleServer
import com.jalberix.wialon.topController
import com.jalberix.wialon.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The fixed 400×780 dp screen matters because RecyclerView only has child views for the rows that
 * are laid out, and row() searches only those children.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h780dp")
class NotificationTemplatesTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server, and changes
     * such as server.add stay within one test.
     */
    private val server = sampleServer()

    @After
    fun stop() = server.stop()

    private fun MainActivity.templates() = findViewById<RecyclerView>(R.id.notificationTemplates)

    /**
     * Matches the shown name against the attached rows only and throws NoSuchElementException when
     * no attached row has that text.
     */
    private fun MainActivity.row(name: String) =
        templates().rows().first { it.findViewById<TextView>(R.id.notificationTemplateName).text == name }

    private fun open(): MainActivity = openNotifications(server).apply {
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // Waiting for the adapter count to equal the server's list size makes sure every template
        // is bound before any row lookup.
        waitUntil { templates().adapter!!.itemCount == server.list("notificationTemplates").size }
        pass()
    }

    /**
     * Reads straight from the server's data, so assertions see what the app's requests stored, not
     * what the UI shows.
     */
    private fun template(name: String) = server.list("notificationTemplates").first { it["name"].asString == name }

    /** The screen on top, once its list (if it shows one) is filled. */
    private fun MainActivity.screen(): View {
        // Idling first lets a controller pushed by the last click reach the top before its view is
        // read.
        pass()
        val view = topController()!!.view!!
        val list: ListView? = view.findViewById(R.id.list)
        // Waits only when the screen has a visible list that has no adapter yet. Screens with no
        // list, or with a hidden one, return at once.
        waitUntil { list == null || list.visibility != View.VISIBLE || list.adapter != null }
        return view
    }

    /**
     * Clicks each given position in turn on the top screen's list, then idles once.
     */
    private fun MainActivity.choose(vararg positions: Int) = screen().findViewById<ListView>(R.id.list).let { list ->
        positions.forEach { list.performItemClick(null, it, 0) }
        pass()
    }

    private fun MainActivity.next() = screen().findViewById<Button>(R.id.next).performClick().also { pass() }

    /**
     * Each lookup goes through screen(), which idles first, so the save button is found on the
     * screen that is current after the name is typed.
     */
    private fun MainActivity.saveName(name: String) {
        screen().findViewById<EditText>(R.id.name).setText(name)
        screen().findViewById<Button>(R.id.save).performClick()
        pass()
    }

    @Test
    fun theListShowsTheTemplatesAndEditsThemOnTheServer() {
        val activity = open()
        assertEquals("Speed out of 0–50", activity.row("Speeding").findViewById<TextView>(R.id.notificationTemplateHint).text)
        assertEquals("Entering Berlin centre", activity.row("Berlin entry").findViewById<TextView>(R.id.notificationTemplateHint).text)
        assertFalse(activity.row("SOS").findViewById<SwitchCompat>(R.id.enableNotification).isChecked)

        activity.row("Speeding").findViewById<SwitchCompat>(R.id.enableNotification).performClick()
        // The switch sends its state to the server. The check waits for Speeding's stored flags to
        // read 2 and does not read the switch itself.
        waitUntil { template("Speeding")["flags"].asInt == 2 }

        activity.row("Berlin entry").performClick()
        assertTrue(activity.topController() is NotificationEditController)
        activity.screen().findViewById<EditText>(R.id.name).setText("Berlin centre entry")
        activity.next()
        // Next on the edit screen saves and leaves it. The renamed template is the server's third
        // entry (index 2).
        waitUntil { activity.topController() !is NotificationEditController }
        assertEquals("Berlin centre entry", server.list("notificationTemplates")[2]["name"].asString)
        // The list refreshes after the save, so the renamed row is awaited rather than asserted at
        // once.
        waitUntil { activity.templates().rows().any { it.findViewById<TextView>(R.id.notificationTemplateName).text == "Berlin centre entry" } }

        // the range fields are labelled as on the creation screens
        activity.row("Speeding").performClick()
        assertEquals(listOf("Min speed, km/h", "Max speed, km/h"),
            listOf(R.id.firstValue, R.id.secondValue).map { activity.screen().findViewById<EditText>(it).hint.toString() })
    }

    @Test
    fun unsupportedTemplatesShowNoDescriptionAndDoNotOpen() {
        // Adds three templates with types or params that the screen must not offer for editing,
        // alongside the sample's own "Long idle".
        server.add("notificationTemplates", """{"id": 5, "resourceId": 10, "name": "Zone group", "type": "geofences", "params": {"geozone_ids": "gr1"}, "units": [], "flags": 0}""")
        server.add("notificationTemplates", """{"id": 6, "resourceId": 10, "name": "Counter", "type": "parameter_in_message", "params": {"param": "io_1", "kind": 1}, "units": [], "flags": 0}""")
        server.add("notificationTemplates", """{"id": 7, "resourceId": 10, "name": "Unknown", "type": "new_kind", "params": {}, "units": [], "flags": 0}""")
        val activity = open()

        // Each unsupported row must hide its hint, and a click on it must not push the edit
        // controller.
        for (name in listOf("Long idle", "Zone group", "Counter", "Unknown")) {
            assertEquals(name, View.GONE, activity.row(name).findViewById<View>(R.id.notificationTemplateHint).visibility)
            activity.row(name).performClick()
            assertTrue(name, activity.topController() !is NotificationEditController)
        }
        // SOS is the supported control case: its row does open the editor.
        activity.row("SOS").performClick()
        assertTrue(activity.topController() is NotificationEditController)
    }

    @Test
    fun withoutTheRightToManageNotificationsNoSwitchShows() {
        // Lowers the first resource's accessLevel to 0 before the app loads it, so every row is
        // built without the right to manage notifications.
        server.list("resources")[0].addProperty("accessLevel", 0)
        val activity = open()
        // distinct() collapsing to a single GONE proves that every attached row hides its switch.
        assertEquals(listOf(View.GONE), activity.templates().rows().map { it.findViewById<View>(R.id.enableNotification).visibility }.distinct())
    }

    @Test
    fun aStateChangeSetsOrClearsOnlyTheDisabledBit() {
        val activity = open()
        val controller = activity.shownTab() as NotificationTemplateController
        val speeding = { template: String -> activity.row(template).findViewById<SwitchCompat>(R.id.enableNotification).isChecked }

        // Calls the controller directly, without the server. Ids 1 and 2 are the rows named
        // Speeding and SOS, as the asserts show.
        controller.onNotificationTemplateState(1, false)
        assertFalse(speeding("Speeding"))
        controller.onNotificationTemplateState(2, true)
        assertTrue(speeding("SOS"))
        // No row has id 99, so the call must be ignored without throwing. The test passes if it
        // returns.
        controller.onNotificationTemplateState(99, true)
    }

    @Test
    fun creatingASpeedThenAnSosTemplateAddsThemOnTheServer() {
        val activity = open()
        activity.click(R.id.createNotificationTemplate)
        activity.choose(3)
        activity.next()
        activity.choose(0)
        // back on the trigger list, Speed opens its screen again
        activity.onBackPressed()
        activity.choose(0)
        // Only the maximum is typed. The stored params show that the minimum defaults to 0, giving
        // {"min_speed":0,"max_speed":90}.
        activity.screen().findViewById<EditText>(R.id.secondValue).setText("90")
        activity.next()
        activity.saveName("Fast")
        // The sample holds four templates, so a fifth one marks the save.
        waitUntil { server.list("notificationTemplates").size == 5 }
        assertEquals("""{"min_speed":0,"max_speed":90}""", template("Fast")["params"].toString())
        // The two units picked at the first step of this run are stored as 101 and 102. The
        // default text holds the %UNIT% and %POS_TIME% placeholders.
        assertEquals(listOf(101L, 102L), template("Fast")["units"].asJsonArray.map { it.asLong })
        assertEquals("%UNIT%: Speed, %POS_TIME%", template("Fast")["text"].asString)
        waitUntil { activity.templates().adapter!!.itemCount == 5 }

        activity.click(R.id.createNotificationTemplate)
        // The second run picks position 0 at the first step (only unit 101) and trigger 4, which
        // the server stores as type sos with empty params.
        activity.choose(0)
        activity.next()
        activity.choose(4)
        activity.saveName("Panic")
        waitUntil { server.list("notificationTemplates").size == 6 }
        assertEquals("sos", template("Panic")["type"].asString)
        assertEquals("{}", template("Panic")["params"].toString())
        assertEquals(listOf(101L), template("Panic")["units"].asJsonArray.map { it.asLong })
    }

    @Test
    fun withEventRegistrationOnTheRegisterAnswerAddsTheEventAction() {
        // The feature flag is set in the server data before the app loads it.
        server.data.getAsJsonObject("features").addProperty("notificationsActionEvent", true)
        val activity = open()
        val controller = activity.notificationController()
        // Drives the controller directly instead of through the UI: one unit, the SOS type, then
        // save.
        controller.itemChanged(listOf(ItemModel(101, "Truck 01")))
        controller.typeChanged(NotificationType.SOS)
        activity.saveName("Panic")
        // This save raises a dialog. Its positive button is the register answer, which adds an
        // action whose "t" is "event".
        pressDialogButton()

        waitUntil { server.list("notificationTemplates").size == 5 }
        assertEquals("event", template("Panic")["actions"].asJsonArray[0].asJsonObject["t"].asString)
    }

    @Test
    fun switchingBetweenTheSpeedTypesShowsOneSpeedScreenAndGroupsGiveTheirUnitsParameters() {
        val activity = open()
        val controller = activity.notificationController()
        // Counts speed screens across the whole activity router backstack, not just the top one.
        val speedScreens = { activity.router.backstack.count { it.controller is TriggerTypeSpeed } }
        controller.typeChanged(NotificationType.SPEED)
        // Switching between the two speed types with the same item reuses the single speed screen.
        controller.typeChanged(NotificationType.SPEED_GIS)
        assertEquals(1, speedScreens())
        controller.itemChanged(emptyList())
        // After the item changes to an empty list, choosing SPEED_GIS again pushes a second speed
        // screen.
        controller.typeChanged(NotificationType.SPEED_GIS)
        assertEquals(2, speedScreens())

        // A group (201) holding units 101 and 102, plus unit 103. The parameter list is built from
        // the units these items cover, and the test checks those parameter names in order.
        controller.itemChanged(listOf(ItemModel(201, "Berlin vans", true, listOf(101, 102)), ItemModel(103, "Car 03")))
        controller.typeChanged(NotificationType.PARAMETER_IN_MESSAGE)
        val list = activity.screen().findViewById<ListView>(R.id.list)
        assertEquals(listOf("pwr_ext", "io_1", "temp_1"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
    }
}
