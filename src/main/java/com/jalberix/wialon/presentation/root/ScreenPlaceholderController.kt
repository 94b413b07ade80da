package com.jalberix.wialon.presentation.root

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Controller

/**
 * Stands for a tab's screen until that screen lands (see the open issues): shows the tab's name.
 */
class ScreenPlaceholderController(args: Bundle) : Controller(args) {

    constructor(nameId: Int) : this(bundleOf(NAME_ID to nameId))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        TextView(container.context).apply {
            gravity = Gravity.CENTER
            setText(args.getInt(NAME_ID))
        }

    companion object {
        private const val NAME_ID = "nameId"
    }
}
