package com.jalberix.wialon.presentation.support

import android.content.Context
import com.jalberix.wialon.R
import kotlin.math.roundToInt
import kotlin.math.roundToLong

private const val KM_IN_MILE = 1.609344
private const val FEET_IN_METER = 3.28084

fun Long.convertMilesToKm(): Long = (this * KM_IN_MILE).roundToLong()

fun Long.convertKmToMiles(): Long = (this / KM_IN_MILE).roundToLong()

/**
 * A distance in meters as the measure system shows it: meters for the metric ones (0 and 3),
 * feet for the others.
 */
fun distanceFormat(measureSystem: Int, meters: Int, context: Context): String =
    if (measureSystem == 0 || measureSystem == 3) "$meters ${context.getString(R.string.m)}"
    else "${(meters * FEET_IN_METER).roundToInt()} ${context.getString(R.string.ft)}"
