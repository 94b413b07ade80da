package com.jalberix.wialon.presentation.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support._inflate

/**
 * A dialog over the settings that offers one choice of a list, the current one marked; a tap
 * reports the choice to the target controller and closes, a tap outside closes.
 */
abstract class ChoiceDialogController(args: Bundle) : Controller(args) {

    protected abstract val titleId: Int

    /** The choices: each one's value and name. */
    protected abstract fun choices(): List<Pair<Int, String>>

    protected abstract fun chosen(value: Int)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        container._inflate(R.layout.controller_settings_choice).apply {
            setOnClickListener { router.popController(this@ChoiceDialogController) }
            findViewById<TextView>(R.id.choiceTitle).setText(titleId)
            val group = findViewById<RadioGroup>(R.id.choices)
            choices().forEach { (value, name) ->
                group.addView(RadioButton(context).apply {
                    text = name
                    isChecked = value == args.getInt(CURRENT)
                    setOnClickListener {
                        chosen(value)
                        router.popController(this@ChoiceDialogController)
                    }
                })
            }
        }

    companion object {
        const val CURRENT = "current"
    }
}
