/*
 * Checks the report screen's selection, interval and failure rules by running a real
 * ReportsPresenter and ItemsPresenter on in-memory repositories and a recording view. Reports
 * serves seven templates covering units, groups and zones, each either with bindings or without,
 * plus two groups and three units. The geoFences repository serves three zones and one zone group.
 * The recording View keeps the last template and item names it was given and appends a tag to
 * shown for each list, reset or failure it is told to display. Loading runs through getServerTime
 * and finishes asynchronously, so tests wait on shown before asserting.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.data.event.EventBus
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.failure.FailureException
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.ReportTemplate
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroupDomainEntity
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.SearchGroupsAndUnitsForReport
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesGroups
import com.jalberix.wialon.domain.interactor.reports.CheckReport
import com.jalberix.wialon.domain.interactor.reports.GenerateReport
import com.jalberix.wialon.domain.interactor.reports.GetItemsForReports
import com.jalberix.wialon.domain.interactor.reports.GetReport
import com.jalberix.wialon.domain.interactor.reports.GetTemplates
import com.jalberix.wialon.domain.interactor.reports.GetUnitsForBindings
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.ReportRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.idle
import com.jalberix.wialon.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ReportsRulesTest {

    /**
     * A fixed "now" is handed to the presenter as server time with zero offset, so the interval
     * checks never depend on the real clock.
     */
    private val now = 1_800_000_000_000L
    private val hour = 3_600_000L

    /**
     * A null binding list stands for no binding, as in the "Any …" templates.
     */
    private fun template(id: Long, name: String, type: String, units: List<Long>? = null, unitsByGroups: List<Long>? = null,
                         groups: List<Long>? = null, zones: List<String>? = null) =
        ReportTemplate(id, 1, name, type, units, unitsByGroups, groups, zones, null)

    private val templates = listOf(
        template(1, "Bound to Beta", "avl_unit", units = listOf(2)),
        template(2, "Any unit", "avl_unit"),
        template(3, "Units of group 10", "avl_unit", unitsByGroups = listOf(10)),
        template(4, "Group 2 only", "avl_unit_group", groups = listOf(20)),
        template(5, "Any group", "avl_unit_group"),
        template(6, "Zone 5_2", "avl_geozone", zones = listOf("5_2")),
        template(7, "Any zone", "avl_geozone")
    )

    /**
     * This class is inner so that shownTemplates can start from the test's template list. Tests
     * may replace shownTemplates before loading or reloading.
     */
    private inner class Reports : ReportRepository {
        var shownTemplates = this@ReportsRulesTest.templates
        var failure: Failure? = null
        override val isExecuting = false
        override fun getTemplates() = shownTemplates
        // Group 10 holds unit 3 (Gamma), and the group named "Group 2" has id 20 and holds unit 2
        // (Beta).
        override fun getGroupsAndUnits() = listOf(Group(10, "Group 10", "", listOf(3)), Group(20, "Group 2", "", listOf(2))) to
                listOf(SimpleUnit(1, "Alpha", ""), SimpleUnit(2, "Beta", ""), SimpleUnit(3, "Gamma", ""))
        override fun generate(itemId: Long, itemResourceId: Long?, name: String, template: ReportTemplate,
                              intervalFrom: Long, intervalTo: Long, pageOrientation: String) {
            // With a failure set, generate throws it wrapped in FailureException, which sends the
            // presenter down its error path. With null, generate does nothing.
            failure?.let { throw FailureException(it) }
        }
        override fun isReady() = false
        override fun getReport() = ""
    }

    private val geoFences = object : GeoFenceRepository {
        // The binding "5_2" matches only "Bound". "Swapped" reverses the two numbers, and "Other
        // resource" shares id 2 under another resource, so matching must compare both parts in the
        // right order.
        override fun getGeoFences() = listOf(GeoFenceDomainEntity(5, 2, "Swapped"), GeoFenceDomainEntity(2, 6, "Other resource"),
            GeoFenceDomainEntity(2, 5, "Bound"))
        override fun getGeoFencesGroups() = listOf(GeoFencesGroupDomainEntity(1, 5, "Zones"))
    }

    private class View : ReportsContract.ContractView {
        var template: String? = null
        var item: String? = null
        var noItem: ItemType? = null
        var shown = mutableListOf<String>()
        override fun setServerTime(serverTime: ServerTime) {}
        override fun showTemplates(templates: List<TemplateModel>) { shown.add("templates") }
        override fun selectTemplate(template: TemplateModel) { this.template = template.name }
        override fun selectItem(item: ItemModel) { this.item = item.name }
        override fun showNoItem(itemType: ItemType) { noItem = itemType }
        override fun resetButtons() { shown.add("reset") }
        override fun showReportResult(filePath: String) {}
        override fun showAccessDeniedFailure() { shown.add("access denied") }
        override fun showNoData() { shown.add("no data") }
        /**
         * Resets only the selection fields. The shown list keeps growing across calls, so checks
         * look for a tag or filter the list.
         */
        fun clear() { template = null; item = null; noItem = null }
    }

    private val reports = Reports()
    private val events = EventBus()
    private val screen = View()

    private fun presenter(): ReportsPresenter {
        // A real activity supplies the session repository and the navigator. Only the server time
        // is overridden.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val session = object : SessionRepository by activity.component.sessionRepository {
            override fun getServerTimeWithZone() = ServerTime(now, 0)
        }
        // The same EventBus fills both positions that take a bus, so the test's own subscriptions
        // see whatever the presenter posts.
        return ReportsPresenter(events, GetServerTimeWithZone(session), GenerateReport(reports), GetTemplates(reports),
            GetItemsForReports(reports, geoFences), GetReport(reports), AppNavigator(activity), CheckReport(reports),
            AnalyticsPostEvent(), events, AnalyticsTrackScreen()).apply { attachView(screen) }
    }

    /** The presenter with its lists loaded and nothing selected yet. */
    private fun loaded() = presenter().apply {
        // Requests server time with no unit and no group. The wait ends once the presenter has
        // passed its templates to showTemplates.
        getServerTime(null, null, true)
        waitUntil { "templates" in screen.shown }
    }

    private fun model(id: Long) = templates.first { it.id == id }.let {
        // Picks the ItemType whose type string equals the template's item type and copies the four
        // binding lists unchanged.
        TemplateModel(it.id, 1, it.name, ItemType.values().first { type -> type.type == it.itemType }, it.unitBindings,
            it.unitsByGroupBindings, it.groupsBindings, it.geoFencesBinding)
    }

    /**
     * Clears the view first, so the returned pair holds only what this one selection call set. A
     * null means the view was not told.
     */
    private fun ReportsPresenter.selected(unitId: Long?, groupId: Long?): Pair<String?, String?> {
        screen.clear()
        selectRelevantTemplateAndItem(unitId, groupId, false)
        return screen.template to screen.item
    }

    /**
     * Returns null when reselectItem did not call selectItem at all.
     */
    private fun ReportsPresenter.reselected(templateId: Long, selected: ItemModel?): String? {
        screen.clear()
        reselectItem(model(templateId), selected)
        return screen.item
    }

    @Test
    fun theUnitComesFirstThenTheGroupThenTheFirstTemplate() {
        val presenter = loaded()
        assertNull(screen.template)

        // Unit 2 together with group 20: the unit wins, and Beta fits template 1's unit binding.
        assertEquals("Bound to Beta" to "Beta", presenter.selected(2, 20))
        // Unit 1 does not fit template 1, which is bound to Beta, so the first template that takes
        // any unit is chosen, with Alpha.
        assertEquals("Any unit" to "Alpha", presenter.selected(1, null))
        // With only group 20, the unit templates are skipped and template 4, which is bound to
        // group 20, is chosen.
        assertEquals("Group 2 only" to "Group 2", presenter.selected(null, 20))
        // Group 10 is not bound by template 4, so the unbound group template is chosen.
        assertEquals("Any group" to "Group 10", presenter.selected(null, 10))
        // With no ids at all, the first template and its bound unit are chosen.
        assertEquals("Bound to Beta" to "Beta", presenter.selected(null, null))

        // The same unit-first rule also holds when it runs through a reload with unit 2.
        presenter.getServerTime(2, null, false)
        waitUntil { screen.item != null }
        assertEquals("Bound to Beta" to "Beta", screen.template to screen.item)
    }

    @Test
    fun aFirstZoneTemplateSelectsOnlyABoundZoneAndNoTemplatesResetTheButtons() {
        // Only the unbound zone template is offered. Because no zone is bound, the view gets
        // showNoItem(GEOFENCES) instead of an item.
        reports.shownTemplates = templates.filter { it.id == 7L }
        val presenter = loaded()
        assertEquals("Any zone" to null, presenter.selected(null, null))
        assertEquals(ItemType.GEOFENCES, screen.noItem)

        // With no templates at all, a reload ends in resetButtons.
        reports.shownTemplates = emptyList()
        presenter.getServerTime(null, null, false)
        waitUntil { "reset" in screen.shown }
    }

    @Test
    fun reselectingPicksABoundItemAndKeepsAFittingSelection() {
        val presenter = loaded()
        val alpha = ItemModel(1, "Alpha", "", ItemType.UNITS)
        val beta = ItemModel(2, "Beta", "", ItemType.UNITS)
        val gamma = ItemModel(3, "Gamma", "", ItemType.UNITS)

        // Template 1 is bound to Beta, so a selected Alpha is replaced by Beta. An already fitting
        // Beta gets no selectItem call, which gives null.
        assertEquals("Beta", presenter.reselected(1, alpha))
        assertEquals(null, presenter.reselected(1, beta))
        // Template 3 is bound through group 10, whose only unit is Gamma.
        assertEquals("Gamma", presenter.reselected(3, null))
        // Template 2 accepts any unit, so a selected Gamma is kept. With nothing selected, the
        // first unit, Alpha, is picked.
        assertEquals(null, presenter.reselected(2, gamma))
        assertEquals("Alpha", presenter.reselected(2, null))
        // Template 4 binds group 20, named "Group 2", which replaces the selected Group 10.
        assertEquals("Group 2", presenter.reselected(4, ItemModel(10, "Group 10", "", ItemType.GROUPS)))
        // The unbound group template with nothing selected picks the first group, Group 10.
        assertEquals("Group 10", presenter.reselected(5, null))
        // "<resourceId>_<itemId>": resource 5, geofence 2
        assertEquals("Bound", presenter.reselected(6, null))
        // An unbound zone template picks the first zone in repository order, "Swapped".
        assertEquals("Swapped", presenter.reselected(7, null))
    }

    @Test
    fun theIntervalCountsWholeDaysRoundedUpAndARunWithinTheLastDayAsNone() {
        val presenter = loaded()
        // The interval in days is read back from the analytics log lines under the "Analytics" tag
        // that mention report_interval_days.
        fun logged() = ShadowLog.getLogsForTag("Analytics").filter { "report_interval_days" in it.msg }
        fun days(from: Long, to: Long): String {
            val before = logged().size
            presenter.executeReport(1, null, "Alpha", model(2), from, to, ServerTime(now, 0), "", "landscap")
            waitUntil { logged().size > before }
            // Keeps the text after "paramValue=" and drops the closing parenthesis.
            return logged().last().msg.substringAfter("paramValue=").trimEnd(')')
        }

        // Worked cases: 10 h ending now gives 0, as a run within the last day. 24 h gives 1. 36 h
        // rounds up to 2. A 10 h span that ends 38 h ago still counts as 1.
        assertEquals("0", days(now - 10 * hour, now))
        assertEquals("1", days(now - 24 * hour, now))
        assertEquals("2", days(now - 36 * hour, now))
        assertEquals("1", days(now - 48 * hour, now - 38 * hour))
    }

    @Test
    fun accessDenialHasItsOwnStateAndOtherFailuresShowNoDataAfterReportShown() {
        val presenter = loaded()
        var reportsShown = 0
        // Counts the REPORT_SHOWN posts, to show which failure path emits one.
        events.subscribe(Event.REPORT_SHOWN) { reportsShown++ }

        reports.failure = Failure.AccessDeniedFailure
        presenter.executeReport(1, null, "Alpha", model(2), now - hour, now, ServerTime(now, 0), "", "landscap")
        waitUntil { "access denied" in screen.shown }

        // Any failure other than access denial shows the no-data state.
        reports.failure = Failure.ServerError("NO_DATA")
        presenter.executeReport(1, null, "Alpha", model(2), now - hour, now, ServerTime(now, 0), "", "landscap")
        waitUntil { "no data" in screen.shown }
        // Idles so that any late view calls land before the order and the count are checked.
        idle()
        assertEquals(listOf("access denied", "no data"), screen.shown.filter { it in listOf("access denied", "no data") })
        // A single REPORT_SHOWN across both failures shows that only one of the two paths posts
        // it.
        assertEquals(1, reportsShown)
    }

    @Test
    fun theGroupsPickerListsBoundGroupsElseAllInNaturalOrderThenTheUnits() {
        // The presenter is built directly, and the list handler below is fed fixed lists instead
        // of repository data.
        val presenter = ItemsPresenter(GetUnitsForBindings(reports), SearchGroupsAndUnitsForReport(reports), GetTemplates(reports),
            GetGeoFencesGroups(geoFences), GetGeoFences(geoFences))
        presenter.attachView(itemsView)
        // The groups arrive out of order, and id 2 appears twice, so the output shows both how
        // duplicates are handled and how the groups are sorted.
        val groups = listOf(Group(10, "Group 10", "", emptyList()), Group(2, "Group 2", "", emptyList()),
            Group(1, "Group 1", "", emptyList()), Group(2, "Group 2", "", emptyList()))
        val units = listOf(SimpleUnit(7, "Zulu", ""), SimpleUnit(8, "Alpha", ""))
        fun listed(bindings: List<Long>?): List<String> {
            itemsOut.clear()
            presenter.selectedTempl = TemplateModel(5, 1, "Groups", ItemType.GROUPS, groupsBindings = bindings)
            GroupsAndUnitsListHandler(presenter)(groups to units)
            return itemsOut.toList()
        }

        // Only bound groups are listed, once each and in natural order, so "Group 2" comes before
        // "Group 10" although a plain string comparison would not put it there. The units follow
        // in the order they were given.
        assertEquals(listOf("Group 2", "Group 10", "Zulu", "Alpha"), listed(listOf(10, 2)))
        // A binding to id 99, which is missing, falls back to listing all groups, the same as
        // null.
        assertEquals(listOf("Group 1", "Group 2", "Group 10", "Zulu", "Alpha"), listed(listOf(99)))
        assertEquals(listOf("Group 1", "Group 2", "Group 10", "Zulu", "Alpha"), listed(null))
    }

    /**
     * Collects the names the items view receives. listed() clears it before each run.
     */
    private val itemsOut = mutableListOf<String>()

    // Held here: a presenter holds its view weakly.
    private val itemsView = object : ItemsContract.ContractView {
        override fun onItemsLoaded(items: List<ItemModel>) {
            itemsOut.addAll(items.map { it.name })
        }
    }
}
