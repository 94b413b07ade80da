/*
 * Tests the address cache of GisRepositoryImpl over a fake GisRemote. A hit in GisLocal is
 * answered without any request. Misses throw at once and are gathered into one batched request per
 * window, which ends with an ADDRESS_UPDATE event. resolveAddress fetches a single point and
 * caches it. The fake records each request's points, and a queue collects the events, so the tests
 * can check what went out and wait for what came back.
 */
package com.jalberix.wialon.data.repository.gis

import com.jalberix.wialon.data.model.AddressData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.repository.session.SessionLocalImpl
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.LinkedBlockingQueue

@RunWith(RobolectricTestRunner::class)
class GisRepositoryImplTest {

    /** Knows the places given; records each request's points. */
    private class Remote(private val places: Map<Pair<Double, Double>, String>) : GisRemote {
        /**
         * A thread-safe list, so that requests recorded off the test thread are seen by the test's
         * reads.
         */
        val requests = CopyOnWriteArrayList<List<Pair<Double, Double>>>()

        override fun getAddress(uid: String, units: List<PositionData>, flags: Int?, city: Double?, dist: Double?,
                                provider: String, gisSid: String, sid: String): List<AddressData> {
            val points = units.map { it.latitude to it.longitude }
            requests.add(points)
            // Points with no known place are dropped, so an answer can be shorter than its
            // request, as it is for (10.0, 10.0).
            return points.mapNotNull { point -> places[point]?.let { AddressData(point.first, point.second, it) } }
        }

        override fun getAddressWithoutCheckError(uid: String, units: List<Pair<Double, Double>>, flags: Int?, city: Double?,
                                                 dist: Double?, provider: String, gisSid: String, sid: String) = emptyList<AddressData>()
    }

    /**
     * A blocking queue lets a test wait, with a timeout, for an event that the repository sends
     * from another thread.
     */
    private val events = LinkedBlockingQueue<Event>()
    private val local = GisLocal()
    private val remote = Remote(mapOf((52.52 to 13.405) to "Alexanderplatz", (48.8566 to 2.3522) to "Hotel de Ville"))
    private val repository = GisRepositoryImpl(local, remote, SessionLocalImpl(RuntimeEnvironment.getApplication()),
        object : EventObservable {
            override fun notify(event: Event) {
                events.add(event)
            }
        })

    @Test
    fun aCachedAddressIsAnsweredWithoutTheServer() {
        // Only the local cache is filled; the zero request count below shows that neither
        // getAddress nor resolveAddress reached the remote.
        local.insertAddress(AddressData(52.52, 13.405, "Alexanderplatz"))

        assertEquals("Alexanderplatz", repository.getAddress(Position(52.52, 13.405)).single().name)
        assertEquals("Alexanderplatz", repository.resolveAddress(52.52, 13.405))
        assertEquals(0, remote.requests.size)
    }

    @Test
    fun missesWithinAWindowGoOutInOneRequestThatEndsInAddressUpdate() {
        // Each miss throws at once instead of blocking. All three fall within one batching window,
        // so they go out as a single request, with the points in the order they were asked for.
        assertThrows(Exception::class.java) { repository.getAddress(Position(52.52, 13.405)) }
        assertThrows(Exception::class.java) { repository.getAddress(Position(48.8566, 2.3522)) }
        assertThrows(Exception::class.java) { repository.getAddress(Position(10.0, 10.0)) }

        assertEquals(Event.ADDRESS_UPDATE, events.poll(5, TimeUnit.SECONDS))
        assertEquals(listOf(listOf(52.52 to 13.405, 48.8566 to 2.3522, 10.0 to 10.0)), remote.requests)
        // The answered point is now in the cache and returns without throwing.
        assertEquals("Hotel de Ville", repository.getAddress(Position(48.8566, 2.3522)).single().name)

        // A point the server has no address for misses again, and is asked for in a new window.
        assertThrows(Exception::class.java) { repository.getAddress(Position(10.0, 10.0)) }
        // Only two of the three points were answered, so (10.0, 10.0) misses again and opens a
        // second window, which brings a second request and a second event.
        assertEquals(Event.ADDRESS_UPDATE, events.poll(5, TimeUnit.SECONDS))
        assertEquals(2, remote.requests.size)
    }

    @Test
    fun resolvingAPointCachesItsAddressAndAnEmptyAnswerFails() {
        // The first call asks the server for the one point and stores the answer. The second call
        // is served from the cache, so the request count stays at 1.
        assertEquals("Alexanderplatz", repository.resolveAddress(52.52, 13.405))
        assertEquals("Alexanderplatz", repository.resolveAddress(52.52, 13.405))
        assertEquals(1, remote.requests.size)

        // An answer without an address for the point throws instead of returning an empty name.
        assertThrows(Exception::class.java) { repository.resolveAddress(10.0, 10.0) }
    }
}
