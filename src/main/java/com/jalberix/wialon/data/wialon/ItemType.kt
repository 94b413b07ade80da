/*
 * Kinds of item: a single unit or a group of units.
 */
package com.jalberix.wialon.data.wialon

enum class ItemType { UNIT, UNIT_GROUP }
