package com.jalberix.wialon.di.component

/**
 * What ActivityComponent gives the reports screens.
 */
interface ReportsComponent
