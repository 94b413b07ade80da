package com.jalberix.wialon.domain.entities

/**
 * An analytics event: a name with at most one parameter.
 */
data class AnalyticsEvent(val name: String, val paramName: String? = null, val paramValue: String? = null)
