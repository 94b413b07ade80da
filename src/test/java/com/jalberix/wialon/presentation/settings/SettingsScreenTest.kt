/*
 * Robolectric tests of the settings tab against the sample server. They cover values kept across
 * tab switches, map layer fallback, the expiration text, push registration recorded in the
 * account's mobileApps, and tab order editing. openSettings signs in, taps the fourth tab and
 * waits for the user name "demo". The tab helper moves the clock one second before each tap so the
 * navigation click debounce does not drop it. Dialog choices and clicks go through helpers that
 * call idle afterwards.
 */
package com.jalberix.wialon.presentation.settings

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.presentation.map.base.MapLayers
import com.jalberix.wialon.presentation.support.getDeviceNameForNotification
import com.jalberix.wialon.idle
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.RootController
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    private val server = sampleServer()

    @After
    fun stop() = server.stop()

    private fun MainActivity.tab(position: Int) {
        // One second is well past the 300 ms debounce that NavigationMenuAdapterTest shows.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        findViewById<RecyclerView>(R.id.navigationMenu).getChildAt(position).performClick()
        idle()
    }

    private fun openSettings(): MainActivity = startApp().apply {
        signIn(server)
        waitUntil { topController() is RootController }
        // Position 3 is Settings in the default tab order.
        tab(3)
        waitUntil { text(R.id.userName) == "demo" }
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    private fun MainActivity.isOn(id: Int) = findViewById<SwitchCompat>(id).isChecked

    private fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /** Taps the choice of that name in the open choice dialog. */
    private fun MainActivity.choose(name: String) {
        // The cast expects every child of choices to be a TextView; first throws if no child has
        // that text.
        findViewById<RadioGroup>(R.id.choices).children.first { (it as TextView).text == name }.performClick()
        idle()
    }

    @Test
    fun changedSwitchesAndChoicesAreShownAgainWhenTheScreenOpensAgain() {
        val activity = openSettings()
        assertTrue(activity.isOn(R.id.unitIconsSwitch))
        assertFalse(activity.isOn(R.id.zoomButtonsSwitch))
        assertEquals("2.14.13.4031", activity.text(R.id.version))
        // documentation is offered by other packages only; the sample account expires in 2100
        assertEquals(View.GONE, activity.findViewById<View>(R.id.documentation).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.expirationMessage).visibility)

        // Each of the section taps below opens a choice dialog, and choose picks an entry in it.
        activity.click(R.id.unitIcons)
        activity.click(R.id.zoomButtons)
        activity.click(R.id.mapLayers)
        activity.choose("OpenStreetMap")
        activity.click(R.id.ringtonesSection)
        activity.choose("Chime")
        activity.click(R.id.activeScreenSection)
        activity.choose("Always")
        // Leaving and returning rebuilds the screen, so the assertions see stored values rather
        // than the views just tapped.
        activity.tab(0)
        activity.tab(3)

        // Settings load asynchronously, so the map hint is awaited before the other checks.
        waitUntil { activity.text(R.id.mapLayersHint) == "OpenStreetMap" }
        assertFalse(activity.isOn(R.id.unitIconsSwitch))
        assertTrue(activity.isOn(R.id.zoomButtonsSwitch))
        assertEquals("Chime", activity.text(R.id.ringtoneNameHintTextView))
        assertEquals("Always", activity.text(R.id.activeScreenSettingTextView))
    }

    /**
     * Takes the top controller of the root's tab child router; the cast throws unless Settings is
     * shown.
     */
    private fun MainActivity.settings() = (router.backstack.first().controller as RootController)
        .getChildRouter(findViewById(R.id.tabContainer)).backstack.last().controller as SettingsController

    private fun MainActivity.isShown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun anUnknownOrUnavailableLayerFallsBackToGooglesAndTrafficGoesWithItsLayers() {
        val activity = openSettings()
        val settings = activity.settings()
        fun load(layer: Int): Int {
            // Only the first argument, the layer, varies between calls. currentMapLayer then gives
            // the layer the controller settled on.
            settings.onSettingsLoaded(Settings(layer, false, false, false, false, true, true, false, true, 0, 0), false)
            return settings.currentMapLayer
        }

        // An unknown value, 99, falls back to Google Maps, which offers the traffic option.
        assertEquals(MapLayers.Layers.GOOGLE_MAPS.layer, load(99))
        assertEquals("Google Maps", activity.text(R.id.mapLayersHint))
        assertTrue(activity.isShown(R.id.googleTraffic))
        // no Yandex key in this build
        assertEquals(MapLayers.Layers.GOOGLE_MAPS.layer, load(MapLayers.Layers.YANDEX.layer))
        // OpenStreetMap is kept and hides the traffic option.
        assertEquals(MapLayers.Layers.OSM.layer, load(MapLayers.Layers.OSM.layer))
        assertFalse(activity.isShown(R.id.googleTraffic))
        // The JALBERIX layer is kept and shows the traffic option again.
        assertEquals(MapLayers.Layers.JALBERIX_MAPS.layer, load(MapLayers.Layers.JALBERIX_MAPS.layer))
        assertTrue(activity.isShown(R.id.googleTraffic))
    }

    @Test
    fun theExpirationAlertTellsTheDaysLeft() {
        // Sets expiration in seconds since the epoch to three days and ten minutes from now, which
        // the screen shows as 3 days.
        server.list("accounts")[0].addProperty("expiration", System.currentTimeMillis() / 1000 + 3 * 24 * 3600 + 600)
        val activity = openSettings()
        waitUntil { activity.isShown(R.id.expirationMessage) }
        assertEquals("Your account expires in 3 days", activity.text(R.id.expirationMessage))

        // Calling showExpirationAlert directly checks the singular wording for 1 and the "today"
        // wording for 0.
        activity.settings().showExpirationAlert(1)
        assertEquals("Your account expires in 1 day", activity.text(R.id.expirationMessage))
        activity.settings().showExpirationAlert(0)
        assertEquals("Your account expires today", activity.text(R.id.expirationMessage))
    }

    /**
     * Reads the first account's mobileApps on each call, so it reflects the server's current
     * state.
     */
    private fun apps() = server.list("accounts")[0].getAsJsonArray("mobileApps").map { it.asJsonObject }

    @Test
    fun thePushesSwitchRegistersUnregistersAndAsksAboutAnEarlierRegistration() {
        val activity = openSettings()
        // The name the registration is expected to use, built from the package name and the device
        // name.
        val name = "Fleet client (${activity.packageName}), ${getDeviceNameForNotification()}"

        activity.click(R.id.notificationsBlock)
        // a device with Android 13 or later is asked for the permission the manifest declares
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        assertTrue(android.Manifest.permission.POST_NOTIFICATIONS in activity.packageManager
            .getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        // Registration runs asynchronously: wait for one app on the server and the switch turned
        // on.
        waitUntil { apps().size == 1 && activity.isOn(R.id.notificationsSwitch) }
        assertEquals(name, apps()[0]["name"].asString)
        // The token is kept to check that the re-registration below ends with this same token.
        val token = apps()[0]["token"].asString

        // A second tap unregisters, which empties the list and turns the switch off.
        activity.click(R.id.notificationsBlock)
        waitUntil { apps().isEmpty() && !activity.isOn(R.id.notificationsSwitch) }

        // an earlier install of this device: its name with another token
        server.list("accounts")[0].getAsJsonArray("mobileApps").add(JsonParser.parseString(
            """{"id": 7, "name": "$name", "token": "old"}"""))
        // With an app of the same name but another token already present, the tap asks a question
        // first.
        activity.click(R.id.notificationsBlock)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // the question needs an answer: Back leaves it open
        ShadowDialog.getLatestDialog().onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the positive answer, only one entry remains, carrying the token from the first
        // registration.
        waitUntil { apps().map { it["token"].asString } == listOf(token) && activity.isOn(R.id.notificationsSwitch) }
    }

    @Test
    fun theTabOrderChosenIsTheOneTheRootShows() {
        val activity = openSettings()

        activity.click(R.id.navigationBar)
        // The tab editor lists four entries once it loads.
        waitUntil { activity.findViewById<LinearLayout>(R.id.tabsList)?.childCount == 4 }
        // Tapping Settings, the fourth entry, moves it ahead of Reports.
        activity.findViewById<LinearLayout>(R.id.tabsList).getChildAt(3).performClick()
        assertEquals(listOf("Units", "Notifications", "Settings", "Reports"),
            activity.findViewById<LinearLayout>(R.id.tabsList).children.map { (it as TextView).text.toString() }.toList())
        // Back leaves the editor; the root bar then shows the new order.
        activity.onBackPressed()
        idle()

        val tabs = activity.findViewById<RecyclerView>(R.id.navigationMenu)
        waitUntil { tabs.childCount == 4 }
        assertEquals(listOf("Units", "Notifications", "Settings", "Reports"),
            tabs.children.map { it.findViewById<TextView>(R.id.textView).text.toString() }.toList())
    }
}
