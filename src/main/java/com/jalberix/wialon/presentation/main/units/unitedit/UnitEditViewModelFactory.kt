/*
 * Builds the requested ViewModel by reflection. It calls the class's public constructor that takes
 * UpdateUnitName and AnalyticsPostEvent, passing in the stored instances.
 */
package com.jalberix.wialon.presentation.main.units.unitedit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.item.UpdateUnitName

class UnitEditViewModelFactory(
    private val updateUnitName: UpdateUnitName,
    private val analyticsPostEvent: AnalyticsPostEvent,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // If the requested class lacks that exact constructor, getConstructor throws
        // NoSuchMethodException.
        return modelClass.getConstructor(
            UpdateUnitName::class.java,
            AnalyticsPostEvent::class.java
        ).newInstance(updateUnitName, analyticsPostEvent)
    }
}
