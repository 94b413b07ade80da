/*
 * Drives the reports screen: it loads the server time, then all report items and templates,
 * preselects a template and item, and runs report generation. Data flows one way: getServerTime
 * succeeds, then getAll fills the cached lists, then selectRelevantTemplateAndItem reads them. So
 * selection needs the caches loaded first; before that, their null lists lead to showNoItem or to
 * no selection. Each use case is started with params(...).execute and answers through an Either.
 * Every failure goes through processErrors. Report generation also posts several analytics events.
 * A REPORT_TEMPLATES_UPDATE event reloads only the templates, leaving the item caches as they are.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.reports.CheckReport
import com.jalberix.wialon.domain.interactor.reports.GenerateReport
import com.jalberix.wialon.domain.interactor.reports.GetItemsForReports
import com.jalberix.wialon.domain.interactor.reports.GetReport
import com.jalberix.wialon.domain.interactor.reports.GetTemplates
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.mapper.toDomain
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.reports.ReportsContract.ContractView
import com.jalberix.wialon.presentation.reports.ReportsContract.Presenter
import javax.inject.Inject
import kotlin.math.ceil

/**
 * Each injected use case is run through execute with a callback that receives an Either. The left
 * branch is a Failure and the right branch is the result, so every call site splits into an error
 * path and a success path.
 */
