package com.jalberix.wialon.presentation.notifications.utils

/**
 * A list whose rows are removed by swiping them away.
 */
interface Swipeable {
    fun swipe(absoluteAdapterPosition: Int)
}
