/*
 * Helpers shared by the units tests. One signs in and waits until the units list has rows. The
 * others lay out the list and read the rows, or a row's texts, as they are on screen at that
 * moment.
 */
package com.jalberix.wialon.presentation.main.units

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.signIn
import com.jalberix.wialon.startApp
import com.jalberix.wialon.topController
import com.jalberix.wialon.waitUntil
import stubs.FleetServer

/** Helpers of the units tests. */

fun unitsScreen(server: FleetServer): MainActivity = startApp().apply {
    // The root screen comes first and the rows only later, once the units load, so the helper
    // waits for both.
    signIn(server)
    waitUntil { topController() is RootController }
    waitUntil { unitRows().isNotEmpty() }
}

/** The rows the units list shows now, laid out as on the screen. */
fun MainActivity.unitRows(): List<View> {
    // When the units list is not in the current view hierarchy, no rows are returned.
    val list = findViewById<RecyclerView>(R.id.unitsList) ?: return emptyList()
    // Measuring and laying out at a fixed 480 × 1600 px makes the RecyclerView bind rows for its
    // current data before its children are read. Rows that do not fit in that height are not
    // returned.
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 480, 1600)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/**
 * Each row must contain an R.id.unitName TextView; a row without one fails on the null.
 */
fun MainActivity.unitNames(): List<String> = unitRows().map { it.findViewById<TextView>(R.id.unitName).text.toString() }

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
