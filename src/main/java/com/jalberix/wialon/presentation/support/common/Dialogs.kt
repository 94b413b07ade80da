package com.jalberix.wialon.presentation.support.common

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Asks a yes-or-no question that needs an answer; each answer runs its action. */
fun showYesNoDialog(context: Context, message: String, onYes: () -> Unit, onNo: () -> Unit) {
    AlertDialog.Builder(context)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(android.R.string.yes) { _, _ -> onYes() }
        .setNegativeButton(android.R.string.no) { _, _ -> onNo() }
        .show()
}
