/*
 * Shows one unit's details as a list of sections in a RecyclerView, adding, updating or removing
 * each section according to the user's InfoSectionItem settings held in `sections`. Construction
 * writes the unit id, name and map flag into args, and a new or restored view state asks the
 * presenter to load sections for that id. onSectionsLoaded stores the settings and subscribes to
 * updates; later presenter callbacks refresh single sections by looking up `sections` by type.
 * Tapping a row copies its value to the clipboard, and toggling a section reports analytics and
 * saves its open state. A tooltip is armed by the presenter and shown only once content exists.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalberix.wialon.R
import com.jalberix.wialon.data.model.InfoSectionType
import com.jalberix.wialon.domain.entities.InfoSectionItem
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.main.units.UnitChangeable
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.settings.infosections.InfoSectionController
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.convertKmToMiles
import com.jalberix.wialon.presentation.support.convertMilesToKm
import com.jalberix.wialon.presentation.support.distanceFormat
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView
import com.jalberix.wialon.presentation.support.views.Tooltip
import kotlinx.android.synthetic.main.controller_unit_info.view.*

class UnitInfoController(private var unitId: Long, private var unitName: String?, isFromMap: Boolean = false) :
        BaseViewStateController<UnitInfoContract.ContractView, UnitInfoContract.Presenter, UnitInfoState>(),
        UnitInfoContract.ContractView, UnitChangeable {

    // Built in init with a row-click callback and a section-toggle callback; changeUnit empties
    // its sectionsItems before reloading.
    private val sectionsAdapter: SectionsAdapter
    // Non-null once created, which is how showTooltipIfNeeded builds the tooltip only once;
    // nothing shown here sets it back to null.
    private var tooltip: Tooltip? = null
    private var unitModel: UnitModel? = null
    // Set by showTooltip, the presenter's answer to checkIsNeedToShowTooltip, and cleared when the
    // tooltip hides.
    private var isNeedToShowTooltip = false

    // Empty until onSectionsLoaded, so before then every lookup by type finds nothing and
    // prepareSection takes the remove branch for each section it handles.
    var sections: List<InfoSectionItem> = emptyList()

    init {
        sectionsAdapter = SectionsAdapter(object : OnItemClickListener<Any> {
            override fun onItemClick(item: Any, v: View, position: Int) {
                val value: String
                val title: String
                // Child rows copy their title and value and section headers copy their name and
                // value; any other item type copies an empty title and value.
                if (item is SectionChild) {
                    value = item.value
                    title = item.title
                } else if (item is Section) {
                    value = item.value
                    title = item.name
                } else {
                    value = ""
                    title = ""
                }
                // With no activity the clipboard is null and nothing is copied, but the alert is
                // still shown. For a value 42 it reads "42" in quotes followed by the lowercased
                // copied string.
                val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText(title, value)
                clipboard?.setPrimaryClip(clip)
                showMessageAlert("\"" + value + "\" " + activity?.getString(R.string.copied)?.lowercase())
            }
        }, { section: Section, isOpen: Boolean ->
            val sectionType = when {
                section.name == getString(R.string.custom_fields) -> "custom_fields"

                section.name == getString(R.string.sensors) -> "sensors"

                section.name == getString(R.string.profile) -> "profile"

                section.name == getString(R.string.connectivity_settings) -> "hardware"

                section.name == getString(R.string.counters) -> "counters"

                section.name == getString(R.string.message_params) -> "parameters"

                section.name == getString(R.string.trailers) -> "trailers"

                section.name == getString(R.string.drivers) -> "drivers"

                else -> ""
            }
            // Analytics fire only when a known section is opened, never on close, while the open
            // state below is saved even for a blank key.
            if (sectionType.isNotBlank() && isOpen) {
                presenter.postAnalyticsSectionEvent(sectionType)
            }
            presenter.updateOpenStateSections(sectionType, isOpen)
        })
        // Keeping these in args lets the Bundle constructor rebuild the controller with the same
        // unit.
        args.putLong(EXTRA_UNIT_ID, unitId)
        args.putString(EXTRA_UNIT_NAME, unitName)

        args.putBoolean(EXTRA_IS_FROM_MAP, isFromMap)
    }

    // Missing keys fall back to Bundle defaults: id 0, null name and false for the map flag.
    constructor(args: Bundle) : this(args.getLong(EXTRA_UNIT_ID), args.getString(EXTRA_UNIT_NAME), args.getBoolean(EXTRA_IS_FROM_MAP))

    companion object {
        private const val EXTRA_UNIT_ID = "UnitId"
        private const val EXTRA_UNIT_NAME = "UnitName"
        private const val EXTRA_IS_FROM_MAP = "IsFromMap"
    }

    // The order matters: the progress bar shows first and old rows are cleared, sections load for
    // the new id, and notifications for the old unit stop before those for the new one start.
    override fun changeUnit(unitId: Long, unitName: String) {
        args.putLong(EXTRA_UNIT_ID, unitId)
        args.putString(EXTRA_UNIT_NAME, unitName)

        this.unitId = unitId
        this.unitName = unitName

        showProgressBar(true)
        sectionsAdapter.sectionsItems.clear()
        presenter.loadSections(unitId)
        presenter.disableUnitsUpdateNotification()
        presenter.receiveUnitsUpdateNotification(unitId)
    }

    override fun createPresenter(): UnitInfoContract.Presenter {
        return component.unitInfoPresenter
    }

    // Reloads from args rather than the field, so an id set by changeUnit survives restoration.
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        showProgressBar(true)
        presenter.loadSections(args.getLong(EXTRA_UNIT_ID))
    }

    override fun onNewViewStateInstance() {
        showProgressBar(true)
        presenter.loadSections(args.getLong(EXTRA_UNIT_ID))
    }

    override fun createViewState(): UnitInfoState {
        return UnitInfoState()
    }

    // Ignored while detached from an activity; otherwise it subscribes to or unsubscribes from
    // updates for the unit id stored in args.
    override fun update(isActive: Boolean) {
        if (activity != null) {
            if (isActive) {
                presenter.receiveUnitsUpdateNotification(args.getLong(EXTRA_UNIT_ID))
            } else {
                presenter.disableUnitsUpdateNotification()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_unit_info, container, false)

        view.recyclerView.layoutManager = LinearLayoutManager(view.recyclerView.context)
        view.recyclerView.adapter = sectionsAdapter

        // Opens the section settings screen full screen, which is where the per-section visibility
        // read through `sections` is edited.
        view.sectionSettings.setOnClickListener {
            showFullScreen(InfoSectionController())

            presenter.logShowInfoSectionEvent()
        }

        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Runs on every attach; a positive answer arrives through showTooltip.
        presenter.checkIsNeedToShowTooltip()
    }

    // Progress bar and content are always opposite in visibility; this needs the view to exist.
    override fun showProgressBar(show: Boolean) {
        setVisible(show, view!!.progressBar)
        setVisible(!show, view!!.content)
    }

    // Full rebuild of every section from a fresh model, after which the progress bar is hidden.
    override fun onUpdateUnit(unitModel: UnitModel) {
        this.unitModel = unitModel
        prepareSection(unitModel)
        showProgressBar(false)
    }

    // Refreshes only counters, profile and parameters; unlike prepareSection, a hidden section
    // here is left alone rather than removed.
    override fun onUnitUpdated(unitModel: UnitModel) {
        var section = this.sections.find { InfoSectionType.fromString(it.type) == InfoSectionType.COUNTERS }
        val isCountersVisible = section != null && section.isVisible

        if (isCountersVisible) {
            val distance = getFormattedDistance(unitModel, resources!!)
            // For engineHoursCounter 120 this gives "120 h" with the localized unit, falling back
            // to a literal h when detached; a gprsCounter of 512 gives "512 KB".
            val hours = unitModel.engineHoursCounter.toString() + ' ' + (activity?.getString(R.string.h) ?: "h")
            val traffic = unitModel.gprsCounter.toString() + " KB"

            // The section is non-null here because isCountersVisible already checked it.
            sectionsAdapter.updateCounters(distance, hours, traffic, section?.isOpen!!)
        }

        section = this.sections.find { InfoSectionType.fromString(it.type) == InfoSectionType.PROFILE }
        if (section != null && section.isVisible) {
            // A null profile list is passed on as empty here, whereas prepareSection skips the
            // update when the list is empty.
            sectionsAdapter.updateProfile(unitModel.profileFields ?: emptyList(), section.isOpen)
        }

        section = this.sections.find { InfoSectionType.fromString(it.type) == InfoSectionType.PARAMETERS }
        if (section != null && section.isVisible) {
            sectionsAdapter.updateParameters(unitModel, section.isOpen)
        }
    }

    override fun onSectionsLoaded(unitModel: UnitModel?, sections: List<InfoSectionItem>) {
        // Must be stored before prepareSection and later callbacks, since they all look sections
        // up in this list.
        this.sections = sections
        // Sensors are shown by these sections too, so they are asked for (and followed) from here.
        update(true)
        unitModel?.also {
            prepareSection(it)
            sectionsAdapter.setData(emptyList())
        }
        // The progress bar is hidden even when no model came back, and the tooltip may then show
        // over the settings button.
        showProgressBar(false)
        showTooltipIfNeeded()
    }

    override fun onHwLoaded(hw: String) {
        // Hardware can arrive separately from the model; a hidden hardware section is removed.
        val section = this.sections.find { InfoSectionType.fromString(it.type) == InfoSectionType.HARDWARE }
        if (section != null && section.isVisible) {
            sectionsAdapter.setHardwareDeviceType(hw, section.isOpen)
        } else {
            sectionsAdapter.removeHwSection()
        }
    }

    // For each section type a visible setting adds or updates the section, and a hidden or missing
    // setting removes it. For custom fields, parameters, trailers, profile and drivers, a visible
    // section with no data is neither updated nor removed, so rows from an earlier call stay.
    private fun prepareSection(unitModel: UnitModel) {
        var section = this.sections.find { InfoSectionType.fromString(it.type) == InfoSectionType.CUSTOM_FIELDS }
        if (section != null && section.isVisible) {
            if (unitModel.adminFields.isNullOrEmpty().not() || unitModel.customFields.isNullOrEmpty().not()) {
                val customFields = ArrayList<Pair<String, String>>()
                // Custom entries come before admin entries. For custom {a to (Color, Red)} and
                // admin {b to (VIN, X)} the list is [(Color, Red), (VIN, X)].
                unitModel.customFields?.takeIf { it.isNotEmpty() }?.onEach {
                    customFields.add(Pair(it.value.first, it.value.second))
                }
                unitModel.adminFields?.takeIf { it.isNotEmpty() }?.onEach {
                    customFields.add(Pair(it.value.first, it.value.second))
                }

                sectionsAdapter.addCustomFieldSection(customFields, section.isOpen)
            }
        } else {
            sectionsAdapter.removeCustomFieldSection()
        }

        section = this.sections.find { InfoSectionType.fromString(it.type) == InfoSectionType.HARDWARE }
        if (section != null && section.isVisible) {
            sectionsAdapter.setHwParameters(unitModel, section.isOpen)
        } else {
            sectionsAdapter.removeHwSection()
        }

        section = this.sections.find { InfoSectionType.fromString(it.type) == InfoSectionType.COUNTERS }
        if (section != null && section.isVisible) {
            // Same formatting as onUnitUpdated, but this call sets the counters section rather
            // than only updating it.
            val distance = getFormattedDistance(unitModel, resources!!)
            val hours = unitModel.engineHoursCounter.toString() + ' ' + (activity?.getString(R.string.h) ?: "h")
            val traffic = unitModel.gprsCounter.toString() + " KB"

            sectionsAdapter.setCounters(distance, hours, traffic, section.isOpen)
        } else {
            sectionsAdapter.removeCountersSection()
        }

        section = this.sections.find { InfoSectionType.fromString(it.type) == InfoSectionType.PARAMETERS }
        if (section != null && section.isVisible) {
            if (unitModel.parameters.isNullOrEmpty().not()) {
                sectionsAdapter.updateParameters(unitModel, section.isOpen)
            }
        } else {
            sectionsAdapter.removeParametersSection()
        }

        section = this.sections.find { InfoSectionType.fromString(it.type) == InfoSectionType.TRAILERS }
        if (section != null && section.isVisible) {
            if (unitModel.trailer.isNullOrEmpty().not()) {
                // Only the first element of each trailer pair reaches the adapter.
                sectionsAdapter.updateTrailers(unitModel.trailer!!.map { it.first }, section.isOpen)
            }
        } else {
            sectionsAdapter.removeTrailerSection()
        }

        section = this.sections.find { InfoSectionType.fromString(it.type) == InfoSectionType.PROFILE }
        if (section != null && section.isVisible) {
            if (unitModel.profileFields.isNullOrEmpty().not()) {
                sectionsAdapter.updateProfile(unitModel.profileFields!!, section.isOpen)
            }
        } else {
            sectionsAdapter.removeProfileSection()
        }

        section = this.sections.find { InfoSectionType.fromString(it.type) == InfoSectionType.DRIVERS }
        if (section != null && section.isVisible) {
            if (unitModel.drivers.isNullOrEmpty().not()) {
                sectionsAdapter.updateDrivers(unitModel.drivers!!, section.isOpen)
            }
        } else {
            sectionsAdapter.removeDriversSection()
        }

        section = this.sections.find { InfoSectionType.fromString(it.type) == InfoSectionType.ALTITUDE }
        if (section != null && section.isVisible) {
            // A missing measure system is passed as 0, and a missing position or altitude gives 0.
            sectionsAdapter.setAltitude(distanceFormat(unitModel.userMeasureSystem
                    ?: 0, unitModel.position?.altitude?.toInt() ?: 0, activity!!.applicationContext))
        } else {
            sectionsAdapter.removeAltitudeSection()
        }

        section = this.sections.find { InfoSectionType.fromString(it.type) == InfoSectionType.SATELLITES }
        if (section != null && section.isVisible) {
            // With no position the count shows as 0.
            sectionsAdapter.setSatellites("${unitModel.position?.satellitesCount ?: 0}")
        } else {
            sectionsAdapter.removeSatelliteSection()
        }
    }

    // Sensor events refresh or remove the sensors section, then the tooltip is tried again because
    // the content may have grown.
    override fun onUpdateSensorsInfo(events: List<UnitEvent>) {
        val section = this.sections.find { InfoSectionType.fromString(it.type) == InfoSectionType.SENSORS }
        if (section != null && section.isVisible) {
            sectionsAdapter.updateSensorsInfo(events, section.isOpen)
        } else {
            sectionsAdapter.removeSensorsSection()
        }
        showTooltipIfNeeded()
    }

    // Codes 0 and 3 count as kilometres and 1 and 2 as miles. A unit in 1 with a user in 0 has its
    // mileage run through convertMilesToKm before the km suffix is added. A null mileage becomes
    // 0.
    private fun getFormattedDistance(unitModel: UnitModel, resources: Resources): String {
        var distance = unitModel.mileageCounter ?: 0L
        var format = StringBuilder()
        val userMeasureSystem = unitModel.userMeasureSystem
        val measureSystem = unitModel.measureSystem
        val isUserInKm = userMeasureSystem == 0 || userMeasureSystem == 3
        val isUserInMiles = userMeasureSystem == 1 || userMeasureSystem == 2
        val isUnitInMiles = measureSystem == 1 || measureSystem == 2
        val isUnitInKm = measureSystem == 0 || measureSystem == 3

        // Convert the mileage when the unit's measure system differs from the user's one
        if (measureSystem != userMeasureSystem) {
            if (isUserInKm && isUnitInMiles) {
                distance = distance.convertMilesToKm()
            } else if (isUnitInKm && isUserInMiles) {
                distance = distance.convertKmToMiles()
            }
        }
        // Only user codes 0 and 3 get km; any other code, null included, gets mi.
        format.append(distance).append(" ").append(resources.getString(if (isUserInKm) R.string.km else R.string.mi))
        return format.toString()
    }

    // Only arms the flag; the tooltip appears later from showTooltipIfNeeded, once content has
    // loaded.
    override fun showTooltip() {
        isNeedToShowTooltip = true
    }

    private fun showTooltipIfNeeded() {
        // The first call builds the tooltip anchored on the settings button. Hiding it tells the
        // presenter not to show it again and clears the flag.
        if (isNeedToShowTooltip && tooltip == null) {
            presenter.logTooltipShow()
            tooltip = Tooltip.on(activity!!, view!!, view!!.sectionSettings)
                    .text(resources!!.getString(R.string.info_section_alert))
                    .onHide {
                        presenter.doNotShowTooltip()
                        isNeedToShowTooltip = false
                    }
            // The 300 ms delay lets the list lay out before scrolling to the bottom, where the
            // settings button sits, and showing the tooltip. If the view is gone by then, nothing
            // happens.
            view?.content?.postDelayed({
                view?.content?.fullScroll(View.FOCUS_DOWN)
                tooltip?.show()
            }, 300)

        } else if (isNeedToShowTooltip) {
            // Later calls while the flag is still set only scroll down again, keeping the anchor
            // visible as content grows.
            view?.content?.postDelayed({
                view?.content?.fullScroll(View.FOCUS_DOWN)
            }, 300)
        }
    }
}
