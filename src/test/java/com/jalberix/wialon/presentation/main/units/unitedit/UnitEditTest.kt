/*
 * Renames a unit through the real UI. The unit's popup menu opens the edit screen, built in
 * Compose, where the name is typed and then confirmed. The typed name must survive the activity
 * being recreated. The new name must reach both the server data and the units list.
 */
package com.jalberix.wialon.presentation.main.units.unitedit

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.main.units.unitNames
import com.jalberix.wialon.presentation.main.units.unitRows
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.sampleServer
import com.jalberix.wialon.signIn
import com.jalberix.wialon.topController
import com.jalberix.wialon.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class UnitEditTest {

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val server = sampleServer()

    @After
    fun stop() = server.stop()

    @Test
    fun aRenameFromTheActionsMenuReachesTheServerAndTheList() {
        val activity = compose.activity
        activity.signIn(server)
        waitUntil { activity.topController() is RootController && activity.unitRows().isNotEmpty() }

        // Row 1 is Truck 01. Its menu button opens the popup, whose listener is called through the
        // shadow with the rename item.
        activity.unitRows()[1].findViewById<android.view.View>(R.id.unitMenu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.unitRename))
        waitUntil { activity.topController() is UnitEditController }

        // hasSetTextAction matches the single editable text node, the name field.
        compose.onNode(hasSetTextAction()).performTextReplacement("Truck 01 renamed")
        // the typed name outlives a recreated screen (rotation)
        compose.activityRule.scenario.recreate()
        // After recreation the node is looked up again in the new activity, so the kept text comes
        // from saved state.
        compose.onNode(hasSetTextAction()).assertTextContains("Truck 01 renamed")
        // The click goes to the last node whose content description is empty. The wait after it
        // expects the screen to close and the list to show the new name.
        compose.onAllNodesWithContentDescription("").onLast().performClick()

        // compose.activity is read again because recreate() replaced the activity that `activity`
        // still holds.
        waitUntil { compose.activity.topController() is RootController && compose.activity.unitNames().contains("Truck 01 renamed") }
        // units[0] is Truck 01, so the server's entry for it carries the new name.
        assertEquals("Truck 01 renamed", server.list("units")[0]["name"].asString)
    }
}
