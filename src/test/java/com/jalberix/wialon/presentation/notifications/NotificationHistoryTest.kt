/*
 * Tests the notification screen's history tab against the sample server and its three messages:
 * SOS from Truck 01, and speeding from Van 02 and Car 03. It covers the remembered tab, deletion
 * mode, newest-first paging, the name filter and how it reacts when names are removed or new
 * messages arrive, and delete-all over messages not yet loaded. The presenter is taken from the
 * shown tab, so tests can call its filter methods directly. Loading, polling and deleting run
 * asynchronously, so steps wait with waitUntil or pass() before they assert.
 */
package com.jalberix.wialon.presentation.notifications

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.tabs.TabLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.notifications.details.NotificationDetailsController
import com.jalberix.wialon.presentation.notifications.history.NotificationHistoryController
import com.jalberix.wialon.presentation.notifications.history.NotificationHistoryPresenter
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateController
import com.jalberix.wialon.sampleServer
import com.jalberix.wialon.topController
import com.jalberix.wialon.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h780dp")
class NotificationHistoryTest {

    private val server = sampleServer()

    @After
    fun stop() = server.stop()

    private fun MainActivity.history() = findViewById<RecyclerView>(R.id.notificationHistory)

    /**
     * Rows without a notificationMessage view are skipped, so only message rows give texts.
     */
    private fun MainActivity.texts() = history().rows().mapNotNull { it.findViewById<TextView>(R.id.notificationMessage)?.text?.toString() }

    private fun MainActivity.presenter() =
        (shownTab() as NotificationHistoryController).presenter as NotificationHistoryPresenter

    private fun open(): MainActivity = openNotifications(server).apply {
        // The first page and the name filter arrive separately and asynchronously, so opening
        // waits for both.
        waitUntil { history().adapter!!.itemCount > 0 && presenter().getNotificationFilterByName() != null }
    }

    /** Adds messages of a name at times 1..count, older than the sample's. */
    private fun addMessages(name: String, count: Int) = (1..count).forEach {
        // The JSON is built by string templating, so a name must be a string that needs no JSON
        // escaping.
        server.add("notificationMessages", """{"userId": 1, "time": $it, "unitId": 101, "name": "$name", "text": "$name $it", "read": false}""")
    }

    private fun MainActivity.deleteInDeletionMode(select: MainActivity.() -> Unit) {
        // Enters deletion mode, lets `select` choose the rows, deletes them and confirms the
        // dialog.
        click(R.id.selectForDeletion)
        select()
        click(R.id.deleteSelected)
        pressDialogButton()
    }

    @Test
    fun theScreenOpensOnTheRememberedTabAndDeletesTheSelectedMessages() {
        val activity = open()
        // Tab 1 is chosen, the screen is left through menu item 0, then reopened through item 1;
        // it must open on tab 1 again.
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        activity.findViewById<RecyclerView>(R.id.navigationMenu).getChildAt(0).performClick()
        pass(Duration.ofSeconds(1))
        activity.findViewById<RecyclerView>(R.id.navigationMenu).getChildAt(1).performClick()
        pass()
        assertTrue(activity.shownTab() is NotificationTemplateController)
        assertEquals(1, activity.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)

        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        waitUntil { activity.history().adapter!!.itemCount == 3 }
        activity.click(R.id.selectForDeletion)
        // Rows are newest first (Van 02, Truck 01, Car 03), so row 1 is Truck 01's SOS message,
        // the one missing from the server afterwards.
        activity.history().rows()[1].performClick()
        assertEquals("1", activity.findViewById<TextView>(R.id.selectedCount).text)
        activity.click(R.id.deleteSelected)
        pressDialogButton()

        waitUntil { server.list("notificationMessages").size == 2 }
        assertEquals(listOf("Van 02: speed 54 km/h over the limit of 50 km/h", "Car 03: speed 72 km/h over the limit of 50 km/h"),
            server.texts("notificationMessages", "text"))
        assertEquals(2, activity.texts().size)
    }

