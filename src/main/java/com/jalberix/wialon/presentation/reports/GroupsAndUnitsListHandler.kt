/*
 * Builds the item list for groups-type templates from a loaded pair of groups and units. Groups
 * come first, filtered by the presenter's selected template, de-duplicated and sorted by name.
 * Units follow in their given order. The list goes to the view only while one is attached.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.presentation.mapper.toPresentation

internal class GroupsAndUnitsListHandler(private val presenter: ItemsPresenter):
		(Pair<List<Group>, List<SimpleUnit>>) -> Unit {

	override fun invoke(groupsAndUnits: Pair<List<Group>, List<SimpleUnit>>) {

		presenter.ifViewAttached {
			// Only the groups bound to the template; all groups when there are no bindings or none match
			val groups = presenter.selectedTempl?.groupsBindings?.let {
				groupsAndUnits.first.filter { group ->
					it.contains(group.id)
				}
			}?.let {
				if (it.isEmpty()) groupsAndUnits.first else it
			} ?: groupsAndUnits.first

			// Groups are sorted with a natural-order name comparison before any units are added.
			// That way the sort touches only the group block.
			val models = groups.map {
                ItemModel.create(it.toPresentation())
            }.distinct()
                    .sortedWith(Comparator { o1, o2 -> NaturalOrderComparator().compare(o1.name, o2.name) })
                    .toMutableList()

			// Units keep their incoming order and are tagged as UNITS whatever the template's
			// type.
			models.addAll(groupsAndUnits.second.map { unit -> ItemModel(unit.id, unit.name, unit.iconUrl, ItemType.UNITS) })
			
			it.onItemsLoaded(models)
		}
	}
}
