/*
 * Shows units as rows in a RecyclerView and narrows them by a case-insensitive name search. The
 * full list stored by update is kept apart from the shown subset, which is what rows are bound
 * from. When a query is active, update reruns the Filter so fresh data stays narrowed.
 * publishResults then swaps in the result and scrolls to the top only when the query itself
 * changed. Each row posts an analytics event and opens an action menu on long tap or on its menu
 * button; menu picks reach the click listener with the chosen item id.
 */
package com.jalberix.wialon.presentation.main.units

import android.text.SpannableStringBuilder
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.App
import com.jalberix.wialon.di.component.ViewComponent
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.common.showUnitInfoActions
import javax.inject.Inject

class UnitsListAdapter(
    private val recyclerView: RecyclerView,
    onItemClickListener: OnItemClickListener<UnitModel>
) : RecyclerView.Adapter<UnitsListAdapter.ViewHolder>(), Filterable {
    /**
     * Holds the full list from the last update call; the filter always searches this list.
     */
    private var units: List<UnitModel> = emptyList()
    /**
     * Holds the subset bound to rows; getItemCount, getItemId and onBindViewHolder all index into
     * it, never into units.
     */
    private var shownUnits: List<UnitModel> = emptyList()

    private val onItemClickListener: OnItemClickListener<UnitModel>? = onItemClickListener

    lateinit var unitListPresenter: UnitsListContract.Presenter

    @Inject
    lateinit var analyticsPostEvent: AnalyticsPostEvent

    /**
     * Set in performFiltering only when the query differs from the last one, and cleared in
     * publishResults. A refresh through update with the same query therefore keeps the scroll
     * position.
     */
    private var isFilterChanged = false
    /**
     * Holds the last query so update can reapply it to new data.
     */
    private var filteringChars: CharSequence? = null
    private val filter = object : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            // Typing "ab" then "abc" sets the flag, while update rerunning "abc" leaves it unset.
            if (filteringChars != charSequence) {
                isFilterChanged = true
            }
            filteringChars = charSequence
            val filterResults = FilterResults()
            // A null or empty query shows every unit.
            if (charSequence.isNullOrEmpty()) {
                filterResults.values = units
                filterResults.count = units.size
            } else {
                val filteredUnits = mutableListOf<UnitModel>()
                units.forEach {
                    // Both sides are lowercased, so the query "ru" matches a unit named "Truck".
                    if (it.name.lowercase().contains(charSequence.toString().lowercase())) {
                        filteredUnits.add(it)
                    }
                }
                filterResults.values = filteredUnits
                filterResults.count = filteredUnits.size
            }

            return filterResults
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // This cast holds because performFiltering puts a list in values on both branches.
            shownUnits = filterResults.values as List<UnitModel>
            notifyDataSetChanged()

            if (isFilterChanged) {
                isFilterChanged = false
                recyclerView.scrollToPosition(0)
            }
        }
    }

    var isReportExecuting = false

    val component: ViewComponent by lazy {
        App[recyclerView.context].component
            .createViewComponent()
            .build()
    }

    init {
        // This must run before any row posts analytics, because analyticsPostEvent is lateinit.
        // The component needs the RecyclerView's context.
        component.inject(this)
    }

    override fun getFilter(): Filter = filter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = UnitView(parent.context)
        return ViewHolder(view, onItemClickListener)
    }

    /**
     * The id comes from the unit, not the position, so it stays tied to the same unit whatever
     * filter is applied.
     */
    override fun getItemId(position: Int): Long = shownUnits[position].id

    override fun getItemCount(): Int = shownUnits.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(shownUnits[position])
    }

    fun update(units: List<UnitModel>) {
        this.units = units
        // Re-apply the active search, otherwise show everything
        if (!filteringChars.isNullOrEmpty()) {
            // Filtering runs asynchronously, so shownUnits and the notify call change later,
            // inside publishResults.
            filter.filter(filteringChars)
        } else {
            shownUnits = units
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(private val unitView: UnitView, onItemClickListener: OnItemClickListener<UnitModel>?) :
        RecyclerView.ViewHolder(unitView) {
        var unit: UnitModel? = null
        private var isClickable = true

        init {
            unitView.apply {
                // Ordinary taps pass 0 as the item id, and menu picks pass the menu item's id.
                // Taps are dropped when isClickable is false or when no listener was given.
                setOnClickListener { view ->
                    if (!this@ViewHolder.isClickable || onItemClickListener == null) return@setOnClickListener
                    onItemClickListener.onItemClick(unit!!, view, 0)
                }
                setOnLongClickListener {
                    analyticsPostEvent.params(AnalyticsEvent("unit_menu_open", "type", "longtap_list"))
                        .execute { }
                    showMenu()
                    true
                }
                setMenuClickListener {
                    analyticsPostEvent.params(AnalyticsEvent("unit_menu_open", "type", "button_list"))
                        .execute { }
                    showMenu()
                }
            }
        }

        private fun showMenu() {
            // The report option is offered only if the unit has report templates and the presenter
            // reports no running report. unitListPresenter must be assigned before any menu opens.
            showUnitInfoActions(
                unitView,
                unit!!.hasCommands,
                unit!!.hasReportTemplates && !unitListPresenter.isReportExecuting(),
                unit?.position != null
            ) {
                onItemClickListener?.onItemClick(unit!!, unitView, it.itemId)
                true
            }
        }

        fun bind(unit: UnitModel) {
            // Clear the address left over from a previously bound unit
            if (this.unit?.id != unit.id) {
                unitView.updateAddress(SpannableStringBuilder().append(""))
            }
            // The holder keeps the unit so that its click handlers act on whichever unit is
            // currently bound.
            this.unit = unit
            unitView.setUnitModel(unit)
            isClickable = true
        }
    }
}
