/*
 * Keeps the report choices in a view state that survives recreation, and redraws the whole screen
 * from it through render after every change. The presenter supplies server time, templates, items
 * and results through the view callbacks. The item picker reports back through selectItem and the
 * orientation dialog through typeChanged. Interval bounds are milliseconds computed in a
 * fixed-offset zone taken from the server time. A report can run only once a template, an item and
 * a server time are all known.
 */
package com.jalberix.wialon.presentation.reports

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.reports.OrientationDialogController.Companion.Orientation
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.SimpleTimeZone

/**
 * The reports tab: a template, the item it runs over, the interval (in the server's time zone) and
 * the page orientation; executing shows the result. Opened with a unit id, that unit is chosen.
 */
class ReportsController(args: Bundle? = null) :
    BaseViewStateController<ReportsContract.ContractView, ReportsContract.Presenter, ReportsViewState>(args),
    ReportsContract.ContractView, OrientationDialogController.TypeListener {

    constructor(unitId: Long) : this(bundleOf(UNIT_ID to unitId))

    /**
     * Null unless the screen was opened with a unit id.
     */
    private val unitId: Long? get() = if (args.containsKey(UNIT_ID)) args.getLong(UNIT_ID) else null

    override fun createPresenter(): ReportsContract.Presenter = component.reportsPresenter

    override fun createViewState() = ReportsViewState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        container._inflate(R.layout.controller_reports).apply {
            findViewById<View>(R.id.templateName).setOnClickListener { chooseTemplate() }
            findViewById<View>(R.id.itemName).setOnClickListener {
                // The item picker opens only once a template is chosen, because it lists that
                // template's items.
                viewState?.template?.let { showFullScreen(ItemsController(it, this@ReportsController)) }
            }
            findViewById<View>(R.id.presetToday).setOnClickListener { setPreset(TODAY) }
            findViewById<View>(R.id.presetYesterday).setOnClickListener { setPreset(YESTERDAY) }
            findViewById<View>(R.id.presetWeek).setOnClickListener { setPreset(WEEK) }
            findViewById<View>(R.id.intervalFrom).setOnClickListener { pickDay(true) }
            findViewById<View>(R.id.intervalTo).setOnClickListener { pickDay(false) }
            findViewById<View>(R.id.orientationName).setOnClickListener {
                // Shown on the parent's router when there is one; SimpleSwapChangeHandler(false)
                // keeps this screen's view in place under the dialog.
                val dialog = OrientationDialogController(viewState!!.orientation, this@ReportsController)
                (parentController?.router ?: router).pushController(RouterTransaction.with(dialog)
                    .pushChangeHandler(SimpleSwapChangeHandler(false)).popChangeHandler(SimpleSwapChangeHandler()))
            }
            findViewById<View>(R.id.executeButton).setOnClickListener { execute() }
        }

    /**
     * A new state starts screen tracking and asks for server time; a restored state is redrawn
     * first and then asks with isRestored set to true.
     */
    override fun onNewViewStateInstance() {
        presenter.trackScreen()
        presenter.getServerTime(unitId, null, false)
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        render()
        presenter.getServerTime(unitId, null, true)
    }

    override fun setServerTime(serverTime: ServerTime) {
        val state = viewState ?: return
        state.serverTime = serverTime
        // While intervalTo is still 0, the interval is derived from the stored preset; otherwise
        // the interval already chosen is kept and only redrawn.
        if (state.intervalTo == 0L) setPreset(state.preset) else render()
    }

    override fun showTemplates(templates: List<TemplateModel>) {
        viewState?.templates = templates
    }

    override fun selectTemplate(template: TemplateModel) {
        viewState?.template = template
        presenter.setSelectedTemplate(template)
        render()
    }

    override fun selectItem(item: ItemModel) {
        viewState?.apply {
            this.item = item
            // A new item clears any earlier failure or no-data message.
            messageId = null
        }
        render()
    }

    override fun showNoItem(itemType: ItemType) {
        viewState?.item = null
        render()
    }

    override fun resetButtons() {
        viewState?.apply {
            // With no template and no item, the execute button stays disabled and both labels show
            // their empty texts.
            template = null
            item = null
        }
        render()
    }

    override fun showReportResult(filePath: String) {
        // Execution has ended, so the progress bar hides and the button can be enabled again
        // before the presenter shows the file.
        viewState?.isExecuting = false
        render()
        presenter.showReport(filePath)
    }

    override fun showAccessDeniedFailure() = showMessage(R.string.report_access_denied)

    override fun showNoData() = showMessage(R.string.report_no_data)

    override fun typeChanged(currentType: Orientation) {
        viewState?.orientation = currentType
        render()
    }

    private fun showMessage(messageId: Int) {
        viewState?.apply {
            // This also ends execution, so a failure leaves the button usable again.
            isExecuting = false
            this.messageId = messageId
        }
        render()
    }

    private fun chooseTemplate() {
        val state = viewState ?: return
        val templates = state.templates
        AlertDialog.Builder(activity!!)
            .setTitle(R.string.report_template)
            .setItems(templates.map { it.name }.toTypedArray()) { _, which ->
                val template = templates[which]
                selectTemplate(template)
                // An item of another kind is no choice for this template.
                presenter.reselectItem(template, state.item?.takeIf { it.itemType == template.itemType })
            }
            .show()
    }

    private fun setPreset(preset: String) {
        val state = viewState ?: return
        state.preset = preset
        // Without a server time the preset is only stored and redrawn; setServerTime applies it
        // later.
        val time = state.serverTime ?: return render()
        // dayStart is the start of the current day in the server's zone. Example: an offset of 2 h
        // and a time of 22:30 UTC, which is 00:30 local, leave a remainder of 30 minutes, so
        // dayStart is 22:00 UTC, the local midnight. floorMod keeps the remainder non-negative
        // when the sum is negative.
        val dayStart = time.timeInMs - Math.floorMod(time.timeInMs + time.zoneOffsetMs, DAY)
        // Yesterday starts one day earlier; the week covers today and the six days before it.
        state.intervalFrom = when (preset) {
            YESTERDAY -> dayStart - DAY
            WEEK -> dayStart - 6 * DAY
            else -> dayStart
        }
        // Yesterday ends one second before today's start; the other presets end now.
        state.intervalTo = if (preset == YESTERDAY) dayStart - 1000 else time.timeInMs
        render()
    }

    /** A chosen day: from its start, or to its end. */
    private fun pickDay(isFrom: Boolean) {
        val state = viewState ?: return
        val time = state.serverTime ?: return
        // The same fixed offset that setPreset and render use, so the dialog opens on the day
        // shown.
        val calendar = Calendar.getInstance(SimpleTimeZone(time.zoneOffsetMs.toInt(), "server"))
        calendar.timeInMillis = if (isFrom) state.intervalFrom else state.intervalTo
        DatePickerDialog(activity!!, { _, year, month, day ->
            calendar.set(year, month, day, 0, 0, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            // A start day begins at its midnight; an end day ends at 23:59:59, one second before
            // the next midnight.
            if (isFrom) state.intervalFrom = calendar.timeInMillis else state.intervalTo = calendar.timeInMillis + DAY - 1000
            // A hand-picked day no longer matches a preset, so the preset is cleared and the radio
            // group unchecked.
            state.preset = ""
            render()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun execute() {
        val state = viewState ?: return
        val template = state.template ?: return
        val item = state.item ?: return
        val time = state.serverTime ?: return
        // isExecuting disables the button and shows progress until showReportResult or a failure
        // message ends it.
        state.isExecuting = true
        state.messageId = null
        render()
        // The item's geofence resource id is sent, and it is null for items that have none.
        presenter.executeReport(item.id, item.geoFenceResourceId, item.name, template, state.intervalFrom,
            state.intervalTo, time, state.preset, state.orientation.value)
    }

    private fun render() {
        // Runs after every state change; without a view it does nothing, and a later view is drawn
        // from the restored state.
        val view = view ?: return
        val state = viewState ?: return
        view.findViewById<TextView>(R.id.templateName).text = state.template?.name ?: getString(R.string.report_no_templates)
        view.findViewById<TextView>(R.id.itemName).text = state.item?.name ?: getString(R.string.report_no_item)
        val presets = view.findViewById<RadioGroup>(R.id.intervalPresets)
        when (state.preset) {
            TODAY -> presets.check(R.id.presetToday)
            YESTERDAY -> presets.check(R.id.presetYesterday)
            WEEK -> presets.check(R.id.presetWeek)
            else -> presets.clearCheck()
        }
        // The interval texts stay as they are until a server time is known, because its offset
        // sets the display zone.
        state.serverTime?.let { time ->
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            format.timeZone = SimpleTimeZone(time.zoneOffsetMs.toInt(), "server")
            view.findViewById<TextView>(R.id.intervalFrom).text = format.format(state.intervalFrom)
            view.findViewById<TextView>(R.id.intervalTo).text = format.format(state.intervalTo)
        }
        view.findViewById<TextView>(R.id.orientationName).setText(
            if (state.orientation == Orientation.LANDSCAPE) R.string.report_landscape else R.string.report_portrait)
        // The button needs a template, an item and a server time, and no report running.
        view.findViewById<Button>(R.id.executeButton).isEnabled =
            !state.isExecuting && state.template != null && state.item != null && state.serverTime != null
        setVisible(state.isExecuting, view.findViewById(R.id.progress))
        val message = view.findViewById<TextView>(R.id.stateText)
        setVisible(state.messageId != null, message)
        state.messageId?.let { message.setText(it) }
    }

    companion object {
        const val TODAY = "today"
        const val YESTERDAY = "yesterday"
        const val WEEK = "week"
        /**
         * One day in milliseconds: 86,400,000.
         */
        private const val DAY = 24 * 60 * 60 * 1000L
        private const val UNIT_ID = "unitId"
    }
}
