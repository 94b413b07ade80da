package com.jalberix.wialon.presentation.video.unitvideo.files.delete

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.VideoFilesItem

interface DeleteVideoFilesContract {

    interface ContractView : MvpView {
        fun showProgress(show: Boolean)
        fun updateList(items: List<VideoFilesItem>?)
    }

    interface Presenter : MvpPresenter<ContractView> {
        /** Shows the given files, or the unit's files from the video service when none are given. */
        fun onNewViewStateInstance(unit: UnitModel, files: List<VideoFilesItem>?)
        /** Deletes the selected ones of the items. */
        fun deleteFiles(items: List<VideoFilesItem>)
    }
}
