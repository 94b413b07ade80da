/*
 * Drives the unit info screen by chaining use cases: it loads a unit's info sections, then the
 * unit with its state, then its hardware model when it has one, and hands the results to the view
 * only while it is attached. It also refreshes sensors, counters and profile on unit-update events
 * through one subscription, whose id is kept in a field. Other methods check whether to show an
 * info tooltip, record that it should no longer show, and post analytics events.
 * disableUnitsUpdateNotification removes the subscription that receiveUnitsUpdateNotification
 * created, and destroy calls it after the base cleanup.
 */
package com.jalberix.wialon.presentation.main.units.info

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.GetHardwareType
import com.jalberix.wialon.domain.interactor.GetUnitWithState
import com.jalberix.wialon.domain.interactor.IsNeedToShowInfoTooltip
import com.jalberix.wialon.domain.interactor.SetDoNotShowInfoTooltip
import com.jalberix.wialon.domain.interactor.SetInfoSections
import com.jalberix.wialon.domain.interactor.UnitInfoInitialization
import com.jalberix.wialon.domain.interactor.UpdateSensorsInfo
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.e
import javax.inject.Inject

class UnitInfoPresenter @Inject
constructor(private val subscriber: EventSubscriber,
            private val getUnit: GetUnitWithState,
            private val updateSensorsInfo: UpdateSensorsInfo,
            private val getHardware: GetHardwareType,
            private val prepareUnitInfo: UnitInfoInitialization,
            private val analyticsPostEvent: AnalyticsPostEvent,
            private val setInfoSections: SetInfoSections,
            private val isNeedToShowInfoTooltip: IsNeedToShowInfoTooltip,
            private val setDoNotShowInfoTooltip: SetDoNotShowInfoTooltip)
    : BaseMvpPresenter<UnitInfoContract.ContractView>(subscriber),
        UnitInfoContract.Presenter {
    private var firstStart = true
    // An empty value means no UNIT_UPDATE subscription is active; otherwise it holds the id from
    // subscriber.subscribe, which is needed to unsubscribe.
    private var subscriberUnitUpdateId = ""

    override fun updateOpenStateSections(type: String, isOpen: Boolean) {
        setInfoSections.changeState(type, isOpen).execute {}
    }

    override fun loadSections(unitId: Long, afterSessionRestore: Boolean) {
        // A session restore and an INFO_SECTIONS_UPDATE event both rerun this whole chain for the
        // same unitId, with afterSessionRestore set to true.
        setOnSessionRestored { loadSections(unitId, true) }
        subscribe(Event.INFO_SECTIONS_UPDATE) { loadSections(unitId, true) }

        prepareUnitInfo.params(unitId, afterSessionRestore)
                .execute {
                    // If initialization fails, nothing reaches the view. On success the sections
                    // are held until the unit arrives, so onSectionsLoaded gets both together.
                    it.either({}, { sections ->
                        getUnit.params(unitId).execute {
                            // The result is a pair: first is the domain unit and second is its
                            // state, and both go into toPresentation.
                            it.either({ e("Get unit Failure") }, { unit ->
                                if (unit.first.hardware != null) {
                                    // When the unit has hardware, the sections and the hardware
                                    // model are delivered together. If the hardware load fails,
                                    // only an error is logged and onSectionsLoaded is not called
                                    // either.
                                    getHardware.params(unit.first.hardware!!)
                                            .execute {
                                                it.either({ e("Load Hardware Failure") }, { hardwareModel ->
                                                    ifViewAttached {
                                                        it.onSectionsLoaded(unit.first.toPresentation(unit.second), sections)
                                                        it.onHwLoaded(hardwareModel)
                                                    }
                                                })
                                            }
                                } else {
                                    // Without hardware the sections are still shown, but
                                    // onHwLoaded is never called.
                                    ifViewAttached {
                                        it.onSectionsLoaded(unit.first.toPresentation(unit.second), sections)
                                    }
                                }
                            })
                        }
                    })
                }
    }

    override fun checkIsNeedToShowTooltip() {
        isNeedToShowInfoTooltip.execute {
            it.either({}, { isNeedToShow ->
                ifViewAttached {
                    // A false result leaves the view untouched.
                    if (isNeedToShow) it.showTooltip()
                }
            })
        }
    }

    override fun doNotShowTooltip() {
        setDoNotShowInfoTooltip.execute {}
    }

    override fun logTooltipShow() {
        analyticsPostEvent.params(AnalyticsEvent("promo_info"))
                .execute {}
    }

    override fun logShowInfoSectionEvent() {
        analyticsPostEvent.params(AnalyticsEvent("unit_info_visibility", "source", "from_unit"))
                .execute {}
    }

    // Runs the same fetch as updateCountersAndProfile but reports through onUpdateUnit. The
    // event-driven refresh uses onUnitUpdated instead.
    override fun getUnit(unitId: Long) {
        getUnit.params(unitId).execute {
            it.either({}, { unit ->
                ifViewAttached { it.onUpdateUnit(unit.first.toPresentation(unit.second)) }
            })
        }
    }

    private fun updateCountersAndProfile(unitId: Long) {
        getUnit.params(unitId).execute {
            it.either({}, { unit ->
                ifViewAttached { it.onUnitUpdated(unit.first.toPresentation(unit.second)) }
            })
        }
    }

    private fun updateSensorsInfo(id: Long) {
        updateSensorsInfo.params(id).execute {
            // This is cleared on both success and failure, before the result is checked.
            firstStart = false
            it.either({}, { events ->
                ifViewAttached { it.onUpdateSensorsInfo(events) }
            })
        }
    }

    override fun receiveUnitsUpdateNotification(id: Long) {
        // The sensors refresh on every call, even when a subscription already exists.
        updateSensorsInfo(id)
        // Subscribe to unit updates only once until notifications are disabled
        if (subscriberUnitUpdateId.isEmpty()) {
            // The lambda captures the id from the first call. A later call with another id
            // refreshes that id once, while events keep refreshing the first id until
            // notifications are disabled.
            subscriberUnitUpdateId = subscriber.subscribe(Event.UNIT_UPDATE) {
                updateSensorsInfo(id)
                updateCountersAndProfile(id)
            }
        }
    }

    override fun disableUnitsUpdateNotification() {
        subscriber.unsubscribe(subscriberUnitUpdateId)
        // Resetting to empty lets the next receiveUnitsUpdateNotification subscribe again.
        subscriberUnitUpdateId = ""
    }

    override fun destroy() {
        super.destroy()
        // Runs after the base teardown so the unit-update subscription is also released.
        disableUnitsUpdateNotification()
    }

    override fun postAnalyticsSectionEvent(name: String) {
        // The section name passed in becomes the value of the "section" parameter.
        analyticsPostEvent.params(AnalyticsEvent("path_unit_check_info", "section", name))
                .execute {}
    }
}
