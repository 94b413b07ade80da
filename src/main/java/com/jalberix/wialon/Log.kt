/*
 * Writes error messages to Android's log under one shared tag.
 */
package com.jalberix.wialon

import android.util.Log

private const val TAG = "Wialon"

fun e(message: String) {
    Log.e(TAG, message)
}
