/*
 * Tests the session repository and the Wialon API client against a local sample server. A login
 * fills the shared SessionLocalImpl with the user, the post-login data and the server's time zone,
 * and a logout clears it. Each kind of error surfaces as a Failure carried by a FailureException.
 * The API and the repository are built on that same session object, so every value the repository
 * stores can be read straight back from `session`.
 */
package com.jalberix.wialon.data

import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.jalberix.wialon.data.repository.session.SessionLocalImpl
import com.jalberix.wialon.data.repository.session.SessionRepositoryImpl
import com.jalberix.wialon.data.wialon.WialonApi
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.failure.FailureException
import com.jalberix.wialon.sampleServer
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class SessionAndClientTest {

    private val server = sampleServer()
    private val session = SessionLocalImpl(ApplicationProvider.getApplicationContext())
    private val api = WialonApi(session)
    private val repository = SessionRepositoryImpl(session, api)

    @After
    fun stop() = server.stop()

    /**
     * Returns the Failure that the call throws. If the call returns normally, fail() throws an
     * AssertionError. The throw after it only gives the try branch the type Nothing, so the whole
     * expression has the type Failure.
     */
    private fun failureOf(call: () -> Unit): Failure = try {
        call()
        fail("no failure")
        throw IllegalStateException()
    } catch (error: FailureException) {
        error.failure
    }

    @Test
    fun signInPutsTheUserAndThePostLoginDataIntoTheSession() {
        // Every value checked below comes from the sample server's answers, as stored in the
        // session by this single login.
        repository.login(server.address, "demo", "demo123")

        assertEquals(server.address, session.serverUrl)
        assertEquals(1L, session.userId)
        assertEquals("demo", session.userName)
        assertEquals(10L, session.resourceId)
        assertEquals(listOf("Trips", "Messages", "Group trips", "In the zone", "In the zones"), session.reportTemplates.map { it.name })
        assertEquals(listOf("Demo fleet"), session.resources)
        assertEquals(4294967295L, session.getResourceAccess(10))
        assertEquals(listOf("osm"), session.mapProviderKeys.map { it.provider })
        assertEquals(1, session.firstWeekDay)
        assertEquals(1, repository.userNotifications.size)

        // A logout empties the session id and drops the cached report templates.
        repository.logout()
        assertEquals("", session.sid)
        assertTrue(session.reportTemplates.isEmpty())
    }

    @Test
    fun theServersTimeGainsAnHourInsideDaylightSaving() {
        repository.login(server.address, "demo", "demo123")

        // Both instants are epoch milliseconds. The offset read back is 3 600 000 ms (one hour)
        // for the earlier instant and 7 200 000 ms (two hours) for the later one, which lies
        // inside the daylight-saving span the login stored.
        assertEquals(3_600_000L, session.getServerTimeWithDstZone(1_774_000_000_000).zoneOffsetMs)
        assertEquals(7_200_000L, session.getServerTimeWithDstZone(1_780_000_000_000).zoneOffsetMs)
    }

    @Test
    fun errorsBecomeFailures() {
        // A wrong password yields the server's error code together with its reason text, compared
        // as a whole Failure.ServerError.
        assertEquals(Failure.ServerError("WRONG_CREDENTIALS", "Invalid user name or password"),
            failureOf { repository.login(server.address, "demo", "nope") })
        // Calling the API with no login made gives a ServerError whose code is INVALID_SESSION.
        assertEquals("INVALID_SESSION",
            (failureOf { api.call("core/post_login_data", JsonObject(), server.address) } as Failure.ServerError).code)
        // An address where nothing answers becomes Failure.NetworkConnection rather than a server
        // error.
        assertEquals(Failure.NetworkConnection, failureOf { api.call("core/login", JsonObject(), "http://127.0.0.1:9/") })

        // Binding to port 0 lets the system pick a free loopback port, which is read back below
        // through denying.address.port.
        val denying = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        denying.createContext("/") { exchange ->
            val body = """{"error":"ACCESS_DENIED","reason":"no right"}""".toByteArray()
            // The error comes with HTTP status 200, so ACCESS_DENIED must be mapped from the JSON
            // body, not from the status.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        denying.start()
        try {
            assertEquals(Failure.AccessDeniedFailure,
                failureOf { api.call("report/exec", JsonObject(), "http://127.0.0.1:${denying.address.port}/") })
        } finally {
            // Stopped in finally, so the port is released even when the assertion fails.
            denying.stop(0)
        }
    }
}
