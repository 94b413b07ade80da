/*
 * Hosts the notifications screen: a tab bar that swaps a history list and a template list inside a
 * child router, a toolbar that switches into a multi-select deletion mode, and a multi-step wizard
 * for creating a notification template. The wizard screens are pushed on the parent controller's
 * router, and each reports back through a listener interface that this class implements. The order
 * is unit selection (itemChanged), then trigger type (typeChanged), then an optional
 * trigger-parameter screen (parametersChanged), then name entry (nameChanged). The entered state
 * is kept in fields until nameChanged builds the template for the presenter. Toolbar state and the
 * visible child list talk through ViewEvent objects sent in both directions via handleViewEvent.
 */
package com.jalberix.wialon.presentation.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.data.Features
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.NotificationContract.ContractView
import com.jalberix.wialon.presentation.notifications.NotificationContract.Presenter
import com.jalberix.wialon.presentation.notifications.editing.NotificationsTriggerTypeController
import com.jalberix.wialon.presentation.notifications.editing.SelectUnitsController
import com.jalberix.wialon.presentation.notifications.editing.TriggerParameterListnerer
import com.jalberix.wialon.presentation.notifications.editing.TriggerTypeGeoFenceController
import com.jalberix.wialon.presentation.notifications.editing.TriggerTypeParamInMessageController
import com.jalberix.wialon.presentation.notifications.editing.TriggerTypeSpeed
import com.jalberix.wialon.presentation.notifications.history.NotificationHistoryController
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateController
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.presentation.notifications.utils.getTextForNotificationType
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationControllerViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationTabControllerViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.ViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.ViewEventHandler
import com.jalberix.wialon.presentation.support.EditNameController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.getDeviceNameForNotification
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.util.disable
import com.jalberix.wialon.presentation.util.enable

/**
 * Screen controller that is the listener for every wizard step it pushes, so each step's result
 * comes back here and not to the child lists.
 */
