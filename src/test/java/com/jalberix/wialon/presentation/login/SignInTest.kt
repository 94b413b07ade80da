/*
 * Drives the sign-in screen of the running activity against the sample server. A good login opens
 * the root screen and a wrong password shows the server's reason. An empty field blocks the
 * request, and a logout returns to the accounts list. Login and screen switches finish
 * asynchronously, so the tests poll with waitUntil rather than assert at once.
 */
package com.jalberix.wialon.presentation.login

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.login.account.AccountsListController
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.settings.logout.LogoutController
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

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private val server = sampleServer()

    @After
    fun stop() = server.stop()

    @Test
    fun signingInOpensTheRootScreen() {
        val activity = startApp()
        assertTrue(activity.topController() is AccountsListController)
        // The server field starts out filled with BuildConfig.SDK_URL.
        assertEquals(BuildConfig.SDK_URL, activity.findViewById<EditText>(R.id.serverAddress).text.toString())

        activity.signIn(server)

        waitUntil { activity.topController() is RootController }
        // The user name comes back from the session repository, which shows that the login was
        // stored and not only that the screen changed.
        assertEquals("demo", activity.component.sessionRepository.userName)
    }

    @Test
    fun aWrongPasswordShowsTheServersErrorAndStays() {
        val activity = startApp()

        activity.signIn(server, password = "wrong")

        waitUntil { activity.findViewById<TextView>(R.id.loginError).text.isNotEmpty() }
        // The text shown is the server's reason for WRONG_CREDENTIALS, the same one
        // SessionAndClientTest expects. The screen stays, and the sign-in button is enabled, so
        // the user can try again.
        assertEquals("Invalid user name or password", activity.findViewById<TextView>(R.id.loginError).text.toString())
        assertTrue(activity.topController() is AccountsListController)
        assertTrue(activity.findViewById<Button>(R.id.signIn).isEnabled)
    }

    @Test
    fun anEmptyFieldIsMarkedAndNothingIsSent() {
        val activity = startApp()

        activity.signIn(server, password = "")

        // Validation runs before any request: only the empty password field is marked, the filled
        // user name is not, and no session is made.
        assertEquals("Required", activity.findViewById<EditText>(R.id.password).error)
        assertEquals(null, activity.findViewById<EditText>(R.id.userName).error)
        assertFalse(activity.component.sessionRepository.isSignedIn)
    }

    @Test
    fun loggingOutReturnsToSignIn() {
        val activity = startApp()
        activity.signIn(server)
        waitUntil { activity.topController() is RootController }

        // The logout screen is pushed directly, with the account name and the SHOW_LOGOUT state.
        activity.router.pushController(RouterTransaction.with(
            LogoutController("demo", AccountsListController.Companion.StateList.SHOW_LOGOUT)))
        waitUntil { activity.topController() is LogoutController }
        assertEquals("demo", activity.findViewById<TextView>(R.id.accountName).text.toString())
        activity.findViewById<Button>(R.id.logoutButton).performClick()

        waitUntil { activity.topController() is AccountsListController }
        // After logout the back stack holds only the accounts list, so going back cannot reach a
        // signed-in screen.
        assertEquals(1, activity.router.backstackSize)
        assertFalse(activity.component.sessionRepository.isSignedIn)
    }
}
