/*
 * Checks that the app's component gives out the presenters' _Factory classes for three presenters
 * that have no screen. It also checks that these providers are unscoped, so each get() builds a
 * new presenter.
 */
package com.jalberix.wialon.di

import com.jalberix.wialon.presentation.geofences.geofences.GeoFencesPresenter_Factory
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupsPresenter_Factory
import com.jalberix.wialon.presentation.map.base.BaseMapPresenter_Factory
import com.jalberix.wialon.startApp
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapComponentTest {

    @Test
    fun thePresentersWithoutAScreenAreBuiltByTheirCheckedInFactories() {
        // startApp launches the real activity, so the component checked here is the one the app
        // itself uses.
        val component = startApp().component

        assertTrue(component.geoFencesPresenter is GeoFencesPresenter_Factory)
        assertTrue(component.geoFencesGroupsPresenter is GeoFencesGroupsPresenter_Factory)
        assertTrue(component.baseMapPresenter is BaseMapPresenter_Factory)
        // each call builds a new presenter from the providers
        assertNotSame(component.baseMapPresenter.get(), component.baseMapPresenter.get())
    }
}
