/*
 * Loads the selectable report items for a template. It fetches all templates and stores the one
 * that matches the requested template as selectedTempl. It then picks one loader by that
 * template's item type. Each loader's success result goes to a handler object, which builds item
 * models and hands them to the attached view. Failures are dropped silently. Handlers read
 * selectedTempl, so it is assigned before any loader starts.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.interactor.SearchGroupsAndUnitsForReport
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesGroups
import com.jalberix.wialon.domain.interactor.reports.GetTemplates
import com.jalberix.wialon.domain.interactor.reports.GetUnitsForBindings
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class ItemsPresenter @Inject constructor(private val getUnitsForBindings: GetUnitsForBindings,
										 private val getGroupsAndUnits: SearchGroupsAndUnitsForReport,
										 private val getTemplates: GetTemplates,
										 private val getGeoFencesGroups: GetGeoFencesGroups,
										 private val getGeoFences: GetGeoFences): MvpBasePresenter<ItemsContract.ContractView>(),
        ItemsContract.Presenter {

	/**
	 * Set by each loadItems call. It is null when the argument was null or no template matched.
	 */
	var selectedTempl: TemplateModel? = null

	// The list handlers reach the view through this: MvpBasePresenter's own ifViewAttached is protected.
	fun ifViewAttached(action: (ItemsContract.ContractView) -> Unit) = super.ifViewAttached { action(it) }

	override fun loadItems(selectedTemplate: TemplateModel?) {

		getTemplates.execute { result ->
			result.either({ }, { templates ->
				val matches = templates.filter { template ->
					selectedTemplate != null && template.id == selectedTemplate.id && template.resourceId == selectedTemplate.resourceId
				}
				selectedTempl = matches.firstOrNull()?.toPresentation()
				// A null selectedTempl, or a type outside these four, loads nothing. In that case
				// the view never receives onItemsLoaded.
				when(selectedTempl?.itemType) {
					ItemType.UNITS -> {
						// Both binding lists are passed as they are and may be null.
						getUnitsForBindings.params(selectedTempl?.unitBindings, selectedTempl?.unitsByGroupBindings).execute { it.either({ }, UnitsListHandler(this)) }
					}

					ItemType.GROUPS -> {
						getGroupsAndUnits.execute { it.either({ }, GroupsAndUnitsListHandler(this)) }
					}
					ItemType.GEOFENCES -> {
						getGeoFences.execute { it.either({ }, GeoFencesListHandler(this)) }
					}
					ItemType.GEOFENCES_GROUPS -> {
						getGeoFencesGroups.execute { it.either({ }, GeoFencesGroupsListHandler(this)) }
					}
					else -> {}
				}
			})
		}
	}
}
