/*
 * Lists the items a report template can run over and hands the tapped one to the reports screen
 * that opened it. The template travels in the args bundle, and the presenter loads items for it
 * once attached. The loaded list replaces the adapter's contents. The reports screen is held as
 * the target controller, so a choice reaches it, and then this screen pops itself.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.support._inflate

/**
 * The items a report template can run over; a tap chooses one on the reports screen and closes.
 */
class ItemsController(args: Bundle) : BaseController<ItemsContract.ContractView, ItemsContract.Presenter>(args),
    ItemsContract.ContractView {

    /**
     * Puts the template in the args so it can be read back later, and keeps the opener as the
     * target.
     */
    constructor(template: TemplateModel, target: ReportsController) : this(bundleOf(TEMPLATE to template)) {
        targetController = target
    }

    private val adapter = ItemsAdapter()

    override fun createPresenter(): ItemsContract.Presenter = component.itemsPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        container._inflate(R.layout.controller_report_items).apply {
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { router.popController(this@ItemsController) }
            findViewById<RecyclerView>(R.id.itemsList).let {
                it.layoutManager = LinearLayoutManager(context)
                it.adapter = adapter
            }
        }

    override fun onPresenterAttached() {
        // The template is read back from the args bundle, where the secondary constructor put it.
        presenter.loadItems(args.getSerializable(TEMPLATE) as TemplateModel)
    }

    override fun onItemsLoaded(items: List<ItemModel>) {
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    private fun choose(item: ItemModel) {
        (targetController as? ReportsController)?.selectItem(item)
        router.popController(this)
    }

    inner class ItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var items: List<ItemModel> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            TextView(parent.context).apply {
                // Rows are plain text views; the padding is in pixels and the text size in sp.
                setPadding(48, 36, 48, 36)
                textSize = 17f
            }) {}

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as TextView).text = item.name
            // The listener is set on each bind, so a reused row chooses the item it currently
            // shows.
            holder.itemView.setOnClickListener { choose(item) }
        }
    }

    companion object {
        private const val TEMPLATE = "template"
    }
}
