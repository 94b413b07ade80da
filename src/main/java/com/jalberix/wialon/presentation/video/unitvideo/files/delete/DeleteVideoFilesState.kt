package com.jalberix.wialon.presentation.video.unitvideo.files.delete

/**
 * The delete screen keeps nothing over a new view: the presenter shows the files again.
 */
class DeleteVideoFilesState
