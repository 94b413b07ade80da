/*
 * Callback for a tap on a list item, with the tapped view and position.
 */
package com.jalberix.wialon.presentation.support

import android.view.View

interface OnItemClickListener<T> {
    fun onItemClick(item: T, v: View, position: Int)
}
