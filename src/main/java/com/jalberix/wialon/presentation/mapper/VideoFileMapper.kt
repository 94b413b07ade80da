/*
 * Maps a domain video file to a list item with no time zone, unselected.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.VideoFile
import com.jalberix.wialon.presentation.model.VideoFilesItem

fun VideoFile.toPresentation() = VideoFilesItem(id, name, type, eventTime)
