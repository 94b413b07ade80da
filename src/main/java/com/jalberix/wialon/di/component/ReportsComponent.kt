/*
 * Provision methods for the reports screens' two presenters, resolved by ActivityComponent, which
 * extends this interface.
 */
package com.jalberix.wialon.di.component

import com.jalberix.wialon.presentation.reports.ItemsPresenter
import com.jalberix.wialon.presentation.reports.ReportsPresenter

/**
 * What ActivityComponent gives the reports screens.
 */
interface ReportsComponent {

    val reportsPresenter: ReportsPresenter

    val itemsPresenter: ItemsPresenter
}
