package com.jalberix.wialon.data.model.item

/**
 * A point of a unit's track where an event starts or ends.
 */
class Point