class NotificationController : BaseController<ContractView, Presenter>(),
    ContractView,
    SelectUnitsController.ItemsListener,
    NotificationsTriggerTypeController.TypeListener,
    EditNameController.EditNameListener,
    TriggerParameterListnerer,
    ViewEventHandler {

    companion object {
        const val TAG = "NotificationController"
    }

    /**
     * Takes the presenter from the injected component rather than building a new one.
     */
    override fun createPresenter(): Presenter = component.notificationPresenter

    /**
     * Trigger type chosen in the wizard; itemChanged sets it back to null, and nameChanged does
     * nothing while it is null.
     */
    private var currentNotificationType: NotificationType? = null
    private var notificationDeletionDialog: AlertDialog? = null
    /**
     * Last count reported by the child list, used to choose the singular or plural deletion
     * question.
     */
    private var selectedNotificationCount = 0

    /**
     * The lazy block runs once, so whatever it finds on first access (a router over
     * controllerContainer, or null if there was no view yet) is kept for this controller's
     * lifetime.
     */
    val childRouter: Router? by lazy { view?.let { getChildRouter(it.findViewById<FrameLayout>(R.id.controllerContainer)) } }

    /**
     * Units and groups picked in the first wizard step, passed on to the template and flattened
     * for the parameter-in-message screen.
     */
    private var notificationTemplateItems: List<ItemModel> = emptyList()
    /**
     * Measurement setting sent by the presenter through onMeasure and passed to the speed trigger
     * screen; it stays 1 until the presenter calls onMeasure.
     */
    private var measure = 1
    /**
     * Holds "{}" from each trigger choice until parametersChanged replaces it with the trigger
     * screen's result.
     */
    private var controlParameters = "{}"


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = container._inflate(R.layout.controller_notifications)
        setupToolbar(view)
        setupTabLayout(view)
        return view
    }

    /**
     * Restores the last tab kept by the presenter. For HISTORY the child root is set directly,
     * because the first tab is already selected and selecting it again only reaches
     * onTabReselected, which does nothing. For TEMPLATES, selecting the tab fires onTabSelected,
     * which sets the child root, and the enum ordinal is used as the tab index.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        when (val notificationTab = presenter.getNotificationTab()) {
            NotificationTab.HISTORY -> {
                navigateToNotificationHistoryController()
            }
            NotificationTab.TEMPLATES -> {
                view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(notificationTab.ordinal)?.select()
            }
            else -> {}
        }
    }


    /**
     * Dismisses any open deletion dialog before the view goes away, so the dialog does not outlive
     * its window.
     */
    override fun onDestroyView(view: View) {
        notificationDeletionDialog?.dismiss()
        super.onDestroyView(view)
    }


    /**
     * When the screen becomes active again, only a showing template list is told to reload; the
     * history list gets no event.
     */
    override fun update(isActive: Boolean) {
        if (isActive) {
            when (val childController = getNotificationChildController()) {
                is NotificationTemplateController -> childController.handleViewEvent(NotificationControllerViewEvent.UpdateRecyclerView)
            }
        }
    }


    override fun onNotificationTemplateCreatingAccess(hasAccess: Boolean) {
        if (hasAccess) {
            view?.findViewById<ImageView>(R.id.createNotificationTemplate)?.visible()
        } else {
            view?.findViewById<ImageView>(R.id.createNotificationTemplate)?.invisible()
        }
    }

    override fun onMeasure(measure: Int) {
        this.measure = measure
    }

    /**
     * popToRoot on the parent router drops every wizard screen pushed by the navigate methods,
     * then the template list reloads if it is the visible child.
     */
    override fun onNotificationTemplateCreated() {
        parentController?.router?.popToRoot()

        when (val childController = getNotificationChildController()) {
            is NotificationTemplateController -> childController.handleViewEvent(NotificationControllerViewEvent.UpdateRecyclerView)
        }
    }

    /**
     * Starting from the unit step clears any earlier trigger type, so an old type cannot carry
     * over into a new template.
     */
    override fun itemChanged(selectedItems: List<ItemModel>) {
        notificationTemplateItems = selectedItems
        currentNotificationType = null
        navigateToNotificationsTriggerTypeController()
    }

    /**
     * The parameters are reset on each choice, so a type with no parameter screen (SOS) is saved
     * with "{}". Types not listed here push nothing but are still stored as the current type.
     */
    override fun typeChanged(type: NotificationType) {
        controlParameters = "{}"
        when (type) {
            NotificationType.SOS -> navigateEditNameController()
            NotificationType.SPEED, NotificationType.SPEED_GIS -> {
                // The speed screen is pushed unless it is showing, so switching between SPEED and
                // SPEED_GIS pushes nothing new.
                if (parentController?.router?.backstack?.lastOrNull()?.controller !is TriggerTypeSpeed) {
                    navigateToTriggerTypeSpeed()
                }
            }
            NotificationType.GEOFENCES -> navigateToTriggerTypeGeoFenceController()
            NotificationType.PARAMETER_IN_MESSAGE -> {
                // Groups are expanded into their unit ids and single units add their own id. For
                // example, a group holding 5 and 6 plus unit 9 gives [5, 6, 9]; duplicates are
                // kept.
                val unitIds = mutableListOf<Long>()
                notificationTemplateItems.forEach {
                    if (it.isGroup) {
                        unitIds.addAll(it.unitsIds)
                    } else {
                        unitIds.add(it.id)
                    }
                }
                navigateToTriggerTypeParamInMessageController(unitIds)
            }
            else -> {}
        }
        currentNotificationType = type
    }

    /**
     * Final wizard step. The template is built from the name entered here plus the fields gathered
     * in earlier steps, with an empty action list. activity must be attached because of the !!
     * call.
     */
    override fun nameChanged(currentName: String) {

        if (currentNotificationType == null) return
        val notification = NotificationTemplateModel(
            notificationName = currentName,
            notificationType = getTextForNotificationType(activity!!.applicationContext, currentNotificationType!!),
            notificationUnits = notificationTemplateItems,
            notificationActions = "[]",
            controlParameters = controlParameters,
            dataType = currentNotificationType!!
        )

        // Creates the template at once when the local version check is true or the remote feature
        // flag is off. Otherwise it first asks about event registration: the cancel button creates
        // the template directly, and the register button hands the template and this controller to
        // createTemplateAfterRegistration.
        if (presenter.isLocalVersionLowerThan2204() ||
            !Features.isNotificationsActionEventEnabledRemote) {
            presenter.createNotificationTemplate(notification)
        } else {
            showRegisterEventForUnitDialog(
                yesCallback = {
                    presenter.createNotificationTemplate(notification)
                },
                continueCallback = {
                    createTemplateAfterRegistration(notification, this@NotificationController)
                }
            )
        }
    }

    /**
     * Called by the speed, geofence and parameter screens; it stores their JSON result and moves
     * on to name entry.
     */
    override fun parametersChanged(parameters: String) {
        controlParameters = parameters
        navigateEditNameController()
    }

    /**
     * Receives events from the child list so the toolbar can follow the selection state.
     */
    override fun handleViewEvent(viewEvent: ViewEvent) {

        when (viewEvent) {
            is NotificationTabControllerViewEvent.UpdateSelectedCountView -> {
                // A count of 0 hides the badge and any other count shows it; for example, 3 shows
                // "3". The count is stored for deleteNotifications.
                selectedNotificationCount = viewEvent.count

                view?.findViewById<TextView>(R.id.selectedCount)?.text = viewEvent.count.toString()
                if (viewEvent.count == 0) {
                    view?.findViewById<TextView>(R.id.selectedCount)?.gone()
                } else {
                    view?.findViewById<TextView>(R.id.selectedCount)?.visible()
                }
            }
            is NotificationTabControllerViewEvent.EnableSelectForDeletionButton -> view?.findViewById<ImageView>(R.id.selectForDeletion)?.enable()
            is NotificationTabControllerViewEvent.DisableSelectForDeletionButton -> view?.findViewById<ImageView>(R.id.selectForDeletion)?.disable()
            is NotificationTabControllerViewEvent.EnableDeleteSelectedButton -> view?.findViewById<ImageView>(R.id.deleteSelected)?.enable()
            is NotificationTabControllerViewEvent.DisableDeleteSelectedButton -> view?.findViewById<ImageView>(R.id.deleteSelected)?.disable()
            is NotificationTabControllerViewEvent.DisableDeletionMode -> {
                view?.let { disableNotificationDeletionMode(it) }
            }
        }

    }

    /**
     * Wires the toolbar once per view. The navigation icon is only set in deletion mode, so
     * tapping it leaves that mode.
     */
    private fun setupToolbar(view: View) {
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            disableNotificationDeletionMode(view)
        }

        view.findViewById<ImageView>(R.id.selectForDeletion).setOnClickListener {
            enableNotificationDeletionMode(view)
        }

        view.findViewById<ImageView>(R.id.createNotificationTemplate).setOnClickListener {
            // checkPushes runs only when both the activity and the resources exist, but the
            // analytics event and the first wizard screen go ahead in every case.
            val resources = resources
            activity?.let {
                resources?.let {
                    presenter.checkPushes(resources.getString(R.string.app_name), activity!!.packageName, getDeviceNameForNotification())
                }
            }
            presenter.postAnalyticsEvent("path_notifications_new")
            navigateToSelectUnitsController()
        }

        view.findViewById<ImageView>(R.id.deleteSelected).setOnClickListener {
            deleteNotifications()
        }
    }


    private fun setupTabLayout(view: View) {
        view.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(OnNotificationTabSelectedListener())
    }


    /**
     * Hides the normal toolbar actions and tabs and shows the delete and select-all controls.
     * Delete starts disabled until the child sends EnableDeleteSelectedButton, and the child is
     * told last, after the toolbar is ready.
     */
    private fun enableNotificationDeletionMode(view: View) {

        view.findViewById<ImageView>(R.id.selectForDeletion).gone()
        view.findViewById<ImageView>(R.id.createNotificationTemplate).gone()
        view.findViewById<TabLayout>(R.id.tabLayout).gone()

        view.findViewById<Toolbar>(R.id.toolbar).navigationIcon = activity?.getDrawable(R.drawable.ic_close)
        view.findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.select_notifications)

        view.findViewById<ImageView>(R.id.deleteSelected).visible()
        view.findViewById<ImageView>(R.id.deleteSelected).disable()

        view.findViewById<CheckBox>(R.id.selectAll).visible()
        // Each change of the select-all box is forwarded to whichever child list is on top at that
        // moment.
        view.findViewById<CheckBox>(R.id.selectAll).setOnCheckedChangeListener { _, isChecked ->
            getNotificationChildController()?.let {
                if (isChecked) it.handleViewEvent(NotificationControllerViewEvent.SelectAll)
                else it.handleViewEvent(NotificationControllerViewEvent.UnselectAll)
            }
        }

        getNotificationChildController()?.handleViewEvent(NotificationControllerViewEvent.EnableDeletionMode)
    }


    /**
     * Reverses enableNotificationDeletionMode and resets the count badge to "0".
     */
    private fun disableNotificationDeletionMode(view: View) {

        view.findViewById<ImageView>(R.id.selectForDeletion).visible()
        view.findViewById<ImageView>(R.id.createNotificationTemplate).visible()
        view.findViewById<TabLayout>(R.id.tabLayout).visible()

        view.findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
        view.findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.notifications)

        view.findViewById<TextView>(R.id.selectedCount).text = "0"
        view.findViewById<TextView>(R.id.selectedCount).gone()

        view.findViewById<ImageView>(R.id.deleteSelected).gone()
        view.findViewById<CheckBox>(R.id.selectAll).gone()
        // The listener is removed before the box is unchecked, so the reset does not send
        // UnselectAll to the child.
        view.findViewById<CheckBox>(R.id.selectAll).setOnCheckedChangeListener(null)
        view.findViewById<CheckBox>(R.id.selectAll).isChecked = false

        getNotificationChildController()?.handleViewEvent(NotificationControllerViewEvent.DisableDeletionMode)
    }


    /**
     * Returns the top controller of the child router if it handles view events. It returns null
     * when there is no router, the backstack is empty, or the top controller is some other type.
     */
    private fun getNotificationChildController(): ViewEventHandler? {

        if (childRouter != null && !childRouter!!.backstack.isEmpty()) {
            when (val childController = childRouter!!.backstack.last().controller) {
                is ViewEventHandler -> return childController
            }
        }
        return null
    }


    /**
     * The two callbacks are wired by button: the negative (cancel) button runs yesCallback and the
     * positive (register) button runs continueCallback.
     */
    private fun showRegisterEventForUnitDialog(yesCallback: () -> Unit, continueCallback: () -> Unit) {

        MaterialAlertDialogBuilder(activity!!)
            .setTitle(getString(R.string.enable_registration_of_events))
            .setMessage(getString(R.string.unit_event_registration_description))
            .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                yesCallback()
            }
            .setPositiveButton(getString(R.string.register)) { _, _ ->
                continueCallback()
            }.show()
    }

    /**
     * Asks for confirmation using the wording for one item or several, then sends DeleteSelected
     * to the child and leaves deletion mode. The dialog is kept in a field so onDestroyView can
     * dismiss it.
     */
    private fun deleteNotifications() {

        val message = if (selectedNotificationCount == 1) getString(R.string.question_delete_notification)
        else getString(R.string.question_delete_notifications)

        notificationDeletionDialog = MaterialAlertDialogBuilder(activity!!)
            .setMessage(message)
            .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                //do nothing
            }
            .setPositiveButton(getString(R.string.delete)) { _, _ ->
                getNotificationChildController()?.let {
                    it.handleViewEvent(NotificationControllerViewEvent.DeleteSelected)
                }
                view?.let { disableNotificationDeletionMode(it) }
            }.show()
    }



    /**
     * Every wizard screen is pushed on the parent router, so it covers the whole notifications
     * screen, and popToRoot in onNotificationTemplateCreated removes them together.
     */
    private fun navigateToSelectUnitsController() {

        parentController?.router?.pushController(
            RouterTransaction.with(SelectUnitsController(true, null, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))

        )
    }

    private fun navigateToNotificationsTriggerTypeController() {

        parentController?.router?.pushController(
            RouterTransaction.with(NotificationsTriggerTypeController(null, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    private fun navigateEditNameController() {

        parentController?.router?.pushController(
            RouterTransaction.with(EditNameController(controllerId = "", listener = this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * If the speed screen is already showing, typeChanged skips this call, so only one speed
     * screen is on the stack at a time.
     */
    private fun navigateToTriggerTypeSpeed() {
        parentController?.router?.pushController(
            RouterTransaction.with(TriggerTypeSpeed("", "", measure, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    private fun navigateToTriggerTypeGeoFenceController() {
        parentController?.router?.pushController(
            RouterTransaction.with(TriggerTypeGeoFenceController("", this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * Gets the flat unit id list built in typeChanged, so this screen sees single units even when
     * groups were picked.
     */
    private fun navigateToTriggerTypeParamInMessageController(unitsIds: List<Long>) {
        parentController?.router?.pushController(
            RouterTransaction.with(TriggerTypeParamInMessageController(unitsIds, "", this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * setRoot replaces the child backstack, so switching tabs leaves only the chosen list in the
     * container.
     */
    private fun navigateToNotificationHistoryController() {
        childRouter?.setRoot(RouterTransaction.with(NotificationHistoryController()).tag(NotificationHistoryController.TAG))
    }

    private fun navigateToNotificationTemplateController() {
        childRouter?.setRoot(RouterTransaction.with(NotificationTemplateController()).tag(NotificationTemplateController.TAG))
    }

    /**
     * Maps tab position 0 to HISTORY and any other position to TEMPLATES. The choice is saved in
     * the presenter so onAttach can restore it.
     */
    private inner class OnNotificationTabSelectedListener : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab) {
            selectNotificationTab(if (tab.position == 0) NotificationTab.HISTORY else NotificationTab.TEMPLATES)
        }

        private fun selectNotificationTab(notificationTab: NotificationTab) {
            presenter.setNotificationTab(notificationTab)
            when (notificationTab) {
                NotificationTab.HISTORY -> navigateToNotificationHistoryController()
                NotificationTab.TEMPLATES -> navigateToNotificationTemplateController()
                else -> {}
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            //do nothing
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            //do nothing
        }
    }
}
