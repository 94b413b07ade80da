/*
 * Created through on() and set up with the chainable text and onHide calls before show. Each show
 * builds a new PopupWindow and keeps the last one in popup. Dismissing it, as tapping its text
 * does, runs onHide.
 */
package com.jalberix.wialon.presentation.support.views

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalberix.wialon.R

/**
 * A hint shown over the anchor view of a screen (root) until it is tapped; onHide runs then.
 */
class Tooltip private constructor(private val activity: Activity, private val root: View, private val anchor: View) {

    private var text = ""
    private var onHide: () -> Unit = {}
    private var popup: PopupWindow? = null

    fun text(text: String) = apply { this.text = text }

    fun onHide(action: () -> Unit) = apply { onHide = action }

    fun show() {
        // Shows nothing while the activity is finishing or the root has no window token. In that
        // case onHide never runs.
        if (activity.isFinishing || root.windowToken == null) return
        val padding = (12 * activity.resources.displayMetrics.density).toInt()
        val textView = TextView(activity).apply {
            text = this@Tooltip.text
            setTextColor(ContextCompat.getColor(activity, android.R.color.white))
            setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            setPadding(padding, padding, padding, padding)
        }
        // Not focusable, so the screen under it keeps its input focus.
        popup = PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            isOutsideTouchable = true
            setOnDismissListener { onHide() }
        }
        textView.setOnClickListener { popup?.dismiss() }
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        // Placed one anchor height above the anchor's top, in window coordinates, e.g. anchor at y
        // 400 with height 48 puts the tooltip at y 352.
        popup?.showAtLocation(root, Gravity.TOP or Gravity.START, location[0], location[1] - anchor.height)
    }

    companion object {
        fun on(activity: Activity, root: View, anchor: View) = Tooltip(activity, root, anchor)
    }
}
