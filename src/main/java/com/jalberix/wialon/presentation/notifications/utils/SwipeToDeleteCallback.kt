/*
 * Allows left swipes only and no dragging, hands the swiped row's position to the Swipeable, and
 * paints the area the row uncovers.
 */
package com.jalberix.wialon.presentation.notifications.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R

/**
 * A swipe to the left removes the row; the space it leaves shows in the critical colour.
 */
class SwipeToDeleteCallback(context: Context, private val swipeable: Swipeable) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * Built once and reused on every draw call.
     */
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.colorCritical) }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The position passed on is absolute within the adapter.
        swipeable.swipe(viewHolder.absoluteAdapterPosition)
    }

    override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val item = viewHolder.itemView
        // A left swipe has a negative dX, so the rectangle runs from the row's right edge back by
        // the swipe distance: a dX of -120 paints the rightmost 120 pixels.
        canvas.drawRect(item.right + dX, item.top.toFloat(), item.right.toFloat(), item.bottom.toFloat(), paint)
        // The row is drawn after the rectangle, so it stays on top.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
