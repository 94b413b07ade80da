package com.jalberix.wialon.di.component

import com.jalberix.wialon.presentation.video.unitvideo.files.delete.DeleteVideoFilesPresenter

/**
 * What ActivityComponent gives the video screens.
 */
interface VideoComponent {
    fun getDeleteVideoFilesPresenter(): DeleteVideoFilesPresenter
}
