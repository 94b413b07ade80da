/*
 * Hands loaded geofences, mapped to presentation items, to the presenter's view when one is
 * attached; with no view attached the list is dropped.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.presentation.mapper.toPresentation

internal class GeoFencesListHandler(private val presenter: ItemsPresenter) : (List<GeoFenceDomainEntity>) -> Unit {

	override fun invoke(geoFences: List<GeoFenceDomainEntity>) {
		presenter.ifViewAttached { view -> view.onItemsLoaded(geoFences.map { it.toPresentation() }) }
	}
}