    @Test
    fun aSelectionInDeletionModeOutlivesScrolling() {
        // Three sample messages and 15 more make a list long enough to scroll.
        addMessages("Bulk", 15)
        val activity = open()
        activity.click(R.id.selectForDeletion)
        activity.history().rows()[0].performClick()
        // Scrolling far down and back recycles row views, and rows() in between lays them out at
        // the far end. Row 0 is still checked afterwards, so the selection is not kept in the row
        // views.
        activity.history().scrollBy(0, 100_000)
        activity.history().rows()
        activity.history().scrollBy(0, -100_000)
        assertTrue(activity.history().rows()[0].findViewById<CheckBox>(R.id.selectForDeletion).isChecked)
        assertEquals("1", activity.findViewById<TextView>(R.id.selectedCount).text)
    }

    @Test
    fun theHistoryShowsMessagesNewestFirstFiltersByNameAndPages() {
        // 28 messages in all, of which the first page loads 20.
        addMessages("Bulk", 25)
        val activity = open()
        assertEquals(listOf("Van 02", "Truck 01", "Car 03"),
            activity.history().rows().take(3).map { it.findViewById<TextView>(R.id.itemName).text.toString() })
        // Opening the history marks every message read on the server, the ones not yet loaded
        // included.
        waitUntil { server.list("notificationMessages").all { it["read"].asBoolean } }

        activity.history().scrollBy(0, 100_000)
        // Scrolling to the end loads the next page: 20 + 8 = 28 rows.
        waitUntil { activity.history().adapter!!.itemCount == 28 }
        activity.history().scrollToPosition(27)
        // Bulk 1 has time 1, the oldest, so it comes last.
        assertEquals("Bulk 1", activity.texts().last())

        activity.click(R.id.filterNotificationHistoryByName)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog lists "All notifications" first, then the names in order, so position 2 is
        // SOS.
        assertEquals(listOf("All notifications", "Bulk", "SOS", "Speeding"),
            (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() })
        dialog.listView.performItemClick(null, 2, 2)
        pressDialogButton()
        waitUntil { activity.history().adapter!!.itemCount == 1 }
        assertEquals(listOf("Truck 01: the SOS button was pressed"), activity.texts())
        // The filter button shows the chosen name.
        assertEquals("SOS", activity.findViewById<TextView>(R.id.filterNotificationHistoryByName).text)

        activity.history().rows()[0].performClick()
        assertTrue(activity.topController() is NotificationDetailsController)
    }

    @Test
    fun aFilteredHistoryShowsAllMessagesOfThatNameWhenTheTabOpensAgainWhateverPageAnswerComes() {
        val activity = open()
        activity.click(R.id.filterNotificationHistoryByName)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        pressDialogButton()
        val speeding = listOf("Van 02: speed 54 km/h over the limit of 50 km/h", "Car 03: speed 72 km/h over the limit of 50 km/h")
        waitUntil { activity.texts() == speeding }

        // Leaving and reopening the tab must bring back the filtered list.
        activity.findViewById<RecyclerView>(R.id.navigationMenu).getChildAt(0).performClick()
        pass(Duration.ofSeconds(1))
        activity.findViewById<RecyclerView>(R.id.navigationMenu).getChildAt(1).performClick()
        waitUntil { activity.texts() == speeding }
        // a page answer for a list replaced since the page was asked for
        (activity.shownTab() as NotificationHistoryController).onNextNotificationMessages(emptyList())
        // The stale empty page must leave the filtered list as it is.
        assertEquals(speeding, activity.texts())
    }

