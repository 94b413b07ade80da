/*
 * Keeps sectionsItems, one Section per InfoSectionType sorted by the type's ordinal, and flattens
 * it into rows for the RecyclerView. The setters build children from domain data and go through
 * put. put drops a section with nothing to show, carries over an existing open state, replaces by
 * type and refreshes. The remove methods refresh only if something was removed.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.data.model.InfoSectionType
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.settings.infosections.nameId
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView

/**
 * The unit info's sections in the order of InfoSectionType, each with its rows while open. A tap
 * on a section with rows opens or closes it (told to onOpenStateChanged); a tap on a row or on a
 * section without rows goes to onItemClickListener with that SectionChild or Section.
 * A section set again keeps the open state the user gave it.
 */
class SectionsAdapter(
    private val onItemClickListener: OnItemClickListener<Any>,
    private val onOpenStateChanged: (Section, Boolean) -> Unit
) : RecyclerView.Adapter<SectionsAdapter.ViewHolder>() {

    /**
     * Public and mutable; the rows shown change only when refresh rebuilds them.
     */
    val sectionsItems = mutableListOf<Section>()
    private var rows: List<Any> = emptyList()
    private var context: Context? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        context = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TitleSubtitleView(parent.context))

    override fun getItemCount(): Int = rows.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(rows[position])

    fun setData(sections: List<Section>) {
        // Unlike the setters, these sections are stored as given, with their own isOpen, even when
        // they have no children and no value. One refresh follows them all.
        sections.forEach { put(it) }
        refresh()
    }

    fun addCustomFieldSection(fields: List<Pair<String, String>>, isOpen: Boolean) =
        put(InfoSectionType.CUSTOM_FIELDS, fields.map { SectionChild(it.first, it.second) }, isOpen)

    fun setHwParameters(unitModel: UnitModel, isOpen: Boolean) {
        // Keeps only the existing device-type row, matched by its localized title, so
        // setHardwareDeviceType's value survives. Unique id and phone are added only when not
        // empty; for example, uniqueId "123" and phone "" add one row.
        val deviceType = section(InfoSectionType.HARDWARE)?.children?.filter { it.title == string(R.string.device_type) }.orEmpty()
        val parameters = listOf(string(R.string.unique_id) to unitModel.uniqueId, string(R.string.phone) to unitModel.phone)
            .filter { it.second.isNotEmpty() }.map { SectionChild(it.first, it.second) }
        put(InfoSectionType.HARDWARE, deviceType + parameters, isOpen)
    }

    fun setHardwareDeviceType(hw: String, isOpen: Boolean) {
        // The mirror of setHwParameters: every row except device type is kept, and device type
        // goes first.
        val parameters = section(InfoSectionType.HARDWARE)?.children?.filter { it.title != string(R.string.device_type) }.orEmpty()
        put(InfoSectionType.HARDWARE, listOf(SectionChild(string(R.string.device_type), hw)) + parameters, isOpen)
    }

    fun setCounters(distance: String, hours: String, traffic: String, isOpen: Boolean) = put(
        InfoSectionType.COUNTERS, listOf(
            SectionChild(string(R.string.mileage), distance),
            SectionChild(string(R.string.engine_hours), hours),
            SectionChild(string(R.string.gprs_traffic), traffic)
        ), isOpen
    )

    fun updateCounters(distance: String, hours: String, traffic: String, isOpen: Boolean) = setCounters(distance, hours, traffic, isOpen)

    fun updateParameters(unitModel: UnitModel, isOpen: Boolean) =
        put(InfoSectionType.PARAMETERS, unitModel.parameters.orEmpty().map { SectionChild(it.first, it.second) }, isOpen)

    /**
     * Trailers and drivers have no row title; each name is the value, which the holder shows as
     * its title line.
     */
    fun updateTrailers(trailers: List<String>, isOpen: Boolean) =
        put(InfoSectionType.TRAILERS, trailers.map { SectionChild("", it) }, isOpen)

    fun updateProfile(profileFields: List<Pair<String, String>>, isOpen: Boolean) =
        put(InfoSectionType.PROFILE, profileFields.map { SectionChild(it.first, it.second) }, isOpen)

    fun updateDrivers(drivers: List<String>, isOpen: Boolean) =
        put(InfoSectionType.DRIVERS, drivers.map { SectionChild("", it) }, isOpen)

    fun updateSensorsInfo(events: List<UnitEvent>, isOpen: Boolean) =
        put(InfoSectionType.SENSORS, events.map { SectionChild(it.sensorName, it.formattedValue) }, isOpen)

    /**
     * A value-only section: with no children it never opens, and a tap on it goes to
     * onItemClickListener. An empty value removes it.
     */
    fun setAltitude(altitude: String) = put(InfoSectionType.ALTITUDE, emptyList(), false, altitude)

    fun setSatellites(satellites: String) = put(InfoSectionType.SATELLITES, emptyList(), false, satellites)

    fun removeCustomFieldSection() = remove(InfoSectionType.CUSTOM_FIELDS)
    fun removeHwSection() = remove(InfoSectionType.HARDWARE)
    fun removeCountersSection() = remove(InfoSectionType.COUNTERS)
    fun removeParametersSection() = remove(InfoSectionType.PARAMETERS)
    fun removeTrailerSection() = remove(InfoSectionType.TRAILERS)
    fun removeProfileSection() = remove(InfoSectionType.PROFILE)
    fun removeDriversSection() = remove(InfoSectionType.DRIVERS)
    fun removeAltitudeSection() = remove(InfoSectionType.ALTITUDE)
    fun removeSatelliteSection() = remove(InfoSectionType.SATELLITES)
    fun removeSensorsSection() = remove(InfoSectionType.SENSORS)

    /**
     * Needs onAttachedToRecyclerView to have run first, because that is the only place context is
     * set.
     */
    private fun string(id: Int) = context!!.getString(id)

    private fun section(type: InfoSectionType) = sectionsItems.firstOrNull { it.type == type }

    private fun put(type: InfoSectionType, children: List<SectionChild>, isOpen: Boolean, value: String = "") {
        // A section with nothing to show is left out, as a fresh load leaves it.
        if (children.isEmpty() && value.isEmpty()) return remove(type)
        // An existing section's open state wins over isOpen, so isOpen applies only to a new
        // section. For example, SENSORS closed by the user stays closed when updateSensorsInfo
        // passes true.
        put(Section(type, string(type.nameId()), value, children, section(type)?.isOpen ?: isOpen))
        refresh()
    }

    private fun put(section: Section) {
        // Remove-then-add followed by a sort on ordinal keeps at most one section per type, in
        // enum order, whatever the insertion order.
        sectionsItems.removeAll { it.type == section.type }
        sectionsItems.add(section)
        sectionsItems.sortBy { it.type.ordinal }
    }

    private fun remove(type: InfoSectionType) {
        if (sectionsItems.removeAll { it.type == type }) refresh()
    }

    private fun refresh() {
        // For example, COUNTERS open with 3 children and SENSORS closed with 2 give 5 rows.
        // notifyDataSetChanged rebinds everything, since row positions shift when a section opens
        // or closes.
        rows = sectionsItems.flatMap { listOf(it) + if (it.isOpen) it.children else emptyList() }
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val view: TitleSubtitleView) : RecyclerView.ViewHolder(view) {

        fun bind(row: Any) {
            // 16 dp in pixels: at density 2.0 that is 32 px, so child rows get a 64 px left indent
            // and 16 px at top and bottom.
            val padding = (16 * view.resources.displayMetrics.density).toInt()
            if (row is Section) {
                val mark = if (row.children.isEmpty()) "" else if (row.isOpen) "▾ " else "▸ "
                view.setTitle(mark + row.name)
                view.setSubtitle(row.value)
                view.setTitleTypeface(Typeface.DEFAULT_BOLD)
                view.setPadding(padding, padding, padding, padding)
            } else if (row is SectionChild) {
                view.setTitle(row.value)
                view.setSubtitle(row.title)
                view.setTitleTypeface(Typeface.DEFAULT)
                view.setPadding(padding * 2, padding / 2, padding, padding / 2)
            }
            view.setOnClickListener {
                if (row is Section && row.children.isNotEmpty()) {
                    // The toggle changes the Section held in sectionsItems itself, so the new
                    // state carries through later put calls. The callback runs after the redraw,
                    // with the new state.
                    row.isOpen = !row.isOpen
                    refresh()
                    onOpenStateChanged(row, row.isOpen)
                } else {
                    // Any other row, including a value-only Section, is passed on with its current
                    // adapter position.
                    onItemClickListener.onItemClick(row, it, bindingAdapterPosition)
                }
            }
        }
    }
}
