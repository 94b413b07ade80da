/*
 * Declares the MVP pair for the report item picker: items are loaded for a template and passed to
 * the view.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface ItemsContract {

    interface ContractView : MvpView {
        fun onItemsLoaded(items: List<ItemModel>)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadItems(selectedTemplate: TemplateModel?)
    }
}
