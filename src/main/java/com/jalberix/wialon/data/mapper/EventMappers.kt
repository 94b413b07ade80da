/*
 * Maps a server event to a domain event; a missing sensor id becomes 0 and missing text becomes
 * empty.
 */
package com.jalberix.wialon.data.mapper

import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.domain.entities.UnitEvent

fun Event.toDomain(): UnitEvent = UnitEvent(sensorId ?: 0, sensorName.orEmpty(), formattedValue.orEmpty())
