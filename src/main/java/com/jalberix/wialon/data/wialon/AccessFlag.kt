package com.jalberix.wialon.data.wialon

/**
 * Bits of the user's access level to an item.
 */
enum class AccessFlag(val value: Long) {
    EDIT_NAME(0x10)
}