class ReportsPresenter @Inject constructor(subscriber: EventSubscriber,
                                           private val getServerTimeWithZone: GetServerTimeWithZone,
                                           private val generateReport: GenerateReport,
                                           private val getTemplates: GetTemplates,
                                           private val getItemsForReports: GetItemsForReports,
                                           private val getReport: GetReport,
                                           private val navigator: AppNavigator,
                                           private val checkReport: CheckReport,
                                           private val analyticsPostEvent: AnalyticsPostEvent,
                                           private val eventObservable: EventObservable,
                                           private val analyticsTrackScreen: AnalyticsTrackScreen)
    : BaseMvpPresenter<ContractView>(subscriber), Presenter {

    /**
     * The four item caches are filled together by one successful getAll response. They stay null
     * until then, so any selection made earlier finds nothing to choose from.
     */
    private var allUnits: List<ItemModel>? = null
    private var allGroups: List<ItemModel>? = null
    private var geoFences: List<ItemModel>? = null
    private var geoFencesGroups: List<ItemModel>? = null
    /**
     * getAll fills this list at load time, and refreshTemplates replaces it when templates are
     * updated. The default preselection picks its template from here.
     */
    private var reportTemplates: List<TemplateModel>? = null
    /**
     * Written by setSelectedTemplate, which reselectItem also calls.
     */
    private var templateSelected: TemplateModel? = null

    override fun trackScreen() {
        analyticsTrackScreen.params("path_reports").execute { }
    }

    /**
     * Starts generation and, without waiting for its outcome, posts the type, execute,
     * interval-days and optional preset events. A successful generation then triggers a single
     * checkReport.
     */
    override fun executeReport(itemId: Long, itemResourceId: Long?, name: String, template: TemplateModel,
                               intervalFrom: Long, intervalTo: Long, serverTime: ServerTime,
                               timePreset: String, pageOrientation: String) {
        generateReport.params(itemId, itemResourceId, name, template.toDomain(),
                intervalFrom, intervalTo, pageOrientation)
                .execute { either ->
                    either.either({ failure -> ifViewAttached { view -> processErrors(view, failure) } },
                            { checkReport() })
                }

        // This when is an expression with no else branch, so it must cover every ItemType. Any new
        // type needs its own analytics value here.
        val reportTypeValue = when (template.itemType) {
            ItemType.UNITS -> "avl_unit"
            ItemType.GROUPS -> "avl_unit_group"
            ItemType.GEOFENCES -> "avl_geozone"
            ItemType.GEOFENCES_GROUPS -> "avl_geozones_group"
        }

        val eventReportType = AnalyticsEvent("report_type", "type", reportTypeValue)
        analyticsPostEvent.params(eventReportType).execute { }

        val eventReportExecute = AnalyticsEvent("path_report_execute")
        analyticsPostEvent.params(eventReportExecute).execute { }

        // Both bounds are epoch milliseconds, and the day count is rounded up. For example, 36 h
        // gives 1.5, which rounds to 2 days, and exactly 24 h gives 1 day.
        val intervalMs = intervalTo - intervalFrom
        var days = ceil(intervalMs / (1000.0 * 60 * 60 * 24)).toInt()

        // A one-day interval that starts less than 24 h before the server's current time is
        // reported as 0 days. For example, a range starting 15 h before now gives 0, while from =
        // now − 24 h stays at 1, because the difference is not below 86,400,000 ms.
        if (days == 1 && serverTime.timeInMs - intervalFrom < 1000 * 60 * 60 * 24) {
            days = 0
        }

        val eventReportIntervalDays = AnalyticsEvent("report_interval_days",
                "days", days.toString())
        analyticsPostEvent.params(eventReportIntervalDays).execute { }

        // An empty preset string means no preset event is posted; only the day count is reported.
        if (timePreset.isNotEmpty()) {
            val eventReportIntervalPreset = AnalyticsEvent("report_interval_preset",
                    "datePeriod", timePreset)
            analyticsPostEvent.params(eventReportIntervalPreset).execute { }
        }
    }

    /**
     * Fetches the finished report and hands it to the view. It is reached only through checkReport
     * once the report is ready.
     */
    private fun getReport() {
        getReport.execute { either ->
            either.either({ failure -> ifViewAttached { view -> processErrors(view, failure) } },
                    { result -> ifViewAttached { view -> view.showReportResult(result) } })
        }
    }

    /**
     * If the report is not ready yet, nothing happens. Nothing here schedules another check, so
     * the result appears only after a later checkReport call finds it ready.
     */
    override fun checkReport() {
        checkReport.execute { either ->
            either.either({ failure -> ifViewAttached { view -> processErrors(view, failure) } },
                    { isReady -> if (isReady) getReport() else Unit }) }
    }

    override fun showReport(filePath: String) {
        // Navigation comes before the REPORT_SHOWN notification, so subscribers react after the
        // report screen has been requested.
        navigator.showReport(filePath)
        // REPORT_SHOWN is also emitted on non-access failures in processErrors.
        eventObservable.notify(Event.REPORT_SHOWN)
    }

    /**
     * A failure to get server time is shown as other failures are. Items, templates and the
     * initial selection load only after the time arrives.
     */
    override fun getServerTime(unitId: Long?, groupId: Long?, isRestored: Boolean) {
        getServerTimeWithZone.execute({
            either -> either.either({ failure -> ifViewAttached { view -> processErrors(view, failure) } }, { time ->
                ifViewAttached { view -> view.setServerTime(time) }
                // getAll runs even when no view is attached, so the caches still load. Only the
                // view updates are skipped in that case.
                getAll(unitId, groupId, isRestored)
            })
        })
    }

    /**
     * Access denial gets its own message. Any other failure is treated as an empty result, and the
     * view shows no data.
     */
    private fun processErrors(view: ContractView, failure: Failure) {
        if(failure is Failure.AccessDeniedFailure) {
            view.showAccessDeniedFailure()
        } else {
            eventObservable.notify(Event.REPORT_SHOWN)
            view.showNoData()
        }
    }

    /**
     * One response carries all item kinds and the templates. Each list is mapped to presentation
     * models and cached before any selection logic reads them.
     */
    private fun getAll(unitId: Long?, groupId: Long?, isRestored: Boolean) {
        getItemsForReports.execute { either ->
            either.either({ failure -> ifViewAttached { view -> processErrors(view, failure) } }, { items ->
                allUnits = items.units.map { it.toPresentation() }
                allGroups = items.groups.map { it.toPresentation() }
                geoFences = items.geoFences.map { it.toPresentation() }
                geoFencesGroups = items.geoFencesGroups.map { it.toPresentation() }
                val templateModels = items.templates.map { it.toPresentation() }
                reportTemplates = templateModels
                // The template list is shown before preselection, so the view already holds the
                // templates when selectTemplate or selectItem arrives.
                ifViewAttached { view -> view.showTemplates(templateModels) }
                selectRelevantTemplateAndItem(unitId, groupId, isRestored)
            }) }
    }

    override fun attachView(view: ContractView) {
        super.attachView(view)
        // The subscription is made on every attach. Template updates therefore reach whichever
        // view is currently attached.
        subscribe(Event.REPORT_TEMPLATES_UPDATE, this::refreshTemplates)
    }

    /**
     * Failures are ignored here, with no error shown. The item caches and the current selection
     * are not recomputed, only the template list is.
     */
    private fun refreshTemplates() {
        getTemplates.execute({ either ->
            either.either({ }, { templates ->
                val templateModels = templates.map { it.toPresentation() }
                reportTemplates = templateModels
                ifViewAttached { view -> view.showTemplates(templateModels) }
            }) })
    }

    /**
     * Candidate units are the directly bound units, kept in allUnits order, followed by the units
     * of each bound group in binding order. The list may contain duplicates. For example, bindings
     * [5] plus group 9 with items [7, 5] give [5, 7, 5].
     */
    private fun selectFirstUnitOrDoNothing(currentTemplate: TemplateModel, selectedItem: ItemModel?) {
        val resultingList = mutableListOf<ItemModel>()

        val unitBindings = currentTemplate.unitBindings
        allUnits?.let { itemList ->
            if (unitBindings != null) {
                resultingList.addAll(itemList.filter { model -> unitBindings.any { it == model.id} })
            }
        }

        currentTemplate.unitsByGroupBindings?.forEach { groupId ->
            allGroups?.firstOrNull { it.id == groupId }?.let { group ->
                group.itemIds?.forEach { itemId ->
                    allUnits?.firstOrNull { it.id == itemId }?.let {
                        resultingList.add(it)
                    }
                }
            }
        }
        // With no candidates, the first unit overall is the fallback. With no units at all,
        // firstMatchingItem is null and the view shows the no-item state.
        val firstMatchingItem =
                if (resultingList.isNotEmpty()) resultingList.first() else allUnits?.firstOrNull()
        // The current selection stays if it is among the candidates, or if there are no candidates
        // and something is selected. In the example above, a selected 7 stays, while a selected 3
        // is replaced by 5.
        val keepCurrentSelection = resultingList.firstOrNull {
            selectedItem != null && it.id == selectedItem.id } != null
                || (resultingList.isEmpty() && selectedItem != null)
        if (!keepCurrentSelection) {
            if (firstMatchingItem == null) {
                ifViewAttached { view -> view.showNoItem(ItemType.UNITS) }
            } else {
                ifViewAttached { view -> view.selectItem(firstMatchingItem) }
            }
        }
    }

    /**
     * Applies the same rule as units, but without expanding groups. A selection outside the bound
     * groups is replaced only when bound groups exist. With no bindings and no selection, the
     * first group is chosen.
     */
    private fun selectFirstGroupOrDoNothing(currentTemplate: TemplateModel, selectedItem: ItemModel?) {
        val bindGroups = allGroups?.filter {
            model -> currentTemplate.groupsBindings?.any { it == model.id } == true
        }
        // Becomes false when allGroups is null, when the template has no group bindings, or when
        // nothing matches.
        val hasMatchingItems = !bindGroups.isNullOrEmpty()
        val firstMatchingGroup =
            if (!bindGroups.isNullOrEmpty()) bindGroups.first() else allGroups?.firstOrNull()
        val keepCurrentSelection =
            bindGroups?.firstOrNull { selectedItem != null && it.id == selectedItem.id } != null
        if (!keepCurrentSelection && (hasMatchingItems || selectedItem == null)) {
            if (firstMatchingGroup == null) {
                ifViewAttached { view -> view.showNoItem(ItemType.GROUPS) }
            } else {
                ifViewAttached { view -> view.selectItem(firstMatchingGroup) }
            }
        }
    }

    /**
     * Matching compares resource id and item id via getBindGeoFence. Otherwise this follows the
     * group rule, falling back to the first geofence when there are no bound geofences and no
     * selection.
     */
    private fun selectFirstGeoFencesOrDoNothing(currentTemplate: TemplateModel, selectedItem: ItemModel?) {
            val bindGeoFencesList = getBindGeoFence(geoFences, currentTemplate)
            val hasMatchingItems = !bindGeoFencesList.isNullOrEmpty()
            // When hasMatchingItems is true, the list is both non-null and non-empty, so the !!
            // and first() succeed.
            val firstMatching = if (hasMatchingItems) bindGeoFencesList!!.first() else geoFences?.firstOrNull()
            val keepCurrentSelection =
                bindGeoFencesList?.firstOrNull { selectedItem != null && it.id == selectedItem.id } != null
            if (!keepCurrentSelection && (hasMatchingItems || selectedItem == null)) {
                if (firstMatching == null) {
                    ifViewAttached { view -> view.showNoItem(ItemType.GEOFENCES) }
                } else {
                    ifViewAttached { view -> view.selectItem(firstMatching) }
                }
            }
    }

    /**
     * Same rule as geofences, but over geofence groups and their own binding list.
     */
    private fun selectFirstGeoFencesGroupOrDoNothing(currentTemplate: TemplateModel, selectedItem: ItemModel?) {
        val bindGeoFencesGroupsList = getBindGeoFencesGroup(geoFencesGroups, currentTemplate)
        val hasMatchingItems = !bindGeoFencesGroupsList.isNullOrEmpty()
        val firstMatching = if (hasMatchingItems) bindGeoFencesGroupsList!!.first() else geoFencesGroups?.firstOrNull()
        val keepCurrentSelection = bindGeoFencesGroupsList?.firstOrNull { selectedItem != null && it.id == selectedItem.id } != null
        if (!keepCurrentSelection && (hasMatchingItems || selectedItem == null)) {
            if (firstMatching == null) {
                ifViewAttached { view -> view.showNoItem(ItemType.GEOFENCES_GROUPS) }
            } else {
                ifViewAttached { view -> view.selectItem(firstMatching) }
            }
        }
    }

    /**
     * Only records the template. No item selection happens here.
     */
    override fun setSelectedTemplate(template: TemplateModel?) {
        templateSelected = template
    }

    /**
     * Called when the template changes. It records the new template, then keeps or replaces the
     * selected item according to the rule for the template's item type.
     */
    override fun reselectItem(currentTemplate: TemplateModel, selectedItem: ItemModel?) {
        setSelectedTemplate(currentTemplate)

        when (currentTemplate.itemType) {
            ItemType.UNITS -> {
                selectFirstUnitOrDoNothing(currentTemplate, selectedItem)
            }
            ItemType.GROUPS -> {
                selectFirstGroupOrDoNothing(currentTemplate, selectedItem)
            }
            ItemType.GEOFENCES -> {
                selectFirstGeoFencesOrDoNothing(currentTemplate, selectedItem)
            }
            ItemType.GEOFENCES_GROUPS -> {
                selectFirstGeoFencesGroupOrDoNothing(currentTemplate, selectedItem)
            }
        }
    }
    /**
     * Used only by the default preselection branch for group templates.
     */
    private fun getBindGroups(groups: List<ItemModel>?, template: TemplateModel?) =
            groups?.filter { model ->
                template?.groupsBindings?.any { it == model.id } == true
            }
    // Bindings are stored as "<resourceId>_<itemId>"
    private fun getBindGeoFence(geoFence: List<ItemModel>?, template: TemplateModel?) =
            geoFence?.filter { model ->
                template?.geoFencesBinding?.any {
                    // For example, "12_34" matches a model with geoFenceResourceId 12 and id 34. A
                    // part that is not a number makes toLong throw NumberFormatException. A value
                    // with no "_" gives a null itemId.
                    val value = it.split("_")
                    val resourceId = value.getOrNull(0)?.toLong()
                    val itemId = value.getOrNull(1)?.toLong()
                    resourceId == model.geoFenceResourceId && itemId == model.id
                } == true
            }
    /**
     * Geofence group bindings use the same "<resourceId>_<itemId>" format and matching as
     * geofences.
     */
    private fun getBindGeoFencesGroup(geoFenceGroup: List<ItemModel>?, template: TemplateModel?)=
            geoFenceGroup?.filter { model ->
                template?.geoFencesGroupBinding?.any {
                    val value = it.split("_")
                    val resourceId = value.getOrNull(0)?.toLong()
                    val itemId = value.getOrNull(1)?.toLong()
                    resourceId == model.geoFenceResourceId && itemId == model.id
                } == true
            }

    /**
     * A restored screen keeps its own state, so nothing is selected. Otherwise a unit id takes
     * priority over a group id, and only when neither is given does the default first-template
     * path run.
     */
    override fun selectRelevantTemplateAndItem(unitId: Long?, groupId: Long?, isRestored: Boolean) {
        if(isRestored) {
            return
        }

        when {
            unitId != null -> {
                val unit = allUnits?.firstOrNull { it.id == unitId }

                // Looks for templates that bind this unit. If the unit id is not in allUnits, no
                // item is selected below, though a fallback template may still be chosen.
                val unitUpdatedTemplate = reportTemplates?.filter { model -> model.unitBindings?.any { it == unit?.id } == true }

                if (unitUpdatedTemplate.isNullOrEmpty()){
                    // The fallback is the first unit template with neither unit nor group
                    // bindings, so it applies to any unit. If none exists, the template selection
                    // is left unchanged.
                    reportTemplates?.firstOrNull { it.unitBindings == null && it.groupsBindings == null && it.itemType == ItemType.UNITS }
                            ?.let { template -> ifViewAttached { view -> view.selectTemplate(template) } }
                } else {
                    ifViewAttached { view -> view.selectTemplate(unitUpdatedTemplate.first()) }
                }

                unit?.let { ifViewAttached { view -> view.selectItem(it) } }
            }

            groupId != null -> {
                val group = allGroups?.firstOrNull { it.id == groupId }
                // Templates are matched by their group bindings, in the same way as the unit
                // branch.
                val groupUpdatedTemplate = reportTemplates?.filter { model -> model.groupsBindings?.any { it == group?.id } == true }

                if (groupUpdatedTemplate.isNullOrEmpty()){
                    // Unlike the unit branch, this fallback checks only group bindings and item
                    // type. A template's unit bindings are not considered.
                    reportTemplates?.firstOrNull { it.itemType == ItemType.GROUPS && it.groupsBindings == null }
                            ?.let { template -> ifViewAttached { view -> view.selectTemplate(template) } }
                } else {
                    ifViewAttached { view -> view.selectTemplate(groupUpdatedTemplate.first()) }
                }

                group?.let { ifViewAttached { view -> view.selectItem(it) } }
            }

            // Reached only when neither a unit id nor a group id was passed.
            reportTemplates.isNullOrEmpty() -> {
                ifViewAttached { view -> view.resetButtons() }
                return
            }

            else -> {
                // Preselects with the first template. Unlike reselectItem, the geofence and
                // geofence group cases here do not fall back to the first item overall; with
                // nothing bound, they show the no-item state.
                reportTemplates?.firstOrNull()?.let { currentTemplate ->
                    ifViewAttached { view -> view.selectTemplate(currentTemplate) }

                    when (currentTemplate.itemType) {
                        ItemType.UNITS -> {
                            selectFirstUnitOrDoNothing(currentTemplate, null)
                        }
                        ItemType.GROUPS -> {
                            val bindGroups = getBindGroups(allGroups, currentTemplate)
                            // Groups do fall back, here to the first group overall when the
                            // template binds none of them.
                            val firstMatchingGroup = bindGroups?.firstOrNull() ?: allGroups?.firstOrNull()

                            if (firstMatchingGroup == null) {
                                ifViewAttached { view -> view.showNoItem(ItemType.GROUPS) }
                            } else {
                                ifViewAttached { view -> view.selectItem(firstMatchingGroup) }
                            }
                        }
                        ItemType.GEOFENCES -> {
                            val bindGeoFencesList = getBindGeoFence(geoFences, currentTemplate)
                            val firstMatchingGeoFence = bindGeoFencesList?.firstOrNull()
                            if (firstMatchingGeoFence == null) {
                                ifViewAttached { view -> view.showNoItem(ItemType.GEOFENCES) }
                            } else {
                                ifViewAttached { view -> view.selectItem(firstMatchingGeoFence) }
                            }
                        }
                        ItemType.GEOFENCES_GROUPS -> {
                            val bindGeoFencesGroupsList = getBindGeoFencesGroup(geoFencesGroups, currentTemplate)
                            val firstMatchingGeoFencesGroups = bindGeoFencesGroupsList?.firstOrNull()
                            if (firstMatchingGeoFencesGroups == null) {
                                ifViewAttached { view -> view.showNoItem(ItemType.GEOFENCES_GROUPS) }
                            } else {
                                ifViewAttached { view -> view.selectItem(firstMatchingGeoFencesGroups) }
                            }
                        }
                    }
                }
            }
        }
    }
}
