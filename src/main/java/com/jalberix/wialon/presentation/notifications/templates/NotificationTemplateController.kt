/*
 * Shows the user's notification templates in a list where each row has an enable switch, a
 * swipe-to-delete gesture and a multi-select deletion mode. Data arrives from the presenter in a
 * fixed order: onGeoFences stores geofences, then requests templates, and onNotificationTemplates
 * replaces the adapter contents and toggles the empty-list hint. The parent NotificationController
 * drives deletion mode and selection through handleViewEvent. The adapter reports back to the
 * parent through NotificationTabControllerViewEvent so it can enable or disable its buttons and
 * show the selected count. The flags deletionModeEnabled and
 * hasAccessToNotificationTemplateEditing and the geofence list are read on every row bind, so each
 * change to them is followed by a rebind.
 */
package com.jalberix.wialon.presentation.notifications.templates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.notifications.NotificationController
import com.jalberix.wialon.presentation.notifications.utils.SwipeToDeleteCallback
import com.jalberix.wialon.presentation.notifications.utils.Swipeable
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationControllerViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationTabControllerViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.ViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.ViewEventHandler
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.support.common.showSnackbar
import com.jalberix.wialon.presentation.support.views.EmptyListHint
import com.jalberix.wialon.presentation.support.views.IconImageView

/**
 * Acts as both the contract view for its presenter and a ViewEventHandler, so the parent
 * controller can push list commands into it.
 */
class NotificationTemplateController: BaseController<NotificationTemplateContract.ContractView, NotificationTemplateContract.Presenter>(), NotificationTemplateContract.ContractView, ViewEventHandler {

    /**
     * Read by bind and by row click handlers at the moment they run, so flipping it only affects
     * visible rows after the adapter rebinds them.
     */
    private var deletionModeEnabled = false
    /**
     * Resolves to null when the parent is not a NotificationController; every callback to the
     * parent uses a safe call, so those updates are then skipped.
     */
    private val notificationController by lazy {
        parentController as? NotificationController
    }

    private val notificationTemplatesAdapter = NotificationTemplatesAdapter()
    /**
     * Starts as true, so switches are visible until the presenter reports otherwise.
     */
    private var hasAccessToNotificationTemplateEditing = true
    /**
     * Passed to each template's description on bind.
     */
    private var geoFences: List<GeoFenceDomainEntity> = emptyList()

    override fun createPresenter() = component.notificationTemplatePresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View = container._inflate(R.layout.controller_notification_templates).apply {
        setupNotificationTemplatesAdapter(this)
    }

    /**
     * Rebinds all rows so switch visibility and the edit check in the click handler use the new
     * access value.
     */
    override fun onNotificationTemplateEditingAccess(hasAccess: Boolean) {
        hasAccessToNotificationTemplateEditing = hasAccess
        notificationTemplatesAdapter.notifyDataSetChanged()
    }

    /**
     * An empty list keeps the previously stored geofences instead of clearing them; templates are
     * requested only after this point, so descriptions bound later can use the geofences.
     */
    override fun onGeoFences(geoFences: List<GeoFenceDomainEntity>) {
        if (geoFences.isNotEmpty()) {
            this.geoFences = geoFences
        }
        showProgressBar()
        presenter.getNotificationTemplates()
    }

    /**
     * Replaces the whole list rather than appending, so a reload after UpdateRecyclerView does not
     * duplicate rows.
     */
    override fun onNotificationTemplates(templates: List<NotificationTemplateModel>) {
        notificationTemplatesAdapter.addAll(templates)
        if (templates.isNotEmpty()) {
            hideHint()
        } else {
            showHint()
        }
        hideProgressBar()
    }

    override fun onNotificationTemplateState(templateId: Long, enabled: Boolean) {
        notificationTemplatesAdapter.updateState(templateId, enabled)
    }