    @Test
    fun newMessagesOnTheServerComeOnTop() {
        val activity = open()
        // The new message is timed after the sample messages, so it must appear at the top.
        server.add("notificationMessages",
            """{"userId": 1, "time": 1765899000, "unitId": 103, "name": "Parking", "text": "Car 03 parked", "lat": 1.5, "lon": 2.5, "read": false}""")

        // Fifteen seconds of idle time let the history poll the server.
        pass(Duration.ofSeconds(15))
        waitUntil { activity.texts().size == 4 }
        assertEquals("Car 03 parked", activity.texts().first())
        assertTrue("Parking" in activity.presenter().getNotificationFilterByName()!!.names)

        activity.history().rows()[0].performClick()
        val details = activity.topController()!!.view!!
        // The coordinates 1.5 and 2.5 are shown with five decimals.
        assertEquals("Position: 1.50000, 2.50000", details.findViewById<TextView>(R.id.notificationPosition).text)
    }

    @Test
    fun aNewMessageOfAnotherNameStaysOutOfAHistoryFilteredSinceItOpened() {
        val activity = open()
        activity.presenter().updateNotificationFiltering("SOS")
        waitUntil { activity.texts() == listOf("Truck 01: the SOS button was pressed") }
        // The new name is added to the filter's names, but its message must stay out of the
        // SOS-filtered list.
        server.add("notificationMessages", """{"userId": 1, "time": 1765899000, "unitId": 103, "name": "Parking", "text": "Car 03 parked", "read": false}""")

        pass(Duration.ofSeconds(15))
        waitUntil { "Parking" in activity.presenter().getNotificationFilterByName()!!.names }
        pass()
        assertEquals(listOf("Truck 01: the SOS button was pressed"), activity.texts())
        // The new message is never shown, and it stays unread on the server.
        assertEquals(false, server.list("notificationMessages").last()["read"].asBoolean)
    }

    @Test
    fun theFilterListsAllFirstThenTheNamesInOrderAndChecksTheChosenOne() {
        val activity = open()
        val presenter = activity.presenter()
        // The empty name stands for All and comes first, followed by the names in order; index 0
        // is checked by default.
        assertEquals(listOf("", "SOS", "Speeding"), presenter.getNotificationFilterByName()!!.names)
        assertEquals(0, presenter.getNotificationFilterByName()!!.checkedNameIndex)

        presenter.setCheckedNotificationName("Speeding")
        assertEquals(2, presenter.getNotificationFilterByName()!!.checkedNameIndex)

        // A name that is not in the list falls back to index 0, All.
        presenter.setCheckedNotificationName("Gone")
        assertEquals(0, presenter.getNotificationFilterByName()!!.checkedNameIndex)
    }

    @Test
    fun aSingleNameIsTheOnlyFilterAndIsChecked() {
        // Dropping the sample's second message leaves only the Speeding messages.
        server.data.getAsJsonArray("notificationMessages").remove(1)
        val activity = open()

        // With a single name there is no All entry, and that name is checked.
        assertEquals(listOf("Speeding"), activity.presenter().getNotificationFilterByName()!!.names)
        assertEquals("Speeding", activity.presenter().getCheckedNotificationName())
    }

    @Test
    fun removingTheCheckedNameChecksTheOnlyNameLeftOrAll() {
        addMessages("Bulk", 1)
        val activity = open()
        activity.presenter().updateNotificationFiltering("SOS")
        waitUntil { activity.texts() == listOf("Truck 01: the SOS button was pressed") }

        // With SOS removed, two names are left, so All ("") is checked and listed first.
        activity.presenter().markNotificationsAsRemovedByName("SOS")
        waitUntil { activity.presenter().getCheckedNotificationName() == "" }
        assertEquals(listOf("", "Bulk", "Speeding"), activity.presenter().getNotificationFilterByName()!!.names)

        activity.presenter().updateNotificationFiltering("Bulk")
        activity.presenter().markNotificationsAsRemovedByName("Bulk")
        // With Bulk removed, Speeding is the only name left, so it is checked without an All
        // entry.
        waitUntil { activity.presenter().getCheckedNotificationName() == "Speeding" }

        activity.presenter().markAllNotificationsAsRemoved()
        // With every message removed there is no filter at all. The checked name falls back to "",
        // and the filter bar becomes invisible.
        waitUntil { activity.presenter().getNotificationFilterByName() == null }
        assertEquals("", activity.presenter().getCheckedNotificationName())
        assertEquals(android.view.View.INVISIBLE, activity.findViewById<android.view.View>(R.id.notificationHistoryFilteringLayout).visibility)
    }

