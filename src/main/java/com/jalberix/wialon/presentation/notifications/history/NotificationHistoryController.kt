/*
 * Shows a paged, name-filterable history of notification messages and lets the user copy,
 * swipe-delete or bulk-select and delete them. The presenter pushes data into the contract
 * callbacks: a whole list, a next page or newly arrived messages. These feed the inner adapter,
 * which in turn asks the presenter for further pages and reports removals to it. Deletion mode and
 * select-all arrive as view events from the parent NotificationController, and the adapter sends
 * button, count and deletion-mode events back to that parent. The serverTime and
 * deletionModeEnabled fields are shared between the controller and every bound row.
 */
package com.jalberix.wialon.presentation.notifications.history

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.notifications.NotificationController
import com.jalberix.wialon.presentation.notifications.utils.DiffUtilCallBack
import com.jalberix.wialon.presentation.notifications.utils.SwipeToDeleteCallback
import com.jalberix.wialon.presentation.notifications.utils.Swipeable
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationControllerViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationTabControllerViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.ViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.ViewEventHandler
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.support.views.EmptyListHint
import com.jalberix.wialon.presentation.support.views.IconImageView

/**
 * The name from a system notification is also written into args, so the Bundle constructor can
 * rebuild the controller with the same starting filter.
 */
