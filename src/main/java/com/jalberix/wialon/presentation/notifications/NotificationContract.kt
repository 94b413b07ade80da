/*
 * Declares the Mosby MVP contract of the notifications screen. The presenter keeps the selected
 * tab, checks push registration, posts analytics and creates templates. The view learns whether
 * templates may be created, the measure value and when a template was created.
 */
package com.jalberix.wialon.presentation.notifications

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel

interface NotificationContract {

    interface ContractView : MvpView {
        fun onNotificationTemplateCreatingAccess(hasAccess: Boolean)
        fun onMeasure(measure: Int)
        fun onNotificationTemplateCreated()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun getNotificationTab(): NotificationTab
        fun setNotificationTab(notificationTab: NotificationTab)
        fun isLocalVersionLowerThan2204(): Boolean
        fun checkPushes(appName: String, packageName: String, deviceName: String)
        fun postAnalyticsEvent(name: String)
        fun createNotificationTemplate(notification: NotificationTemplateModel)
    }
}
