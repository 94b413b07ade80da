/*
 * Fills the shared choice dialog with notification sounds and passes the chosen one to the target
 * controller, which must implement RingtoneListListener.
 */
package com.jalberix.wialon.presentation.settings.ringtones

import android.os.Bundle
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.settings.ChoiceDialogController

/** The notification sounds to choose from (sounds_names), by their index. */
class RingtoneListController(args: Bundle) : ChoiceDialogController(args) {

    interface RingtoneListListener {
        fun onRingtoneSelected(ringtoneId: Int)
    }

    constructor(currentRingtoneId: Int, listener: RingtoneListListener) : this(bundleOf(CURRENT to currentRingtoneId)) {
        targetController = listener as Controller
    }

    override val titleId = R.string.ringtone

    /**
     * A sound's id is its position in sounds_names, so reordering that array changes which sound a
     * stored id means.
     */
    override fun choices() = resources!!.getStringArray(R.array.sounds_names).withIndex().map { it.index to it.value }

    override fun chosen(value: Int) = (targetController as RingtoneListListener).onRingtoneSelected(value)
}
