/*
 * Declares the Mosby MVP contract of template editing: the view asks the presenter to load
 * geofences or to save or delete a template, and gets back the geofence list or a failure signal.
 */
package com.jalberix.wialon.presentation.notifications.editing

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel

interface NotificationEditContract {

    interface ContractView : MvpView {
        fun onGeoFences(geoFences: List<GeoFenceDomainEntity>)
        fun showFailure()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadGeoFences()
        fun save(template: NotificationTemplateModel)
        fun delete(template: NotificationTemplateModel)
    }
}
