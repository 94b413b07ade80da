/*
 * Fills the shared choice dialog with the active-screen modes and sends the chosen one back. The
 * current mode arrives in the args under CURRENT and marks its radio button.
 */
package com.jalberix.wialon.presentation.settings.activescreensettings

import android.os.Bundle
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.settings.ChoiceDialogController

/** The active-screen modes to choose from (block_screen_values), by their index. */
class ActiveScreenSettingsController(args: Bundle) : ChoiceDialogController(args) {

    interface ActiveScreenSettingsListener {
        fun onActiveScreenSettingSelected(settingId: Int)
    }

    constructor(currentMode: Int, listener: ActiveScreenSettingsListener) : this(bundleOf(CURRENT to currentMode)) {
        // The listener must be a Controller. It is kept as the target controller, which is where
        // chosen looks it up; casting any other listener throws.
        targetController = listener as Controller
    }

    override val titleId = R.string.active_screen

    /**
     * For example, an array of three names gives the choices 0, 1 and 2.
     */
    override fun choices() = resources!!.getStringArray(R.array.block_screen_values).withIndex().map { it.index to it.value }

    override fun chosen(value: Int) = (targetController as ActiveScreenSettingsListener).onActiveScreenSettingSelected(value)
}
