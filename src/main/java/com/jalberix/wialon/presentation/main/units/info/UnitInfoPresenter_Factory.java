/*
 * Builds UnitInfoPresenter objects for dependency injection from nine providers, one for each
 * presenter constructor argument, following the same flow as the units list factory. The providers
 * are stored at construction, and get() reads a value from each one in constructor order and hands
 * them to newInstance. newInstance always calls the presenter constructor, so each get() returns a
 * new presenter. The factory caches nothing.
 */
package com.jalberix.wialon.presentation.main.units.info;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.GetHardwareType;
import com.jalberix.wialon.domain.interactor.GetUnitWithState;
import com.jalberix.wialon.domain.interactor.IsNeedToShowInfoTooltip;
import com.jalberix.wialon.domain.interactor.SetDoNotShowInfoTooltip;
import com.jalberix.wialon.domain.interactor.SetInfoSections;
import com.jalberix.wialon.domain.interactor.UnitInfoInitialization;
import com.jalberix.wialon.domain.interactor.UpdateSensorsInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitInfoPresenter_Factory implements Factory<UnitInfoPresenter> {
  /**
   * Each provider is final and read only inside get(), so replacing a binding means passing a
   * different provider when the factory is created.
   */
  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<GetUnitWithState> getUnitProvider;

  private final Provider<UpdateSensorsInfo> updateSensorsInfoProvider;

  private final Provider<GetHardwareType> getHardwareProvider;

  /**
   * The field name and the type name differ here. Both map to the unitInfoInitialization
   * constructor parameter, which is the fifth argument.
   */
  private final Provider<UnitInfoInitialization> prepareUnitInfoProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<SetInfoSections> setInfoSectionsProvider;

  private final Provider<IsNeedToShowInfoTooltip> isNeedToShowInfoTooltipProvider;

  private final Provider<SetDoNotShowInfoTooltip> setDoNotShowInfoTooltipProvider;

  /**
   * Storing the providers without calling them delays dependency resolution until the first get(),
   * and each later call resolves again.
   */
  public UnitInfoPresenter_Factory(Provider<EventSubscriber> subscriberProvider,
      Provider<GetUnitWithState> getUnitProvider,
      Provider<UpdateSensorsInfo> updateSensorsInfoProvider,
      Provider<GetHardwareType> getHardwareProvider,
      Provider<UnitInfoInitialization> prepareUnitInfoProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<SetInfoSections> setInfoSectionsProvider,
      Provider<IsNeedToShowInfoTooltip> isNeedToShowInfoTooltipProvider,
      Provider<SetDoNotShowInfoTooltip> setDoNotShowInfoTooltipProvider) {
    this.subscriberProvider = subscriberProvider;
    this.getUnitProvider = getUnitProvider;
    this.updateSensorsInfoProvider = updateSensorsInfoProvider;
    this.getHardwareProvider = getHardwareProvider;
    this.prepareUnitInfoProvider = prepareUnitInfoProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.setInfoSectionsProvider = setInfoSectionsProvider;
    this.isNeedToShowInfoTooltipProvider = isNeedToShowInfoTooltipProvider;
    this.setDoNotShowInfoTooltipProvider = setDoNotShowInfoTooltipProvider;
  }

  @Override
  public UnitInfoPresenter get() {
    // The argument order must match the UnitInfoPresenter constructor. All nine types are
    // distinct, so a reordering would fail to compile rather than swap dependencies silently.
    return newInstance(subscriberProvider.get(), getUnitProvider.get(), updateSensorsInfoProvider.get(), getHardwareProvider.get(), prepareUnitInfoProvider.get(), analyticsPostEventProvider.get(), setInfoSectionsProvider.get(), isNeedToShowInfoTooltipProvider.get(), setDoNotShowInfoTooltipProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same nine providers in the same order.
   */
  public static UnitInfoPresenter_Factory create(Provider<EventSubscriber> subscriberProvider,
      Provider<GetUnitWithState> getUnitProvider,
      Provider<UpdateSensorsInfo> updateSensorsInfoProvider,
      Provider<GetHardwareType> getHardwareProvider,
      Provider<UnitInfoInitialization> prepareUnitInfoProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<SetInfoSections> setInfoSectionsProvider,
      Provider<IsNeedToShowInfoTooltip> isNeedToShowInfoTooltipProvider,
      Provider<SetDoNotShowInfoTooltip> setDoNotShowInfoTooltipProvider) {
    return new UnitInfoPresenter_Factory(subscriberProvider, getUnitProvider, updateSensorsInfoProvider, getHardwareProvider, prepareUnitInfoProvider, analyticsPostEventProvider, setInfoSectionsProvider, isNeedToShowInfoTooltipProvider, setDoNotShowInfoTooltipProvider);
  }

  /**
   * Direct construction path for callers that already hold the nine dependencies. It does no null
   * checks of its own.
   */
  public static UnitInfoPresenter newInstance(EventSubscriber subscriber, GetUnitWithState getUnit,
      UpdateSensorsInfo updateSensorsInfo, GetHardwareType getHardwareType,
      UnitInfoInitialization unitInfoInitialization, AnalyticsPostEvent analyticsPostEvent,
      SetInfoSections setInfoSections, IsNeedToShowInfoTooltip isNeedToShowInfoTooltip,
      SetDoNotShowInfoTooltip setDoNotShowInfoTooltip) {
    return new UnitInfoPresenter(subscriber, getUnit, updateSensorsInfo, getHardwareType, unitInfoInitialization, analyticsPostEvent, setInfoSections, isNeedToShowInfoTooltip, setDoNotShowInfoTooltip);
  }
}
