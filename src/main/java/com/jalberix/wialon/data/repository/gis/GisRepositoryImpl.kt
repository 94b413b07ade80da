/*
 * Turns coordinates into address names by checking the local address store first and asking the
 * remote service only on a miss. The single-point lookup calls the remote service right away on
 * the calling thread and caches what it returns. The position lookup instead adds the point to a
 * queue and throws. A background job started on the IO dispatcher sends the whole queue in one
 * request half a second later, saves the results and then fires an address-update event so callers
 * can ask again. The queue and the current job are shared state, always read and changed while
 * holding the lock on the queue.
 */
package com.jalberix.wialon.data.repository.gis

import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.model.AddressData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.GisRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GisRepositoryImpl @Inject constructor(
    private val gisLocal: GisLocal,
    private val gisRemote: GisRemote,
    private val session: SessionLocal,
    private val eventObservable: EventObservable
) : GisRepository {

    /**
     * The pending batch job. It is set when a window opens and reset to null inside the job once
     * it has taken the queue.
     */
    private var repositoryJob: Job? = null
    private val jobScope = CoroutineScope(Dispatchers.IO)
    /**
     * Positions waiting for the next batch request. They are guarded by their own monitor.
     */
    private val unitsPositions = mutableListOf<Position>()

    /**
     * Returns a one-element list when the name is already stored locally. Otherwise it schedules a
     * batch lookup and throws, so the caller only gets the name by calling again after the update
     * event.
     */
    override fun getAddress(position: Position): List<Address> {
        val result = mutableListOf<Address>()
        val addressName = gisLocal.resolveAddress(position.latitude, position.longitude)
        if (addressName == null) {
            resolveAddress(position)
            throw Exception()
        }
        result.add(Address(name = addressName, position = null))
        return result
    }

    /**
     * This is a blocking lookup for one point. On a local miss it saves every address the remote
     * service returns and uses the first one's name. If nothing resolves, it throws.
     */
    override fun resolveAddress(latitude: Double, longitude: Double): String {
        var address = gisLocal.resolveAddress(latitude, longitude)
        if (address == null) {
            val result = gisRemote.getAddress(
                session.userId.toString(),
                listOf(PositionData(latitude, longitude, 0.0, 0, 0, 0, 0L, null)),
                session.addressFormatFlags,
                session.addressFormatCityRadius,
                session.addressFormatDistFromUnit,
                getProviderIfExist(),
                session.gisSid, session.sid
            )
            if (result.isNotEmpty()) {
                save(result)
                address = result.first().name
            }
        }
        return address ?: throw Exception()
    }

    private fun resolveAddress(position: Position): Unit = synchronized(unitsPositions) {
        unitsPositions.add(position)
        // A running job will pick up this position, so only the first position of each window
        // starts a job. Later ones just join the queue.
        if (repositoryJob?.isActive == true) return
        // Collect positions requested within a short window and resolve them in one batch
        repositoryJob = jobScope.launch {
            delay(500)
            // The queue is copied and cleared before the request, so positions added afterwards
            // are not sent twice: they start the next window.
            val unitsPositionsCopy = synchronized(unitsPositions) {
                // The job is cleared under the same lock, so a position queued while the request
                // below is still running opens a fresh window instead of being lost.
                repositoryJob = null
                unitsPositions.toList().also { unitsPositions.clear() }
            }
            try {
                val addresses = gisRemote.getAddress(
                    session.userId.toString(),
                    toDomain(unitsPositionsCopy),
                    session.addressFormatFlags,
                    session.addressFormatCityRadius,
                    session.addressFormatDistFromUnit,
                    getProviderIfExist(),
                    session.gisSid, session.sid
                )
                save(addresses)
            } catch (e: Exception) {
                // A failed request is only logged. Its positions are not queued again.
                e.printStackTrace()
            } finally {
                // The event fires after success and after failure alike, so listeners refresh in
                // either case.
                eventObservable.notify(
                    event = Event.ADDRESS_UPDATE,
                )
            }
        }
    }

    /**
     * Converts the session's provider name and returns it only if some map provider key has that
     * same provider. Otherwise it returns an empty string.
     */
    private fun getProviderIfExist(): String {
        val providers = session.mapProviderKeys
        val provider = GeoCodingProvider.providerFromName(session.geoCodingProvider)
        providers.firstOrNull { it.provider == provider } ?: return ""
        return provider
    }

    private fun save(addressData: List<AddressData>) {
        addressData.forEach {
            gisLocal.insertAddress(it)
        }
    }
}
