package com.jalberix.wialon.di.component

/**
 * What ActivityComponent gives the units screens.
 */
interface UnitsComponent
