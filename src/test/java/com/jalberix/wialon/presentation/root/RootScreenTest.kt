/*
 * Robolectric tests of the root screen: its tab bar labels, selection, the optional custom tab and
 * the badge markers. The custom tab comes from static fields on NavigationMenuItemModel, which
 * must be set before start. The @After method stops the server and resets those fields, so tests
 * in the same process start without it. shownTab reads the tag of the top transaction on the
 * root's child router for tabContainer.
 */
package com.jalberix.wialon.presentation.root

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.jalberix.wialon.R
import com.jalberix.wialon.idle
import com.jalberix.wialon.sampleServer
import com.jalberix.wialon.signIn
import com.jalberix.wialon.startApp
import com.jalberix.wialon.topController
import com.jalberix.wialon.waitUntil
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.customtab.CustomController
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RootScreenTest {

    private val server = sampleServer()

    @After
    fun noCustomItem() {
        server.stop()
        // These statics outlive the test instance; resetting them to empty names and false removes
        // the custom tab for later tests.
        NavigationMenuItemModel.customMenuName = ""
        NavigationMenuItemModel.customMenuUrl = ""
        NavigationMenuItemModel.customMenuIsExternalLink = false
    }

    private fun start(): MainActivity = startApp().apply {
        signIn(server)
        waitUntil { topController() is RootController }
    }

    private fun MainActivity.tabs(): RecyclerView = findViewById(R.id.navigationMenu)

    private fun MainActivity.tab(position: Int): View {
        // Scrolls, then measures and lays out at the bar's current size, so a tab that was off
        // screen gets a view holder without the bar changing size.
        tabs().scrollToPosition(position)
        tabs().measure(View.MeasureSpec.makeMeasureSpec(tabs().width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(tabs().height, View.MeasureSpec.EXACTLY))
        tabs().layout(tabs().left, tabs().top, tabs().right, tabs().bottom)
        return tabs().findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads only the attached children, so it names the tabs currently laid out.
     */
    private fun MainActivity.tabNames() = (0 until tabs().childCount).map {
        tabs().getChildAt(it).findViewById<TextView>(R.id.textView).text.toString()
    }

    private fun MainActivity.shownTab(): String? {
        val root = router.backstack.first().controller as RootController
        // Returns null when the child backstack is empty.
        return root.getChildRouter(findViewById<FrameLayout>(R.id.tabContainer)).backstack.lastOrNull()?.tag()
    }

    @Test
    fun startsOnTheRootScreenWithItsTabs() {
        val activity = start()

        // Without a custom item, the default order has these four tabs.
        assertEquals(listOf("Units", "Notifications", "Reports", "Settings"), activity.tabNames())
        assertTrue(activity.tabs().getChildAt(0).isSelected)
        // Tags equal the toString of the NavigationMenuItemModel entry, so the comparison uses
        // that form.
        assertEquals(NavigationMenuItemModel.UNITS.toString(), activity.shownTab())
    }

    @Test
    fun tappingATabShowsItsScreen() {
        val activity = start()

        activity.tabs().getChildAt(2).performClick()
        idle()

        assertEquals(NavigationMenuItemModel.REPORTS.toString(), activity.shownTab())
        assertTrue(activity.tabs().getChildAt(2).isSelected)
        assertTrue(!activity.tabs().getChildAt(0).isSelected)
    }

    @Test
    fun theCustomItemOpensItsPage() {
        // With a name and URL set before start, a fifth tab appears at position 4.
        NavigationMenuItemModel.customMenuName = "Portal"
        NavigationMenuItemModel.customMenuUrl = "http://127.0.0.1/portal"
        val activity = start()

        activity.tab(4).performClick()
        idle()

        assertEquals("Portal", activity.tab(4).findViewById<TextView>(R.id.textView).text)
        assertEquals(NavigationMenuItemModel.CUSTOM.toString(), activity.shownTab())
        assertEquals("Portal", activity.findViewById<Toolbar>(R.id.toolbar).title)
        // The internal custom tab loads its URL into the WebView.
        assertEquals("http://127.0.0.1/portal", shadowOf(activity.findViewById<WebView>(R.id.customWebView)).lastLoadedUrl)
    }

    @Test
    fun anExternalCustomItemOpensTheBrowserAndKeepsTheTab() {
        NavigationMenuItemModel.customMenuName = "Portal"
        NavigationMenuItemModel.customMenuUrl = "http://127.0.0.1/portal"
        // The external-link flag makes the tap start an ACTION_VIEW intent instead of switching
        // tabs.
        NavigationMenuItemModel.customMenuIsExternalLink = true
        val activity = start()

        activity.tab(4).performClick()
        idle()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://127.0.0.1/portal", intent.dataString)
        // The shown tab stays Units after the browser is opened.
        assertEquals(NavigationMenuItemModel.UNITS.toString(), activity.shownTab())
    }

    private fun MainActivity.isShown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun theSettingsTabCarriesABadgeUntilTheUnreadMessagesAreOpenedAndTheBarMarksItWhenScrolledAway() {
        NavigationMenuItemModel.customMenuName = "Portal"
        NavigationMenuItemModel.customMenuUrl = "http://127.0.0.1/portal"
        // Settings last of five tabs: out of the bar's four places until it scrolls
        val order = with(NavigationMenuItemModel) { listOf(UNITS, NOTIFICATIONS, REPORTS, CUSTOM, SETTINGS) }
        // The order is stored in the "settings" preferences under navigationMenuOrder, as the
        // items' toString values joined by commas. commit writes it synchronously before start, so
        // the root reads it.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("settings", Context.MODE_PRIVATE)
            .edit().putString("navigationMenuOrder", order.joinToString(",")).commit()
        // the sample account has an unread information message
        val activity = start()
        // While the badged Settings tab is scrolled off the end, the bar shows the bottom marker
        // and not the top one.
        waitUntil { activity.isShown(R.id.bottomBadgeImageView) }
        assertFalse(activity.isShown(R.id.topBadgeImageView))

        // Bringing Settings into view removes the bar's marker and shows the badge on the cell
        // itself.
        val settings = activity.tab(4)
        assertFalse(activity.isShown(R.id.bottomBadgeImageView))
        assertTrue(settings.findViewById<View>(R.id.badgeImageView).isShown)

        settings.performClick()
        // Waits until the settings screen shows the information messages entry.
        waitUntil { activity.findViewById<View>(R.id.infoMessages)?.isShown == true }
        activity.findViewById<View>(R.id.infoMessages).performClick()
        idle()
        // Opening the unread messages clears the Settings badge.
        assertFalse(activity.tab(4).findViewById<View>(R.id.badgeImageView).isShown)
        // Scrolls back to the first tab. Settings is off screen again, but with no badge left, no
        // marker shows.
        activity.tab(0)
        assertFalse(activity.isShown(R.id.bottomBadgeImageView))
    }
}
