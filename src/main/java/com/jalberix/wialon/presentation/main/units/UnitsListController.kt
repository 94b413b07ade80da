/*
 * Hosts the searchable units list. The adapter shows and filters UnitModel rows, and the presenter
 * feeds it through showUnits. Each presenter attach starts or restarts loading. openAction routes
 * taps and menu choices to a full-screen edit or info controller, or to
 * RootController.showReports.
 */
package com.jalberix.wialon.presentation.main.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.main.units.info.UnitInfoController
import com.jalberix.wialon.presentation.main.units.unitedit.UnitEditController
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible

/**
 * The units tab: a search field over the list of units. A tap opens the unit's info; an action of
 * the unit's menu comes as its item id.
 */
class UnitsListController : BaseController<UnitsListContract.ContractView, UnitsListContract.Presenter>(),
    UnitsListContract.ContractView {

    /**
     * Lives only as long as the view: it is made in onCreateView and nulled in onDestroyView, so
     * the null-safe calls elsewhere do nothing while there is no view.
     */
    private var adapter: UnitsListAdapter? = null

    override fun createPresenter(): UnitsListContract.Presenter = component.unitsListPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        container._inflate(R.layout.controller_units_list).apply {
            val list = findViewById<RecyclerView>(R.id.unitsList)
            list.layoutManager = LinearLayoutManager(context)
            adapter = UnitsListAdapter(list, object : OnItemClickListener<UnitModel> {
                override fun onItemClick(item: UnitModel, v: View, position: Int) = openAction(item, position)
            })
            list.adapter = adapter
            // Each text change re-filters the adapter with the field's current text.
            findViewById<EditText>(R.id.search).doAfterTextChanged { adapter?.filter?.filter(it?.toString()) }
        }

    override fun onPresenterAttached() {
        // The adapter gets the presenter before loading starts. loadUnits may run on every attach,
        // because the presenter replaces its subscriptions and its polling callback rather than
        // adding more.
        adapter?.unitListPresenter = presenter
        presenter.loadUnits()
    }

    override fun onDestroyView(view: View) {
        adapter = null
        super.onDestroyView(view)
    }

    private fun openAction(unit: UnitModel, action: Int) {
        // The adapter's position argument is read as a menu item id: rename and report match their
        // ids, and any other value opens the unit's info.
        when (action) {
            R.id.unitRename -> {
                presenter.logUnitAction("rename")
                showFullScreen(UnitEditController(unit))
            }
            // Reports need a RootController parent; under any other parent the cast yields null
            // and nothing opens.
            R.id.unitReport -> {
                presenter.logUnitAction("report")
                (parentController as? RootController)?.showReports(unit.id)
            }
            else -> {
                showFullScreen(UnitInfoController(unit.id, unit.name))
            }
        }
    }

    override fun showUnits(units: List<UnitModel>) {
        showProgress(false)
        // The empty text is reset on each update, because showError may have replaced it with the
        // load-failure message.
        view?.findViewById<TextView>(R.id.emptyText)?.setText(R.string.no_units)
        view?.let { setVisible(units.isEmpty(), it.findViewById<TextView>(R.id.emptyText)) }
        adapter?.update(units)
    }

    override fun showProgress(show: Boolean) {
        // Only the progress bar is toggled; the list and the empty text are left as they are.
        view?.let { setVisible(show, it.findViewById<ProgressBar>(R.id.progressBar)) }
    }

    override fun showError() {
        showProgress(false)
        view?.let {
            it.findViewById<TextView>(R.id.emptyText).setText(R.string.units_not_loaded)
            setVisible(true, it.findViewById<TextView>(R.id.emptyText))
        }
    }
}
