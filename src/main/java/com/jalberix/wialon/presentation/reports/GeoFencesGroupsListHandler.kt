/*
 * Hands loaded geofence groups, mapped to presentation items, to the presenter's view when one is
 * attached.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroupDomainEntity
import com.jalberix.wialon.presentation.mapper.toPresentation

internal class GeoFencesGroupsListHandler(private val presenter: ItemsPresenter) : (List<GeoFencesGroupDomainEntity>) -> Unit {

	override fun invoke(groups: List<GeoFencesGroupDomainEntity>) {
		presenter.ifViewAttached { view -> view.onItemsLoaded(groups.map { it.toPresentation() }) }
	}
}
