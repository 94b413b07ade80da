/*
 * Turns domain positions into data positions field by field; every address starts as null.
 */
package com.jalberix.wialon.data.mapper

import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.domain.entities.Position

fun toDomain(positions: List<Position>): List<PositionData> = positions.map {
    PositionData(it.latitude, it.longitude, it.altitude, it.speed, it.course, it.satellitesCount, it.time, null)
}
