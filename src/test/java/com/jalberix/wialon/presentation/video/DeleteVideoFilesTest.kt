/*
 * The first test pushes DeleteVideoFilesController for a fixed unit onto the activity router. It
 * selects the files loaded from the sample server and deletes them after confirmation. The other
 * tests exercise VideoItemsAdapter on its own RecyclerView in delete mode, where the selection
 * callback stores the count in selected. JUnit creates a new instance for each test, so selected
 * starts at -1 and each test gets a fresh recycler and adapter.
 */
package com.jalberix.wialon.presentation.video

import android.app.AlertDialog as FrameworkDialog
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.idle
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.VideoFilesItem
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoItemsAdapter
import com.jalberix.wialon.presentation.video.unitvideo.files.delete.DeleteVideoFilesController
import com.jalberix.wialon.sampleServer
import com.jalberix.wialon.signIn
import com.jalberix.wialon.startApp
import com.jalberix.wialon.topController
import com.jalberix.wialon.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DeleteVideoFilesTest {

    private val server = sampleServer()

    @After
    fun stop() = server.stop()

    /**
     * A unit with id 101 and name "Truck 01"; the remaining fields are left empty or null.
     */
    private val truck = UnitModel(101, "Truck 01", UnitState.PARKED, null, null, null, null, false, false, null, 0, 0,
        "", "", null, null, null, null, null, null)

    /**
     * Lays the list out at 400 by 800 pixels before looking up the holder; the !! throws if the
     * row falls outside that area.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 400, 800)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun selectedFilesAreDeletedOnTheVideoServiceAfterConfirmation() {
        val activity = startApp()
        activity.signIn(server)
        waitUntil { activity.topController() is RootController }
        // The controller is pushed directly on top of the root screen.
        activity.router.pushController(RouterTransaction.with(DeleteVideoFilesController(truck, null)))
        val files = activity.findViewById<RecyclerView>(R.id.filesRecycler)
        // Waits for the three files the video service returns.
        waitUntil { files.adapter?.itemCount == 3 }

        val count = activity.findViewById<TextView>(R.id.selectedCount)
        val delete = activity.findViewById<TextView>(R.id.deleteSelected)
        // select all works on the files loaded from the video service
        activity.findViewById<CheckBox>(R.id.selectAll).performClick()
        assertEquals("3", count.text.toString())
        // A second tap on select all clears the selection and hides the count.
        activity.findViewById<CheckBox>(R.id.selectAll).performClick()
        assertEquals(View.GONE, count.visibility)

        files.row(0).performClick()
        files.row(1).performClick()
        assertEquals("2", count.text.toString())
        delete.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(FrameworkDialog.BUTTON_POSITIVE).performClick()

        // After deletion, the reloaded list has one file.
        waitUntil { files.adapter?.itemCount == 1 }
        // the new list has nothing selected
        assertEquals(View.GONE, count.visibility)
        assertFalse(delete.isEnabled)
        // The server's videoFiles list keeps only v3 and v4.
        assertEquals(listOf("v3", "v4"), server.list("videoFiles").map { it["id"].asString })
        // The remaining file's name is shown as the saved_manually string.
        assertEquals(activity.getString(R.string.saved_manually), files.row(0).findViewById<TextView>(R.id.videoFileName).text)
    }

    private var selected = -1

    private val recycler = RecyclerView(ApplicationProvider.getApplicationContext()).apply {
        layoutManager = LinearLayoutManager(context)
    }

    private val adapter = VideoItemsAdapter(recycler, object : OnItemClickListener<VideoFilesItem> {
        override fun onItemClick(item: VideoFilesItem, view: View, position: Int) {}
    }, { selected = it }).also { recycler.adapter = it; it.isDeleteMode = true }

    @Test
    fun theListFiltersByTypeCountsSelectionsAndTagsKnownTypes() {
        // Times are in seconds: 1_700 is shown as Date(1_700_000) in milliseconds.
        adapter.update(listOf(VideoFilesItem("a", "A", "speed", 1_700), VideoFilesItem("b", "B", "none", 1_800),
            VideoFilesItem("c", "C", "motion", 1_900), VideoFilesItem("d", "D", "", 2_000)))

        val first = recycler.row(0)
        assertEquals(SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.getDefault()).format(Date(1_700_000)),
            first.findViewById<TextView>(R.id.videoFileDataAndTime).text)
        // The tag is visible for "speed" and "motion" and hidden for "none" and the empty type.
        assertEquals(View.VISIBLE, first.findViewById<TextView>(R.id.videoFileTag).visibility)
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), (1..3).map { recycler.row(it).findViewById<TextView>(R.id.videoFileTag).visibility })
        // The visible tag on the "motion" row has empty text.
        assertEquals("", recycler.row(2).findViewById<TextView>(R.id.videoFileTag).text.toString())

        // Checking the box directly counts as a selection too, so the click on row 2 reports 2.
        recycler.row(0).findViewById<CheckBox>(R.id.selectVideoFile).isChecked = true
        recycler.row(2).performClick()
        assertEquals(2, selected)

        // "MOT" matches "motion" regardless of case. Filtering runs asynchronously, so the test
        // waits for the result.
        adapter.filter.filter("MOT")
        waitUntil { adapter.shownItems.size == 1 }
        assertEquals("C", adapter.shownItems.single().name)
        // the count covers the files the filter hides
        recycler.row(0).performClick()
        // The click deselects C, leaving A, which the filter hides: the count is 1.
        assertEquals(1, selected)
        // Runs any work still posted on the main looper before the test ends.
        idle()
    }

    @Test
    fun aRowReusedForAnotherFileKeepsBothSelections() {
        adapter.update((1..30).map { VideoFilesItem("f$it", "F$it", "", it * 1_000L) })
        recycler.row(0).performClick()
        // Scrolling far down and back rebinds the recycled rows to other files.
        recycler.scrollBy(0, 100_000)
        recycler.scrollBy(0, -100_000)
        // The count stays 1, and the first file is still selected after its row was rebound.
        assertEquals(1, selected)
        assertTrue(adapter.shownItems[0].isSelected)
    }
}
