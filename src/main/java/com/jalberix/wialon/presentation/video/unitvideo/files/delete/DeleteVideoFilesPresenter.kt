/*
 * Loads and deletes a unit's video files through two use cases and shows the list. unitId, set in
 * onNewViewStateInstance, is the state deleteFiles depends on, so that call must come first. Both
 * use cases answer through show, so after a delete the view gets the list returned by the delete
 * use case.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files.delete

import com.jalberix.wialon.domain.entities.VideoFile
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.DeleteVideoFiles
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.functional.Either
import com.jalberix.wialon.domain.interactor.GetVideoFiles
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.VideoFilesItem
import javax.inject.Inject

class DeleteVideoFilesPresenter @Inject constructor(
    subscriber: EventSubscriber,
    private val getVideoFiles: GetVideoFiles,
    private val deleteVideoFiles: DeleteVideoFiles
) : BaseMvpPresenter<DeleteVideoFilesContract.ContractView>(subscriber), DeleteVideoFilesContract.Presenter {

    /**
     * Stays 0 until onNewViewStateInstance runs.
     */
    private var unitId = 0L

    override fun onNewViewStateInstance(unit: UnitModel, files: List<VideoFilesItem>?) {
        unitId = unit.id
        if (files != null) {
            // Given files are shown as they are, with no progress and no request.
            ifViewAttached { it.updateList(files) }
            return
        }
        ifViewAttached { it.showProgress(true) }
        getVideoFiles.params(unitId).execute(::show)
    }

    override fun deleteFiles(items: List<VideoFilesItem>) {
        val ids = items.filter { it.isSelected }.map { it.id }
        // With nothing selected, no request is made and progress stays as it was.
        if (ids.isEmpty()) return
        ifViewAttached { it.showProgress(true) }
        deleteVideoFiles.params(unitId, ids).execute(::show)
    }

    private fun show(either: Either<Failure, List<VideoFile>>) {
        ifViewAttached { view ->
            view.showProgress(false)
            // Progress is hidden either way, and a failure sends updateList(null).
            either.either({ view.updateList(null) }, { files -> view.updateList(files.map { it.toPresentation() }) })
        }
    }
}
