/*
 * Lets DiffUtil match history messages across two lists, nulls allowed, by time and unit id.
 */
package com.jalberix.wialon.presentation.notifications.utils

import androidx.recyclerview.widget.DiffUtil
import com.jalberix.wialon.domain.entities.NotificationMessage

/**
 * Compares two history lists; a message is the same one when its time and unit are.
 */
class DiffUtilCallBack(
    private val oldMessages: List<NotificationMessage?>,
    private val newMessages: List<NotificationMessage?>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldMessages.size

    override fun getNewListSize() = newMessages.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldMessages[oldItemPosition]
        val new = newMessages[newItemPosition]
        // Two nulls match, and a null matches a message that also lacks both time and unit id.
        return old?.time == new?.time && old?.unit?.id == new?.unit?.id
    }

    /**
     * Contents count as unchanged only for the same instance, so an equal but newly built message
     * is bound again.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldMessages[oldItemPosition] === newMessages[newItemPosition]
}