    /**
     * Events that match no branch are ignored, because the when is used as a statement.
     */
    override fun handleViewEvent(viewEvent: ViewEvent) {
        when (viewEvent) {
            NotificationControllerViewEvent.UpdateRecyclerView -> {
                showProgressBar()
                presenter.getNotificationTemplates()
            }
            NotificationControllerViewEvent.EnableDeletionMode -> {
                deletionModeEnabled = true
                notificationTemplatesAdapter.notifyDataSetChanged()
            }
            // unselectAll also calls notifyDataSetChanged, which rebinds rows with the checkbox
            // hidden now that the flag is false.
            NotificationControllerViewEvent.DisableDeletionMode -> {
                deletionModeEnabled = false
                notificationTemplatesAdapter.unselectAll()
            }
            NotificationControllerViewEvent.SelectAll -> notificationTemplatesAdapter.selectAll()
            NotificationControllerViewEvent.UnselectAll -> notificationTemplatesAdapter.unselectAll()
            NotificationControllerViewEvent.DeleteSelected -> notificationTemplatesAdapter.deleteSelected()
        }
    }

    /**
     * Does nothing when the controller has no view attached; this holds for each show/hide helper
     * below.
     */
    fun showProgressBar() {
        view?.apply {
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            setVisible(true, progressBar)
        }
    }

    private fun hideProgressBar() {
        view?.apply {
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            setVisible(false, progressBar)
        }
    }

    private fun showHint() {
        view?.apply {
            val panel = findViewById<EmptyListHint>(R.id.hint)
            panel?.visibility = View.VISIBLE
        }
    }

    private fun hideHint() {
        view?.apply {
            val panel = findViewById<EmptyListHint>(R.id.hint)
            panel?.visibility = View.GONE
        }
    }

