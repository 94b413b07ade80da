package com.jalberix.wialon

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.presentation.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import stubs.FleetServer
import java.io.File
import java.time.Duration

/** Helpers for tests that run the app against the server stand-in. */

fun sampleServer(): FleetServer = FleetServer(File("stubs/sample.json")).start()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds: use cases answer from other threads. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
    idle()
    // past the bottom navigation's debounce time, counted from the clock's start
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
}

fun MainActivity.topController(): Controller? = router.backstack.lastOrNull()?.controller

/** Signs in on the sign-in screen as a user would. */
fun MainActivity.signIn(server: FleetServer, user: String = "demo", password: String = "demo123") {
    findViewById<EditText>(R.id.serverAddress).setText(server.address)
    findViewById<EditText>(R.id.userName).setText(user)
    findViewById<EditText>(R.id.password).setText(password)
    findViewById<Button>(R.id.signIn).performClick()
}
