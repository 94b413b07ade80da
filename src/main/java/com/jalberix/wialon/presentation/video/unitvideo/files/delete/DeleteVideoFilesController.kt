/*
 * Lists a unit's video files with checkboxes so the user can pick files and delete them. The
 * adapter is built in delete mode, and its selection callback drives the selected-count label and
 * the delete button. The presenter pushes lists through updateList, which forwards them to the
 * adapter. Deleting asks for confirmation in a dialog and then hands the shown files to the
 * presenter. The unit is kept in the controller args so the Bundle constructor can rebuild the
 * screen, while the file list is not stored there.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files.delete

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.VideoFilesItem
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.util.disable
import com.jalberix.wialon.presentation.util.enable
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoItemsAdapter
import com.jalberix.wialon.presentation.video.unitvideo.files.delete.DeleteVideoFilesContract.ContractView
import com.jalberix.wialon.presentation.video.unitvideo.files.delete.DeleteVideoFilesContract.Presenter
import kotlinx.android.synthetic.main.controller_video_files_delete.view.*

class DeleteVideoFilesController(
    private var unit: UnitModel?,
    private var files: List<VideoFilesItem>?
) : BaseViewStateController<ContractView, Presenter, DeleteVideoFilesState>(), ContractView {

    private var videoItemsAdapter: VideoItemsAdapter? = null
    private var videoFileDeletionDialog: AlertDialog? = null

    init {
        // Stored so the Bundle constructor below can recover the unit when the controller is
        // recreated.
        args.putParcelable("unit", unit)
    }

    // Rebuilt controllers get files as null, so the presenter then receives null instead of a
    // list.
    constructor(args: android.os.Bundle) : this(args.getParcelable<Parcelable>("unit") as? UnitModel, null)

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup,
        savedViewState: android.os.Bundle?
    ): android.view.View {
        val view = inflater.inflate(R.layout.controller_video_files_delete, container, false)
        with(view) {
            toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
            toolbar.run {
                title = unit?.name
            }

            // Stays disabled until onItemsSelected reports at least one selected file.
            deleteSelected.disable()
            deleteSelected.setOnClickListener {
                deleteVideoFiles()
            }

            // Marks every shown file, then pushes the list through update() so the visible rows
            // rebind with the new checkbox state.
            selectAll.setOnCheckedChangeListener { _, isChecked ->
                videoItemsAdapter?.items?.let { files ->
                    files.forEach { it.isSelected = isChecked }
                    // update() also reports the selected count, which enables or disables the
                    // delete button.
                    videoItemsAdapter?.update(files)
                }
            }

            videoItemsAdapter = filesRecycler.let {
                VideoItemsAdapter(
                    it,
                    object : OnItemClickListener<VideoFilesItem> {
                        // Left empty because in delete mode the adapter itself toggles selection
                        // on row clicks.
                        override fun onItemClick(item: VideoFilesItem, view: View, position: Int) {
                        }
                    },
                    onItemsSelected = { count ->
                        selectedCount.isVisible = count > 0
                        selectedCount.text = count.toString()
                        if (count > 0) {
                            deleteSelected.enable()
                        } else {
                            deleteSelected.disable()
                        }
                    }).apply {
                    isDeleteMode = true
                }
            }

            filesRecycler.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = videoItemsAdapter
            }
        }
        return view
    }

    override fun onRestoreViewState(view: android.view.View, savedViewState: Bundle) {
    }

    override fun onSaveViewState(view: android.view.View, outState: Bundle) {
    }

    override fun showProgress(show: Boolean) {
        // Looked up on each call and skipped while the view is null, so calls made after the view
        // is destroyed do nothing.
        view?.findViewById<FrameLayout>(R.id.deleteFilesProgressBar)?.isVisible = show
    }

    override fun onNewViewStateInstance() {
        unit?.let { presenter.onNewViewStateInstance(it, files) }
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        // Restored instances load the same way as new ones, using whatever unit and files the
        // controller holds.
        unit?.let { presenter.onNewViewStateInstance(it, files) }
    }

    override fun onDestroyView(view: android.view.View) {
        // Dismissed so the dialog does not outlive the view it was shown over.
        videoFileDeletionDialog?.dismiss()
        super.onDestroyView(view)
    }

    override fun updateList(items: List<VideoFilesItem>?) {
        view?.run {
            // items?.isNullOrEmpty() == false is true only for a non-null, non-empty list.
            selectAll.isVisible = items?.isNullOrEmpty() == false
            noDataTextView.isVisible = items.isNullOrEmpty()
            deleteSelected.isVisible = items?.isNullOrEmpty() == false
        }
        // A null list only changes visibility; the adapter keeps its previous rows.
        items?.let { videoItemsAdapter?.update(it) }
    }

    override fun createViewState() = DeleteVideoFilesState()

    override fun createPresenter(): Presenter = component.getDeleteVideoFilesPresenter()

    private fun deleteVideoFiles() {
        // Nothing happens when no rows are shown, for example when the filter matched none.
        videoItemsAdapter?.shownItems?.takeIf { it.isNotEmpty() }?.let { itemsToDelete ->
            val selectedFilesCount = itemsToDelete.filter { it.isSelected }.size
            val message =
                if (selectedFilesCount == 1) getString(R.string.question_delete_video_file)
                else getString(R.string.question_delete_video_files)

            videoFileDeletionDialog = MaterialAlertDialogBuilder(activity as Context)
                .setMessage(message)
                .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
                .setPositiveButton(getString(R.string.delete)) { _, _ ->
                    presenter.deleteFiles(itemsToDelete)
                }
                .show()
        }
    }
}
