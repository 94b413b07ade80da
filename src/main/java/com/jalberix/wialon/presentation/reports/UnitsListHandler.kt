/*
 * Maps loaded units to UNITS item models, keeping their order, and hands them to the presenter's
 * view if one is attached.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.entities.SimpleUnit

internal class UnitsListHandler (private val presenter: ItemsPresenter) : (List<SimpleUnit>) -> Unit {

	override fun invoke(units: List<SimpleUnit>) {
		presenter.ifViewAttached { view ->
			view.onItemsLoaded(units.map { ItemModel(it.id, it.name, it.iconUrl, ItemType.UNITS) })
		}
	}
}