    @Test
    fun aNameFromASystemNotificationFiltersByItAndAnEmptyOneShowsNothing() {
        val activity = open()
        // The notification controller's child router holds the tabs, so setting its root swaps the
        // history controller.
        val tabs = activity.notificationController().childRouter!!

        // A history created with a name, as a system notification does, opens filtered by it.
        tabs.setRoot(RouterTransaction.with(NotificationHistoryController("SOS")))
        waitUntil { activity.presenter().getCheckedNotificationName() == "SOS" && activity.texts().size == 1 }

        tabs.setRoot(RouterTransaction.with(NotificationHistoryController("")))
        pass()
        // Absence cannot be waited for, so a real sleep between two idles gives background work
        // the chance to show rows that must not appear.
        Thread.sleep(500)
        pass()
        assertEquals(emptyList<String>(), activity.texts())
        // The empty name shows nothing and leaves the checked name at SOS.
        assertEquals("SOS", activity.presenter().getCheckedNotificationName())
    }

    /**
     * Opens the history of 28 messages (20 loaded) filtered by the name, if any, selects all, unchecks
     * the first row if asked, deletes, and gives the names of the messages left on the server.
     */
    private fun deleteAll(name: String?, uncheckFirst: Boolean): List<String> {
        // 28 messages, of which one page of 20 loads.
        addMessages("Bulk", 25)
        val activity = open()
        name?.let {
            activity.presenter().updateNotificationFiltering(it)
            // "$it 25" is the newest message of that name, so its arrival on top means the filter
            // has applied.
            waitUntil { activity.texts().firstOrNull() == "$it 25" }
        }
        val before = server.list("notificationMessages").size
        activity.deleteInDeletionMode {
            // Select all checks the 20 loaded rows, and unchecking the first leaves 19.
            findViewById<CheckBox>(R.id.selectAll).isChecked = true
            if (uncheckFirst) history().rows()[0].performClick()
            pass()
            assertTrue(findViewById<View>(R.id.deleteSelected).isEnabled)
            assertEquals(if (uncheckFirst) "19" else "20", findViewById<TextView>(R.id.selectedCount).text)
        }
        // Deletion runs asynchronously on the server, so the test waits for the count to drop.
        waitUntil { server.list("notificationMessages").size < before }
        return server.texts("notificationMessages", "text")
    }

    @Test
    fun deletingAllDeletesEveryMessageOnTheServerAlsoThoseNotLoaded() {
        // Every message is deleted, the eight that were never loaded included.
        assertEquals(emptyList<String>(), deleteAll(null, false))
    }

    @Test
    fun deletingAllOfANameDeletesOnlyThatName() {
        // Only the Bulk messages go; the three sample messages stay.
        assertEquals(listOf("Van 02: speed 54 km/h over the limit of 50 km/h", "Truck 01: the SOS button was pressed",
            "Car 03: speed 72 km/h over the limit of 50 km/h"), deleteAll("Bulk", false))
    }

    @Test
    fun deletingAllButTheUncheckedKeepsThem() {
        // Only the unchecked row 0 is kept: Van 02's message, the newest.
        assertEquals(listOf("Van 02: speed 54 km/h over the limit of 50 km/h"), deleteAll(null, true))
    }

    @Test
    fun deletingAllOfANameButTheUncheckedKeepsThemAndTheOtherNames() {
        // Under the Bulk filter row 0 is "Bulk 25", so it stays with the three other messages.
        assertEquals(listOf("Van 02: speed 54 km/h over the limit of 50 km/h", "Truck 01: the SOS button was pressed",
            "Car 03: speed 72 km/h over the limit of 50 km/h", "Bulk 25"), deleteAll("Bulk", true))
    }
}
