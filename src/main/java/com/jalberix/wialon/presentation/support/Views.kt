/*
 * Small view helpers: inflating into a parent, setting visibility, and checking the locale's text
 * direction.
 */
package com.jalberix.wialon.presentation.support

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.Locale

/**
 * With attachToRoot false, the parent only supplies layout params, and the caller adds the
 * returned view.
 */
fun ViewGroup._inflate(layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Shows the views, or hides them so that they take no room.
 */
fun setVisible(isVisible: Boolean, vararg views: View) {
    views.forEach { if (isVisible) it.visible() else it.gone() }
}

/**
 * Reads the default locale's direction, not any direction set on a view.
 */
fun isLeftToRightDirection(): Boolean =
    TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR
