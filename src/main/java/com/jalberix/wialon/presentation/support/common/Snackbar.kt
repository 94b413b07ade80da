/*
 * Shows a short snackbar with the message, made from this view.
 */
package com.jalberix.wialon.presentation.support.common

import android.view.View
import com.google.android.material.snackbar.Snackbar

fun View.showSnackbar(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()
}
