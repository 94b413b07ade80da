/*
 * Fills the two dependency fields of an existing UnitEditController instead of constructing one.
 * injectMembers reads each provider once per call and assigns the values in order, first
 * updateUnitName and then analyticsPostEvent. Each field can also be set alone through its static
 * inject method.
 */
package com.jalberix.wialon.presentation.main.units.unitedit;

import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.item.UpdateUnitName;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnitEditController_MembersInjector implements MembersInjector<UnitEditController> {
  private final Provider<UpdateUnitName> updateUnitNameProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  public UnitEditController_MembersInjector(Provider<UpdateUnitName> updateUnitNameProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    this.updateUnitNameProvider = updateUnitNameProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
  }

  public static MembersInjector<UnitEditController> create(
      Provider<UpdateUnitName> updateUnitNameProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    // Returned as the MembersInjector interface, so callers depend only on injectMembers.
    return new UnitEditController_MembersInjector(updateUnitNameProvider, analyticsPostEventProvider);
  }

  @Override
  public void injectMembers(UnitEditController instance) {
    // A provider that throws here leaves the instance partly filled, since updateUnitName is
    // assigned before analyticsPostEvent is resolved.
    injectUpdateUnitName(instance, updateUnitNameProvider.get());
    injectAnalyticsPostEvent(instance, analyticsPostEventProvider.get());
  }

  public static void injectUpdateUnitName(UnitEditController instance,
      UpdateUnitName updateUnitName) {
    // The field is assigned directly, so it must stay visible to this package and not be private.
    instance.updateUnitName = updateUnitName;
  }

  public static void injectAnalyticsPostEvent(UnitEditController instance,
      AnalyticsPostEvent analyticsPostEvent) {
    instance.analyticsPostEvent = analyticsPostEvent;
  }
}