    /**
     * The swipe helper is attached only when an activity is available; without one the list still
     * shows but rows cannot be swiped away.
     */
    private fun setupNotificationTemplatesAdapter(view: View) {
        view.findViewById<RecyclerView>(R.id.notificationTemplates).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(view.context)
            adapter = notificationTemplatesAdapter
            activity?.let {
                val swipeToDeleteCallback = SwipeToDeleteCallback(it, notificationTemplatesAdapter)
                val itemTouchHelper = ItemTouchHelper(swipeToDeleteCallback)
                itemTouchHelper.attachToRecyclerView(this)
            }
        }
    }

    /**
     * Returns false for templates this screen cannot edit: no control type, a message-parameter
     * template whose "kind" is not 0, a speed template carrying "min_idle_time", or a geofence
     * template whose "geozone_ids" string contains "gr". For example, parameters {"kind":1} on
     * PARAMETER_IN_MESSAGE give false, while {"kind":0} falls through to the final check.
     */
    private fun isNotificationTemplateSupport(notificationTemplate: NotificationTemplateModel): Boolean {
        val controlType = notificationTemplate.controlType ?: return false

        if (controlType == NotificationType.PARAMETER_IN_MESSAGE) {
            // An empty string or the literal text "null" becomes an empty object; otherwise Gson
            // throws if the text is malformed JSON or its top level is not an object.
            val parameters = if (notificationTemplate.controlParameters.isNotEmpty() && notificationTemplate.controlParameters != "null") {
                JsonParser().parse(notificationTemplate.controlParameters).asJsonObject
            } else { JsonObject() }
            if (parameters.has("kind") && parameters.get("kind").asInt != 0) {
                return false
            }
        }

        if (controlType == NotificationType.SPEED) {
            val parameters = if (notificationTemplate.controlParameters.isNotEmpty() && notificationTemplate.controlParameters != "null") {
                JsonParser().parse(notificationTemplate.controlParameters).asJsonObject
            } else { JsonObject() }
            if (parameters.has("min_idle_time")) {
                return false
            }
        }

        if (controlType == NotificationType.GEOFENCES) {
            val parameters = if (notificationTemplate.controlParameters.isNotEmpty() && notificationTemplate.controlParameters != "null") {
                JsonParser().parse(notificationTemplate.controlParameters).asJsonObject
            } else { JsonObject() }
            if (parameters.has("geozone_ids")) {
                // asString requires "geozone_ids" to hold a JSON primitive; the substring test
                // then rejects a value such as "gr_5,12".
                val ids = parameters.get("geozone_ids").asString
                if (ids.contains("gr")) {
                    return false
                }
            }
        }
        return controlType in NotificationType.values()
    }

    /**
     * Inner class, so it reads the controller's flags, geofences and presenter directly; it owns
     * the only copy of the displayed template list.
     */
    inner class NotificationTemplatesAdapter: RecyclerView.Adapter<NotificationTemplatesAdapter.ViewHolder>(), Swipeable {

        private val templates: MutableList<NotificationTemplateModel> = mutableListOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent._inflate(R.layout.item_notification_template))
        }

        override fun getItemCount(): Int = templates.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(templates[position])
        }

        /**
         * Called by SwipeToDeleteCallback with the adapter position of the swiped row.
         */
        override fun swipe(position: Int) {
            delete(templates[position])
        }

        /**
         * Tells the parent whether the select-for-deletion button should be usable, depending on
         * whether any templates remain.
         */
        fun addAll(templates: List<NotificationTemplateModel>) {
            this.templates.clear()
            this.templates.addAll(templates)
            this.notifyDataSetChanged()

            if (this.templates.isEmpty()) {
                notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
            } else {
                notificationController?.handleViewEvent(NotificationTabControllerViewEvent.EnableSelectForDeletionButton)
            }
        }

        /**
         * Bit 0x02 of flags marks a template as disabled. For example, flags 0x03 becomes 0x01
         * when enabled, and 0x01 becomes 0x03 when disabled. Unknown ids are ignored.
         */
        fun updateState(notificationTemplateId: Long, isEnabled: Boolean) {
            val index = templates.indexOfFirst { it.id == notificationTemplateId }
            if (index < 0) return
            templates[index].flags = if (!isEnabled) templates[index].flags.or(0x02)
                                     else templates[index].flags.and(0x02.inv())
            this.notifyItemChanged(index)
        }

        fun selectAll() {
            templates.forEach { it.selectedForDeletion = true }
            this.notifyDataSetChanged()
        }

        fun unselectAll() {
            templates.forEach { it.selectedForDeletion = false }
            this.notifyDataSetChanged()
        }

        /**
         * The filtered list goes to the presenter before removeAll, because afterwards the
         * selected items are no longer in the list. The rows are removed locally without waiting
         * for the presenter's result.
         */
        fun deleteSelected() {
            presenter.deleteNotificationTemplates(templates.filter { it.selectedForDeletion })
            templates.removeAll { it.selectedForDeletion }
            this.notifyDataSetChanged()
            // The hint is only shown here, never hidden, since deleting can only shrink the list.
            if (templates.isEmpty()) {
                showHint()
                notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
            }
        }

        /**
         * Removes by object identity, not by position; emptying the list also asks the parent to
         * leave deletion mode if it was active.
         */
        private fun delete(template: NotificationTemplateModel) {
            presenter.deleteNotificationTemplates(listOf(template))
            templates.remove(template)
            this.notifyDataSetChanged()

            if (templates.isEmpty()) {
                showHint()
                if (deletionModeEnabled) {
                    notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableDeletionMode)
                }
                notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
            }
        }

        /**
         * All view lookups happen on each bind, and listeners are replaced every time, so a
         * recycled row never keeps another template's handlers.
         */
        inner class ViewHolder(private val view: View): RecyclerView.ViewHolder(view) {

            fun bind(template: NotificationTemplateModel) = with(view) {
                val icon = findViewById<IconImageView>(R.id.notificationTypeIcon)
                // SPEED and SPEED_GIS share one icon; a null or unlisted type falls back to the
                // common icon.
                val iconRes = when (template.controlType) {
                    NotificationType.GEOFENCES -> R.drawable.ic_notification_type_geofences
                    NotificationType.PARAMETER_IN_MESSAGE -> R.drawable.ic_notification_type_parameter_in_message
                    NotificationType.SOS -> R.drawable.ic_notification_type_sos
                    NotificationType.SPEED -> R.drawable.ic_notification_type_speed
                    NotificationType.SPEED_GIS -> R.drawable.ic_notification_type_speed
                    NotificationType.DIGITAL_INPUT -> R.drawable.ic_notification_type_digital_input
                    NotificationType.SENSOR_VALUE -> R.drawable.ic_notification_type_sensor_value
                    NotificationType.OUTAGE -> R.drawable.ic_notification_type_outage
                    NotificationType.SMS -> R.drawable.ic_notification_type_sms
                    NotificationType.INTERPOSITION -> R.drawable.ic_notification_type_interposition
                    NotificationType.ADDRESS -> R.drawable.ic_notification_type_address
                    NotificationType.MESSAGES_COUNTER -> R.drawable.ic_notification_type_messages_counter
                    NotificationType.FUEL_FILLING -> R.drawable.ic_notification_type_fuel_filling
                    NotificationType.FUEL_THEFT -> R.drawable.ic_notification_type_fuel_theft
                    NotificationType.ROUTE_CONTROL -> R.drawable.ic_notification_type_route_control
                    NotificationType.DRIVER -> R.drawable.ic_notification_type_driver
                    NotificationType.TRAILER -> R.drawable.ic_notification_type_traler
                    NotificationType.TAG -> R.drawable.ic_notification_type_tag
                    NotificationType.TAG_ALARM -> R.drawable.ic_notification_type_tag_alarm
                    NotificationType.SERVICE_INTERVALS -> R.drawable.ic_notification_type_service_intervals
                    else -> R.drawable.ic_notification_type_common
                }
                icon.setImageDrawable(activity?.getDrawable(iconRes))

                findViewById<TextView>(R.id.notificationTemplateName).text = template.name

                findViewById<TextView>(R.id.notificationTemplateHint).apply {
                    val text = template.getDescription(context, geoFences)
                    // The description is hidden when the template is unsupported or its text is
                    // empty.
                    setVisible(isNotificationTemplateSupport(template) && text.isNotEmpty(), this)

                    this.text = text
                }

                findViewById<SwitchCompat>(R.id.enableNotification).apply {
                    setVisible(hasAccessToNotificationTemplateEditing, this)
                    // The switch is checked when the disabled bit is clear; flags 0x02 shows it
                    // unchecked, and 0x00 shows it checked.
                    isChecked = !(template.flags and 0x02 == 0x02)
                    // A click listener is used rather than a checked-change listener, so setting
                    // isChecked during bind does not call the presenter. By the time the click
                    // fires, isChecked already holds the toggled value.
                    setOnClickListener {
                        presenter.enableNotification(template, isChecked)
                    }
                }

                // In deletion mode, a row tap flips the checkbox, which runs the checked-change
                // listener set below and updates the selection. Otherwise, unsupported templates
                // or a lack of edit access show a snackbar instead of opening the editor.
                setOnClickListener {
                    if (deletionModeEnabled) {
                        view.findViewById<CheckBox>(R.id.selectForDeletion).apply {
                            isChecked = !isChecked
                        }
                    } else {
                        if (!isNotificationTemplateSupport(template) || !hasAccessToNotificationTemplateEditing) {
                            view.showSnackbar(getString(R.string.alert_notification_template_cannot_be_edited))
                            return@setOnClickListener
                        }
                        presenter.navigateToNotificationEditController(template)
                    }
                }

                if (deletionModeEnabled) {
                    view.findViewById<SwitchCompat>(R.id.enableNotification).gone()
                    view.findViewById<CheckBox>(R.id.selectForDeletion).visible()
                    // Detach the listener of a previously bound template before restoring the checked state
                    view.findViewById<CheckBox>(R.id.selectForDeletion).setOnCheckedChangeListener(null)
                    view.findViewById<CheckBox>(R.id.selectForDeletion).isChecked = template.selectedForDeletion
                    // Counts selections across the whole adapter list, not just visible rows. It
                    // then reports the count and enables the delete button only when at least one
                    // template is selected.
                    view.findViewById<CheckBox>(R.id.selectForDeletion).setOnCheckedChangeListener { _, isChecked ->
                        template.selectedForDeletion = isChecked

                        val selectedCount = templates.filter { it.selectedForDeletion }.size
                        notificationController?.handleViewEvent(NotificationTabControllerViewEvent.UpdateSelectedCountView(selectedCount))
                        if (selectedCount != 0) {
                            notificationController?.handleViewEvent(NotificationTabControllerViewEvent.EnableDeleteSelectedButton)
                        } else {
                            notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableDeleteSelectedButton)
                        }
                    }
                } else {
                    // Outside deletion mode the checkbox is hidden, and its listener is cleared
                    // before setting isChecked, so restoring the state does not send selection
                    // events to the parent.
                    setVisible(hasAccessToNotificationTemplateEditing, view.findViewById<SwitchCompat>(R.id.enableNotification))
                    view.findViewById<CheckBox>(R.id.selectForDeletion).gone()
                    view.findViewById<CheckBox>(R.id.selectForDeletion).setOnCheckedChangeListener(null)
                    view.findViewById<CheckBox>(R.id.selectForDeletion).isChecked = template.selectedForDeletion
                }
            }
        }
    }

    companion object {
        const val TAG = "NotificationTemplateController"
    }
}