class NotificationHistoryController(
    private var nameFromSystemNotification: String? = null
) : BaseViewStateController<NotificationHistoryContract.ContractView, NotificationHistoryContract.Presenter, NotificationHistoryState>(),
    NotificationHistoryContract.ContractView, ViewEventHandler {

    companion object {
        const val TAG = "NotificationHistoryController"
        const val KEY_NAME_FROM_SYSTEM_NOTIFICATION = "name_from_system_notification"
    }

    /**
     * Null when the parent is not a NotificationController; every event sent through it is then
     * silently dropped by the safe calls.
     */
    private val notificationController: NotificationController? by lazy {
        parentController as? NotificationController
    }

    /**
     * Created once per controller instance, so a view rebuilt by onCreateView gets the same
     * adapter with its current messages and selection flags.
     */
    private val notificationHistoryAdapter: NotificationHistoryAdapter by lazy {
        NotificationHistoryAdapter(activity)
    }

    /**
     * Null until the presenter calls setServerTime; rows bound before then keep whatever
     * formattedTime the message already carries.
     */
    private var serverTime: ServerTime? = null

    /**
     * Changed only by handleViewEvent; read by every row bind and row click to choose between
     * checkbox toggling and opening the message.
     */
    private var deletionModeEnabled = false

    /**
     * Kept so onDestroyView can dismiss a dialog that is still showing.
     */
    private var filterNotificationsByNameDialog: AlertDialog? = null

    init {
        args.putString(KEY_NAME_FROM_SYSTEM_NOTIFICATION, nameFromSystemNotification)
    }

    constructor(args: Bundle) : this(
        nameFromSystemNotification = args.getString(KEY_NAME_FROM_SYSTEM_NOTIFICATION)
    )

    override fun createViewState(): NotificationHistoryState {
        return NotificationHistoryState()
    }

    override fun createPresenter(): NotificationHistoryPresenter {
        return component.getNotificationHistoryPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = container._inflate(R.layout.controller_notification_history)

        setupNotificationHistoryAdapter(view)

        // The button does nothing when the presenter returns no filter data.
        view.findViewById<MaterialButton>(R.id.filterNotificationHistoryByName).setOnClickListener {
            presenter.getNotificationFilterByName()?.let { notificationFilterByName ->
                showFilterNotificationsByNameDialog(notificationFilterByName) { notificationName ->
                    updateFiltering(notificationName)
                }
            }
        }

        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.onAttach()
        presenter.trackScreen()
    }

    override fun onDestroyView(view: View) {
        // Dismissed before the view goes so the dialog does not outlive the view it was shown
        // over.
        filterNotificationsByNameDialog?.dismiss()
        super.onDestroyView(view)
    }

    /**
     * A restored view state and a fresh one both start the presenter with the same name, so both
     * paths behave alike.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.start(nameFromSystemNotification)
    }

    override fun onNewViewStateInstance() {
        presenter.start(nameFromSystemNotification)
    }

    override fun setServerTime(serverTime: ServerTime) {
        this.serverTime = serverTime
    }

    /**
     * Hiding the hint also makes the list visible, so the list stays shown under the spinner.
     */
    override fun showProgressBar() {
        view?.let { setVisible(true, it.findViewById<ProgressBar>(R.id.progressBar)) }
        hideHint()
        viewState?.setStateLoading()
    }

    override fun hideProgressBar() {
        view?.let { setVisible(false, it.findViewById<ProgressBar>(R.id.progressBar)) }
        viewState?.setStateNothing()
    }

    override fun showHint() {
        view?.let { setVisible(true, it.findViewById<EmptyListHint>(R.id.hint)) }
        view?.findViewById<RecyclerView>(R.id.notificationHistory)?.gone()
    }

    override fun hideHint() {
        view?.let { setVisible(false, it.findViewById<EmptyListHint>(R.id.hint)) }
        view?.findViewById<RecyclerView>(R.id.notificationHistory)?.visible()
    }

    override fun enableSelectForDeletionButton() {
        notificationController?.handleViewEvent(NotificationTabControllerViewEvent.EnableSelectForDeletionButton)
    }

    override fun disableSelectForDeletionButton() {
        notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
    }

    /**
     * The list is forced visible and the hint hidden before the contents are replaced, undoing an
     * earlier showHint.
     */
    override fun onNotificationMessages(messages: List<NotificationMessage>) {
        view?.findViewById<RecyclerView>(R.id.notificationHistory)?.visible()
        view?.findViewById<EmptyListHint>(R.id.hint)?.gone()
        notificationHistoryAdapter.addAll(messages)
    }

    override fun onNextNotificationMessages(messages: List<NotificationMessage>) {
        notificationHistoryAdapter.addNext(messages)
    }

    override fun onNewNotificationMessages(messages: List<NotificationMessage>) {
        notificationHistoryAdapter.addNew(messages)
    }

    override fun showFilteringLayout() {
        view?.findViewById<FrameLayout>(R.id.notificationHistoryFilteringLayout)?.visible()
    }

    override fun hideFilteringLayout() {
        view?.findViewById<FrameLayout>(R.id.notificationHistoryFilteringLayout)?.invisible()
    }

    /**
     * An empty name is the "all notifications" filter and is shown with that label instead of as
     * blank text.
     */
    override fun updateFilteringLayout(notificationName: String) {
        view?.findViewById<MaterialButton>(R.id.filterNotificationHistoryByName)?.text =
            if (notificationName == "") getString(R.string.all_notifications) else notificationName
    }

    override fun updateFiltering(notificationName: String) {
        presenter.updateNotificationFiltering(notificationName)
    }

    /**
     * UpdateRecyclerView is ignored here. Enabling deletion mode rebinds every row so each shows
     * its checkbox; disabling it sets the flag first, so the rebind done by unselectAll hides the
     * checkboxes and clears selections in one pass.
     */
    override fun handleViewEvent(viewEvent: ViewEvent) {
        when (viewEvent) {
            NotificationControllerViewEvent.UpdateRecyclerView -> Unit
            NotificationControllerViewEvent.EnableDeletionMode -> {
                deletionModeEnabled = true
                notificationHistoryAdapter.notifyDataSetChanged()
            }
            NotificationControllerViewEvent.DisableDeletionMode -> {
                deletionModeEnabled = false
                notificationHistoryAdapter.unselectAll()
            }
            NotificationControllerViewEvent.SelectAll -> notificationHistoryAdapter.selectAll()
            NotificationControllerViewEvent.UnselectAll -> notificationHistoryAdapter.unselectAll()
            NotificationControllerViewEvent.DeleteSelected -> notificationHistoryAdapter.deleteSelected()
        }
    }

    private fun setupNotificationHistoryAdapter(view: View) {
        view.findViewById<RecyclerView>(R.id.notificationHistory).apply {
            // The RecyclerView's own size does not depend on its contents, so item changes need no
            // relayout of the parent.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = notificationHistoryAdapter
            // Scrolling to the end of the list asks for the next page.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls that reach the bottom trigger paging. The call is
                    // posted because loadNext inserts an item, and RecyclerView does not allow
                    // adapter changes from inside a scroll callback.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) recyclerView.post { notificationHistoryAdapter.loadNext() }
                }
            })
            activity?.let {
                // Swipes reach the adapter through its Swipeable implementation; without an
                // activity no swipe handling is attached.
                ItemTouchHelper(SwipeToDeleteCallback(it, notificationHistoryAdapter)).attachToRecyclerView(this)
            }
        }
    }

    private fun showFilterNotificationsByNameDialog(
        notificationFilterByName: NotificationHistoryContract.Presenter.NotificationFilterByName,
        onFilter: (String) -> Unit
    ) {
        val notificationNames = notificationFilterByName.names.toMutableList()
        // Only the first entry is checked for the empty name, which is shown with the "all
        // notifications" label.
        if (notificationNames.first() == "") {
            notificationNames[0] = getString(R.string.all_notifications)
        }
        // A local copy updated by item clicks; Cancel simply drops it, so the presenter's index
        // changes only through OK.
        var checkedNotificationNameIndex = notificationFilterByName.checkedNameIndex
        val dialogBuilder = MaterialAlertDialogBuilder(activity!!)
            .setTitle(getString(R.string.filter_by_name))
            .setSingleChoiceItems(
                notificationNames.toTypedArray(),
                notificationFilterByName.checkedNameIndex
            ) { _, checkedItemIndex ->
                checkedNotificationNameIndex = checkedItemIndex
            }
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                // An empty name stands for "all notifications"
                val notificationName =
                    if (notificationNames.size > 1 && checkedNotificationNameIndex == 0) {
                        ""
                    } else {
                        notificationNames[checkedNotificationNameIndex]
                    }
                // Example: names ["", "Speed"] are shown as ["All notifications", "Speed"];
                // choosing index 0 passes "" rather than the label, and index 1 passes "Speed".
                onFilter(notificationName)
            }
        // show() returns the dialog, which is kept for dismissal in onDestroyView.
        filterNotificationsByNameDialog = dialogBuilder.show()
    }

    /**
     * Holds the loaded messages plus, while a page is pending, one trailing null that is drawn as
     * the loading row. The two view types are decided per position from that null.
     */
    inner class NotificationHistoryAdapter(val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Swipeable {

        private val VIEW_TYPE_LOADING = 1
        private var VIEW_TYPE_ITEM = 0

        /**
         * Means select-all is in force with nothing unchecked since; cleared as soon as any row is
         * unchecked.
         */
        var allCheckBoxesChecked = false
        /**
         * Stays true after rows are unchecked following select-all, so deleteSelected can ask to
         * remove everything except the remaining rows.
         */
        var allCheckBoxesCheckedExceptUnselected = false

        /**
         * A null entry appears only as the loading row that loadNext appends at the end.
         */
        private var messages: MutableList<NotificationMessage?> = mutableListOf()

        /**
         * Set by an empty next page; a new list starts paging again.
         */
        private var lastPageLoaded = false

        /**
         * Set while a page is asked for, also after addAll replaced the list that asked.
         */
        private var nextPageLoading = false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == VIEW_TYPE_ITEM) {
                ViewHolder(parent._inflate(R.layout.item_notification_history))
            } else {
                LoadingViewHolder(parent._inflate(R.layout.item_loading))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The loading row has nothing to bind.
            messages[position]?.let { message ->
                if (holder is ViewHolder) {
                    holder.bind(message)
                }
            }
        }

        override fun getItemCount(): Int {
            return messages.size
        }

        override fun getItemViewType(position: Int): Int {
            return if (messages[position] == null) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
        }

        /**
         * Replaces the whole list and scrolls to the top. nextPageLoading is left as it is, so a
         * page still pending for the old list is dropped by addNext because the new list has no
         * trailing null.
         */
        fun addAll(messages: List<NotificationMessage?>) {
            lastPageLoaded = false
            this.messages.clear()
            this.messages.addAll(messages)
            notifyDataSetChanged()
            view?.findViewById<RecyclerView>(R.id.notificationHistory)?.scrollToPosition(0)
            val notificationControllerViewEvent = if (this.messages.isEmpty()) {
                NotificationTabControllerViewEvent.DisableSelectForDeletionButton
            } else {
                NotificationTabControllerViewEvent.EnableSelectForDeletionButton
            }
            notificationController?.handleViewEvent(notificationControllerViewEvent)
        }

        /**
         * Prepends into a new list object. Example: new [a] and current [b, c] give [a, b, c].
         * While select-all is in force, the new messages are selected as well.
         */
        fun addNew(messages: List<NotificationMessage?>) {
            val newMessages = messages.toMutableList()
            newMessages.addAll(this.messages)
            this.messages = newMessages
            if (allCheckBoxesChecked) {
                this.messages.forEach { message ->
                    message?.let { it.isSelected = true }
                }
            }
            notifyDataSetChanged()
            val notificationControllerViewEvent = if (this.messages.isEmpty()) {
                NotificationTabControllerViewEvent.DisableSelectForDeletionButton
            } else {
                NotificationTabControllerViewEvent.EnableSelectForDeletionButton
            }
            notificationController?.handleViewEvent(notificationControllerViewEvent)
        }

        /**
         * The loading row (null) at the end is dropped before the next page is appended. A list
         * without it was replaced since the page was asked for, and the page is not for it.
         * Example: with 21 entries, index 20 is removed, the size becomes 20, and
         * notifyItemRemoved(20) names the removed index.
         */
        fun addNext(messages: List<NotificationMessage?>) {
            nextPageLoading = false
            if (this.messages.isEmpty() || this.messages.last() != null) return
            this.messages.removeAt(this.messages.size - 1)
            notifyItemRemoved(this.messages.size)
            // An empty page marks the end, so loadNext stops asking until addAll resets the flag.
            lastPageLoaded = messages.isEmpty()
            this.messages.addAll(messages)
            // Messages appended under select-all must come in selected too, matching the "remove
            // all" call deleteSelected would send.
            if (allCheckBoxesChecked) {
                this.messages.forEach { message ->
                    message?.let { it.isSelected = true }
                }
            }
            notifyDataSetChanged()
            val notificationControllerViewEvent = if (this.messages.isEmpty()) {
                NotificationTabControllerViewEvent.DisableSelectForDeletionButton
            } else {
                NotificationTabControllerViewEvent.EnableSelectForDeletionButton
            }
            notificationController?.handleViewEvent(notificationControllerViewEvent)
        }

        /**
         * Shows the loading row and asks for the page after the last message, unless one is
         * being loaded or the last page came.
         */
        fun loadNext() {
            // No page is asked for an empty list, and only one page is asked for at a time.
            if (nextPageLoading || lastPageLoaded || messages.isEmpty()) return
            nextPageLoading = true
            messages.add(null)
            notifyItemInserted(messages.size - 1)
            // The current filter name is passed so the next page matches the list being shown.
            presenter.onListScrolledToBottom(presenter.getCheckedNotificationName())
        }

        /**
         * Both flags are set, so a later deleteSelected takes the "remove all" path unless a row
         * is unchecked first.
         */
        fun selectAll() {
            allCheckBoxesChecked = true
            allCheckBoxesCheckedExceptUnselected = true

            messages.forEach { message ->
                message?.let { it.isSelected = true }
            }
            notifyDataSetChanged()
        }

        fun unselectAll() {
            allCheckBoxesChecked = false
            allCheckBoxesCheckedExceptUnselected = false

            messages.forEach { message ->
                message?.let { it.isSelected = false }
            }
            notifyDataSetChanged()
        }

        fun deleteSelected() {
            // Messages are identified to the presenter by their time together with their unit id.
            val deletedMessages = messages.filter { it!!.isSelected }.map { Pair(it!!.time, it.unit!!.id) }
            val remainedMessages =
                messages.filter { !it!!.isSelected }.toMutableList()

            // The diff is computed against the old list, but messages must be swapped before
            // dispatching, because the notify calls make RecyclerView read the new item count.
            val diffResult = DiffUtilCallBack(messages, remainedMessages).let { DiffUtil.calculateDiff(it) }
            messages = remainedMessages
            diffResult.dispatchUpdatesTo(this)

            val notificationName =
                presenter.getCheckedNotificationName()
            // Example: 50 rows loaded, Select all, then 2 unchecked. allCheckBoxesChecked is now
            // false and the "except" flag true, so the presenter receives the 2 remaining pairs to
            // keep instead of 48 pairs to remove; with a name filter the same request is limited
            // to that name.
            when {
                allCheckBoxesChecked -> {
                    if (notificationName.isEmpty()) {
                        presenter.markAllNotificationsAsRemoved()
                    } else {
                        presenter.markNotificationsAsRemovedByName(notificationName)
                    }
                    allCheckBoxesChecked = false
                }

                allCheckBoxesCheckedExceptUnselected -> {
                    if (notificationName.isEmpty()) {
                        presenter.markAllNotificationsAsRemovedExcept(
                            remainedMessages.map {
                                Pair(it!!.time, it.unit!!.id)
                            }
                        )
                    } else {
                        presenter.markNotificationsAsRemovedByNameExcept(
                            notificationName,
                            remainedMessages.map { Pair(it!!.time, it.unit!!.id) }
                        )
                    }
                    allCheckBoxesCheckedExceptUnselected = false
                }

                else -> {
                    presenter.markNotificationsAsRemoved(deletedMessages)
                }
            }

            // Emptied by deletion, the list gives way to the hint and the parent's
            // select-for-deletion button is disabled.
            if (messages.isEmpty()) {
                showHint()
                notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
            }
        }

        /**
         * The swipe position indexes straight into messages, including the loading row if that row
         * is swiped.
         */
        override fun swipe(absoluteAdapterPosition: Int) {
            delete(messages[absoluteAdapterPosition])
        }

        /**
         * The presenter is told only when both time and unit id are known, but the entry leaves
         * the local list either way. If the list becomes empty, deletion mode is turned off at the
         * parent and its button disabled.
         */
        private fun delete(message: NotificationMessage?) {
            val messageTime = message?.time
            val unitId = message?.unit?.id

            if (messageTime != null && unitId != null) {
                presenter.markNotificationsAsRemoved(listOf(Pair(messageTime, unitId)))
            }

            messages.remove(message)
            notifyDataSetChanged()
            if (messages.isEmpty()) {
                showHint()
                if (deletionModeEnabled) {
                    notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableDeletionMode)
                }
                notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
            }
        }

        inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

            fun bind(message: NotificationMessage) {
                // Copied into locals so the null checks still hold at the call.
                val safeContext = context
                val safeServerTime = serverTime
                if (safeContext != null && safeServerTime != null) {
                    // The formatted text is stored on the message itself, so later binds reuse it
                    // even if the server time is no longer available.
                    message.formattedTime = TimeUtils.formatToYesterdayOrToday(safeContext, message.time, safeServerTime)
                }

                view.findViewById<IconImageView>(R.id.itemIcon).iconUrl = message.unit?.iconUrl
                view.findViewById<TextView>(R.id.itemName).text = message.unit?.name
                view.findViewById<TextView>(R.id.notificationMessageTime).text = message.formattedTime
                view.findViewById<TextView>(R.id.notificationTemplateName).text = message.notificationName
                view.findViewById<TextView>(R.id.notificationMessage).text = message.text

                // In deletion mode a tap flips the checkbox, which runs its checked listener below
                // and so updates selection and counts.
                this.view.setOnClickListener {
                    if (deletionModeEnabled) {
                        val selectForDeletion = view.findViewById<CheckBox>(R.id.selectForDeletion)
                        selectForDeletion.isChecked = !selectForDeletion.isChecked
                    } else {
                        presenter.onNotificationMessageClick(message)
                    }
                }

                // The notification name becomes the clip label and the text the clip content;
                // returning true consumes the long click so no normal click follows.
                this.view.setOnLongClickListener {
                    val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText(message.notificationName, message.text)
                    clipboard?.setPrimaryClip(clip)

                    activity?.getString(R.string.copied)?.let {
                        showMessageAlert(it)
                    }

                    true
                }

                if (deletionModeEnabled) {
                    view.findViewById<CheckBox>(R.id.selectForDeletion).visible()
                    view.findViewById<CheckBox>(R.id.selectForDeletion).setOnCheckedChangeListener { _, isChecked ->
                        message.isSelected = isChecked
                        // One unchecked after select-all leaves "all except the unselected".
                        if (!isChecked) allCheckBoxesChecked = false
                        // Counted over all loaded messages, not only visible rows, so the parent
                        // shows the total selection.
                        val selectedCount = messages.filter { it?.isSelected == true }.size
                        notificationController?.handleViewEvent(NotificationTabControllerViewEvent.UpdateSelectedCountView(selectedCount))
                        val notificationControllerViewEvent = if (selectedCount != 0) {
                            NotificationTabControllerViewEvent.EnableDeleteSelectedButton
                        } else {
                            NotificationTabControllerViewEvent.DisableDeleteSelectedButton
                        }
                        notificationController?.handleViewEvent(notificationControllerViewEvent)
                    }
                    // Set after this row's listener, so a rebind (as after Select all) counts this
                    // message, and a recycled row leaves the message it showed before unchanged.
                    view.findViewById<CheckBox>(R.id.selectForDeletion).isChecked = message.isSelected
                } else {
                    // The listener is cleared before the checked state is set, so a recycled row's
                    // old listener cannot change the message it showed before.
                    view.findViewById<CheckBox>(R.id.selectForDeletion).gone()
                    view.findViewById<CheckBox>(R.id.selectForDeletion).setOnCheckedChangeListener(null)
                    view.findViewById<CheckBox>(R.id.selectForDeletion).isChecked = message.isSelected
                }
            }
        }

        /**
         * The loading row needs no binding, so its holder adds nothing.
         */
        inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }
}
