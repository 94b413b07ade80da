package com.jalberix.wialon.presentation.notifications

/**
 * The notifications screen's tabs, in their order on the screen.
 */
enum class NotificationTab {
    HISTORY,
    TEMPLATES
}
