/*
 * Holds, as one mutable data class, the locale pair, daylight-saving interval pairs,
 * notifications, resource data, report templates and map providers passed together.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.data.repository.map.MapProviderData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData

data class DataToUpdatePostLogin(
    var locale: Pair<String, Int>,
    var dst: List<Pair<Long, Long>>,
    var userNotifications: List<UserNotificationModel>,
    var resourceData: List<ResourceData>,
    var reportsTemplates: List<ReportTemplateData>,
    var mapProviders: List<MapProviderData>
)
