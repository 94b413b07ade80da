/*
 * Lists the unit info sections as switches and saves each toggle. The view is built first and
 * filled when GetInfoSections answers. The loaded list is kept, so a toggle can replace one
 * section's visibility and save the whole list through SetInfoSections. nameId maps each section
 * type to the title its switch shows.
 */
package com.jalberix.wialon.presentation.settings.infosections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.data.model.InfoSectionType
import com.jalberix.wialon.domain.entities.InfoSectionItem
import com.jalberix.wialon.domain.interactor.GetInfoSections
import com.jalberix.wialon.domain.interactor.SetInfoSections
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.support._inflate
import javax.inject.Inject

/**
 * The info sections screen: a switch per section of the unit info. A change is saved at once and
 * announced (INFO_SECTIONS_UPDATE), so an open unit info reloads.
 */
class InfoSectionController : Controller() {

    @Inject
    lateinit var getInfoSections: GetInfoSections

    @Inject
    lateinit var setInfoSections: SetInfoSections

    private var sections: List<InfoSectionItem> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        (activity as MainActivity).component.inject(this)
        val view = container._inflate(R.layout.controller_info_sections)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { router.popCurrentController() }
        // A failed load leaves the screen empty. The answer may arrive after the view is gone, and
        // showSections checks for that.
        getInfoSections.execute { either -> either.either({}, { showSections(it) }) }
        return view
    }

    private fun showSections(sections: List<InfoSectionItem>) {
        this.sections = sections
        // The sections are kept before the view check; with no view, nothing is drawn.
        val list = view?.findViewById<LinearLayout>(R.id.sectionsList) ?: return
        list.removeAllViews()
        sections.forEach { section ->
            val type = InfoSectionType.fromString(section.type) ?: return@forEach
            list.addView(SwitchCompat(list.context).apply {
                setText(type.nameId())
                // 16 dp converted to pixels; for example, at density 2.0 this is 32 px on each
                // side.
                val padding = (16 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                isChecked = section.isVisible
                setOnCheckedChangeListener { _, isChecked -> changeVisibility(section.type, isChecked) }
            })
        }
    }

    private fun changeVisibility(type: String, isVisible: Boolean) {
        // Matches by type, so every section of that type changes, and the whole list is saved, not
        // just the change.
        sections = sections.map { if (it.type == type) it.copy(isVisible = isVisible) else it }
        setInfoSections.params(sections).execute { }
    }
}

/** The title of a unit info section. */
fun InfoSectionType.nameId(): Int = when (this) {
    // This when covers the enum with no else branch, so a new section type needs a title here
    // before the code compiles.
    InfoSectionType.CUSTOM_FIELDS -> R.string.custom_fields
    InfoSectionType.SENSORS -> R.string.sensors
    InfoSectionType.PROFILE -> R.string.profile
    InfoSectionType.HARDWARE -> R.string.connectivity_settings
    InfoSectionType.COUNTERS -> R.string.counters
    InfoSectionType.PARAMETERS -> R.string.message_params
    InfoSectionType.TRAILERS -> R.string.trailers
    InfoSectionType.DRIVERS -> R.string.drivers
    InfoSectionType.ALTITUDE -> R.string.altitude
    InfoSectionType.SATELLITES -> R.string.satellites
}
