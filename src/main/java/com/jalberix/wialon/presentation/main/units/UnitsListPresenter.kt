/*
 * Loads units with their states, maps them to UnitModel sorted by name and keeps them current.
 * loadUnits subscribes reload to UNIT_UPDATE and to session restore, then starts a main-thread
 * loop that runs ListenEvents every LISTEN_PERIOD_MS. destroy stops that loop before the base
 * class drops the subscriptions. Each result reaches the view only if one is attached.
 */
package com.jalberix.wialon.presentation.main.units

import android.os.Handler
import android.os.Looper
import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AddNewUnits
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.ClearNewUnits
import com.jalberix.wialon.domain.interactor.GetUnitsWithStates
import com.jalberix.wialon.domain.interactor.IsNewUnitsAvailable
import com.jalberix.wialon.domain.interactor.ListenEvents
import com.jalberix.wialon.domain.interactor.item.AddUnitsIfMonitoringListIsEmpty
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.mapper.toPresentation
import javax.inject.Inject

/**
 * The units with their states, sorted by name; reloaded on UNIT_UPDATE, which ListenEvents sends
 * when a check (every LISTEN_PERIOD_MS) finds the units changed on the server.
 */
class UnitsListPresenter @Inject constructor(
    private val getUnits: GetUnitsWithStates,
    updateMonitoringUnits: UpdateSessionItems,
    subscriber: EventSubscriber,
    itemRepository: ItemRepository,
    appNavigator: AppNavigator,
    intentNavigator: IntentNavigator,
    private val listenEvents: ListenEvents,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val isReportExecuting: IsReportExecuting,
    isNewUnitsAvailable: IsNewUnitsAvailable,
    addNewUnits: AddNewUnits,
    clearNewUnits: ClearNewUnits,
    addUnitsIfMonitoringListIsEmpty: AddUnitsIfMonitoringListIsEmpty
) : BaseMvpPresenter<UnitsListContract.ContractView>(subscriber), UnitsListContract.Presenter {

    /**
     * The handler is bound to the main looper, so ListenEvents is started from the UI thread on
     * each round.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val listen = object : Runnable {
        override fun run() {
            listenEvents.execute()
            // Reposting itself makes a loop: one check, then the next one 10,000 ms later, until
            // removeCallbacks stops it.
            handler.postDelayed(this, LISTEN_PERIOD_MS)
        }
    }

    override fun loadUnits() {
        subscribe(Event.UNIT_UPDATE) { reload() }
        setOnSessionRestored { reload() }
        // Removing the callback first keeps a single loop when loadUnits runs again on a later
        // attach. The first check comes one period after loading, not at once.
        handler.removeCallbacks(listen)
        handler.postDelayed(listen, LISTEN_PERIOD_MS)
        // Progress is shown only for the initial load; reloads from events replace the list
        // without it. The view hides progress in showUnits or showError.
        ifViewAttached { it.showProgress(true) }
        reload()
    }

    private fun reload() {
        getUnits.execute { either ->
            either.either({ ifViewAttached { it.showError() } }, { units ->
                val comparator = NaturalOrderComparator()
                // Each pair's first item is mapped, together with its second, into a UnitModel,
                // and the models are sorted by name with NaturalOrderComparator.
                val models = units.map { it.first.toPresentation(it.second) }.sortedWith { a, b -> comparator.compare(a.name, b.name) }
                ifViewAttached { it.showUnits(models) }
            })
        }
    }

    override fun isReportExecuting(): Boolean = isReportExecuting.execute()

    override fun logUnitAction(action: String) {
        // The analytics result is ignored, since the callback is empty.
        analyticsPostEvent.params(AnalyticsEvent("unit_menu_action", "action", action)).execute { }
    }

    override fun destroy() {
        // The loop is stopped here, because the handler outlives the presenter and would keep
        // reposting.
        handler.removeCallbacks(listen)
        super.destroy()
    }

    companion object {
        const val LISTEN_PERIOD_MS = 10_000L
    }
}
