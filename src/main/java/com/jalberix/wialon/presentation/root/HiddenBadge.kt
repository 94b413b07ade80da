package com.jalberix.wialon.presentation.root

/**
 * Whether a badged tab lies scrolled out of the navigation bar before (top) or after (bottom) the
 * visible tabs.
 */
data class HiddenBadge(val hasTopBadge: Boolean, val hasBottomBadge: Boolean)
