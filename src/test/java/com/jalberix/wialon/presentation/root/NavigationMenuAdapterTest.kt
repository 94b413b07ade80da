/*
 * Unit tests of NavigationMenuAdapter on a horizontal RecyclerView built from the application
 * context, with no activity. The listener records each accepted click as a (position, id) pair in
 * clicks. After a data or selection change, layout must run before cell is read, because cell only
 * finds view holders that have been bound. The tests cover selection by id, the click debounce and
 * which badges lie out of view.
 */
package com.jalberix.wialon.presentation.root

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NavigationMenuAdapterTest {

    private val clicks = mutableListOf<Pair<Int, Int>>()
    private val recyclerView = RecyclerView(ApplicationProvider.getApplicationContext()).apply {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }
    private val adapter = NavigationMenuAdapter(recyclerView, object : OnBottomNavigationItemClickListener {
        override fun onItemClick(position: Int, item: NavigationMenuItemModel) {
            clicks += position to item.id
        }
    }).also { recyclerView.adapter = it }

    /**
     * The items differ only by id; label and icon are the same for all of them.
     */
    private fun items(vararg ids: Int) = ids.map { NavigationMenuItemModel(it, R.string.units, R.drawable.ic_tab_units) }

    private fun layout() {
        // The bar takes the system display's width, so with enough items some cells fall outside
        // it.
        val width = android.content.res.Resources.getSystem().displayMetrics.widthPixels
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, width, 200)
    }

    /**
     * The !! throws if the position was not laid out.
     */
    private fun cell(position: Int) = recyclerView.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun selectsByIdAndFallsBackToTheFirstTab() {
        adapter.setData(items(3, 5, 9))
        // Selection is by id: id 5 is at position 1.
        adapter.select(5)
        layout()
        assertEquals(listOf(false, true, false), (0..2).map { cell(it).isSelected })

        // After the reorder, the selection follows id 5 to position 2.
        adapter.setData(items(9, 3, 5))
        layout()
        assertTrue(cell(2).isSelected)

        adapter.select(42)
        layout()
        assertEquals(listOf(false, false, false), (0..2).map { cell(it).isSelected })
        // an unknown id scrolls to and remembers the first position: a click there reports 0
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        cell(1).performClick()
        // The recorded pair is the clicked position 1 and the id found there, 3 in the order 9, 3,
        // 5.
        assertEquals(listOf(1 to 3), clicks)
    }

    @Test
    fun ignoresClicksWithinTheDebounceTime() {
        adapter.setData(items(0, 1, 2, 3))
        layout()
        // The first click happens one second after the clock's start, so it is not dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))

        cell(1).performClick()
        // A click 299 ms after an accepted one is ignored; one more ms, 300 in total, is accepted.
        ShadowSystemClock.advanceBy(Duration.ofMillis(299))
        cell(2).performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(1))
        cell(3).performClick()

        assertEquals(listOf(1 to 1, 3 to 3), clicks)
        layout()
        // The selection moves to the accepted click on 3; the ignored click on 2 leaves it
        // unchanged.
        assertTrue(cell(3).isSelected)
        assertFalse(cell(1).isSelected)
    }

    @Test
    fun showsBadgesAndTellsWhichAreScrolledAway() {
        // Eight items, so some cells lie past the screen width.
        adapter.setData(items(0, 1, 2, 3, 4, 5, 6, 7))
        layout()

        // HiddenBadge holds two flags. As the cases below show, the first is set for a badge on a
        // tab scrolled away before the visible cells, and the second for one scrolled away after
        // them. Tab 2 is in view, so both flags are false.
        assertEquals(HiddenBadge(false, false), adapter.addBadge(2))
        layout()
        assertEquals(View.VISIBLE, cell(2).findViewById<ImageView>(R.id.badgeImageView).visibility)
        // A cell without a badge hides its badge image with GONE.
        assertEquals(View.GONE, cell(1).findViewById<ImageView>(R.id.badgeImageView).visibility)

        // Position 6 lies past the visible cells, so the second flag is set.
        assertEquals(HiddenBadge(false, true), adapter.addBadge(6))
        // The result describes the badges left after the removal; tab 2's badge is still in view.
        assertEquals(HiddenBadge(false, false), adapter.removeBadge(6))

        // the selected tab's badge never counts as hidden
        adapter.select(7)
        layout()
        // Selecting 7 scrolled to the end, so tab 0 is now before the visible cells.
        assertEquals(HiddenBadge(true, false), adapter.addBadge(0))
        // The flags stay as they were: tab 0 still counts, and the badge on the selected tab 7
        // sets neither flag.
        assertEquals(HiddenBadge(true, false), adapter.addBadge(7))
    }
}
