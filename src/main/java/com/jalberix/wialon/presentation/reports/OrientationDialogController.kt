/*
 * A Conductor dialog controller for choosing report orientation. It checks the radio button for
 * the current choice. On OK it reports the checked option to its target controller through
 * TypeListener, then pops itself. Dismiss, or a tap on the dialog window, pops it without
 * reporting. The choice is written into args so the Bundle constructor can restore it when
 * Conductor recreates the controller.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support._inflate
import kotlinx.android.synthetic.main.controller_reports_change_orientation.view.*
import android.widget.RadioGroup

/**
 * The bound makes the listener both a Controller and a TypeListener. It can then serve as
 * targetController, and the casts in the OK handler hold.
 */
class OrientationDialogController<in T>: Controller where T : Controller, T : OrientationDialogController.TypeListener {

	companion object {
		enum class Orientation(val value: String) {
			LANDSCAPE("landscap"),
			PORTRAIT("portrait")
		}
	}

	interface TypeListener {
		fun typeChanged(currentType: Orientation)
	}

	private var selectedType: Orientation = Orientation.LANDSCAPE

	private var radioGroup: RadioGroup? = null

	/**
	 * Used by Conductor on recreation. A missing key falls back to LANDSCAPE, while an
	 * unrecognised name makes valueOf throw.
	 */
	constructor(args: Bundle): super(args) {
		selectedType = Orientation.valueOf(args.getString("selectedType") ?: Orientation.LANDSCAPE.name)
	}

	constructor(selectedType: Orientation, listener: T): super() {
		this.selectedType = selectedType
		// The enum's name is stored rather than its value, so valueOf can read it back.
		args.putString("selectedType", selectedType.name)
		targetController = listener
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
		val view = container._inflate(R.layout.controller_reports_change_orientation)

		when (selectedType) {
			// LANDSCAPE corresponds to albumRadioButton.
			Orientation.LANDSCAPE -> view.radio_group.check(R.id.albumRadioButton)
			Orientation.PORTRAIT -> view.radio_group.check(R.id.portraitRadioButton)
		}

		view.btn_ok.setOnClickListener {
			// With no button checked, no callback fires but the dialog still closes.
			when(view.radio_group.checkedRadioButtonId) {
				R.id.albumRadioButton -> (targetController as TypeListener).typeChanged(Orientation.LANDSCAPE)
				R.id.portraitRadioButton -> (targetController as TypeListener).typeChanged(Orientation.PORTRAIT)
			}
			router.popController(this)
		}

		view.btn_dismiss.setOnClickListener {
			router.popController(this)
		}

		view.dialog_window.setOnClickListener {
			router.popController(this)
		}

		radioGroup = view.radio_group

		return view
	}

	override fun onDestroyView(view: View) {
		super.onDestroyView(view)
		radioGroup = null
	}
}
