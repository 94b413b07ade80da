package com.jalberix.wialon.presentation.util

import android.view.View

/** Enables a control and shows it at full strength. */
fun View.enable() {
    isEnabled = true
    alpha = 1f
}

/** Disables a control and dims it, so that its state shows. */
fun View.disable() {
    isEnabled = false
    alpha = 0.4f
}
