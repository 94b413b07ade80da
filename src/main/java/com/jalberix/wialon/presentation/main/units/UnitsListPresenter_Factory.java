/*
 * Builds UnitsListPresenter objects for dependency injection from thirteen providers, one for each
 * presenter constructor argument. The constructor or the static create method stores the
 * providers. Each get() call then asks every provider for a value and passes the values to
 * newInstance, which calls the presenter constructor. The factory keeps no state beyond its final
 * provider fields and caches nothing. Every get() therefore returns a new presenter, and whether
 * the dependencies inside it are shared depends only on what each provider returns.
 */
package com.jalberix.wialon.presentation.main.units;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AddNewUnits;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.ClearNewUnits;
import com.jalberix.wialon.domain.interactor.GetUnitsWithStates;
import com.jalberix.wialon.domain.interactor.IsNewUnitsAvailable;
import com.jalberix.wialon.domain.interactor.ListenEvents;
import com.jalberix.wialon.domain.interactor.item.AddUnitsIfMonitoringListIsEmpty;
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems;
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The type argument of Factory ties this class to UnitsListPresenter, so an injector holding it
 * can request presenters without knowing their constructor.
 */
public final class UnitsListPresenter_Factory implements Factory<UnitsListPresenter> {
  /**
   * Every provider field is assigned once in the constructor and read only in get(), so a
   * presenter's dependencies are looked up at build time, not when the factory is made.
   */
  private final Provider<GetUnitsWithStates> getUnitsProvider;

  private final Provider<UpdateSessionItems> updateMonitoringUnitsProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<IntentNavigator> intentNavigatorProvider;

  private final Provider<ListenEvents> listenEventsProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<IsReportExecuting> isReportExecutingProvider;

  private final Provider<IsNewUnitsAvailable> isNewUnitsAvailableProvider;

  private final Provider<AddNewUnits> addNewUnitsProvider;

  private final Provider<ClearNewUnits> clearNewUnitsProvider;

  private final Provider<AddUnitsIfMonitoringListIsEmpty> addUnitsIfMonitoringListIsEmptyProvider;

  /**
   * Providers are stored without calling them, so building the factory resolves nothing, and a
   * provider whose dependency is not ready yet can still be passed here.
   */
  public UnitsListPresenter_Factory(Provider<GetUnitsWithStates> getUnitsProvider,
      Provider<UpdateSessionItems> updateMonitoringUnitsProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<ItemRepository> itemRepositoryProvider, Provider<AppNavigator> appNavigatorProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<ListenEvents> listenEventsProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<IsReportExecuting> isReportExecutingProvider,
      Provider<IsNewUnitsAvailable> isNewUnitsAvailableProvider,
      Provider<AddNewUnits> addNewUnitsProvider, Provider<ClearNewUnits> clearNewUnitsProvider,
      Provider<AddUnitsIfMonitoringListIsEmpty> addUnitsIfMonitoringListIsEmptyProvider) {
    this.getUnitsProvider = getUnitsProvider;
    this.updateMonitoringUnitsProvider = updateMonitoringUnitsProvider;
    this.subscriberProvider = subscriberProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.appNavigatorProvider = appNavigatorProvider;
    this.intentNavigatorProvider = intentNavigatorProvider;
    this.listenEventsProvider = listenEventsProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.isReportExecutingProvider = isReportExecutingProvider;
    this.isNewUnitsAvailableProvider = isNewUnitsAvailableProvider;
    this.addNewUnitsProvider = addNewUnitsProvider;
    this.clearNewUnitsProvider = clearNewUnitsProvider;
    this.addUnitsIfMonitoringListIsEmptyProvider = addUnitsIfMonitoringListIsEmptyProvider;
  }

  @Override
  public UnitsListPresenter get() {
    // Java evaluates arguments left to right, so the providers are queried in constructor order,
    // from getUnits through addUnitsIfMonitoringListIsEmpty. A provider that throws stops the call
    // before any presenter is built. The thirteen types all differ, so an argument placed in the
    // wrong position fails to compile.
    return newInstance(getUnitsProvider.get(), updateMonitoringUnitsProvider.get(), subscriberProvider.get(), itemRepositoryProvider.get(), appNavigatorProvider.get(), intentNavigatorProvider.get(), listenEventsProvider.get(), analyticsPostEventProvider.get(), isReportExecutingProvider.get(), isNewUnitsAvailableProvider.get(), addNewUnitsProvider.get(), clearNewUnitsProvider.get(), addUnitsIfMonitoringListIsEmptyProvider.get());
  }

  /**
   * Does the same as the public constructor and takes the same arguments in the same order. It
   * gives callers a static way to get the factory.
   */
  public static UnitsListPresenter_Factory create(
      Provider<GetUnitsWithStates> getUnitsProvider,
      Provider<UpdateSessionItems> updateMonitoringUnitsProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<ItemRepository> itemRepositoryProvider, Provider<AppNavigator> appNavigatorProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<ListenEvents> listenEventsProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<IsReportExecuting> isReportExecutingProvider,
      Provider<IsNewUnitsAvailable> isNewUnitsAvailableProvider,
      Provider<AddNewUnits> addNewUnitsProvider, Provider<ClearNewUnits> clearNewUnitsProvider,
      Provider<AddUnitsIfMonitoringListIsEmpty> addUnitsIfMonitoringListIsEmptyProvider) {
    return new UnitsListPresenter_Factory(getUnitsProvider, updateMonitoringUnitsProvider, subscriberProvider, itemRepositoryProvider, appNavigatorProvider, intentNavigatorProvider, listenEventsProvider, analyticsPostEventProvider, isReportExecutingProvider, isNewUnitsAvailableProvider, addNewUnitsProvider, clearNewUnitsProvider, addUnitsIfMonitoringListIsEmptyProvider);
  }

  /**
   * Callers that already have built dependencies can use this instead of get() and skip the
   * providers. Nothing is checked here, so a null argument goes straight to the presenter
   * constructor.
   */
  public static UnitsListPresenter newInstance(GetUnitsWithStates getUnits,
      UpdateSessionItems updateMonitoringUnits, EventSubscriber subscriber,
      ItemRepository itemRepository, AppNavigator appNavigator, IntentNavigator intentNavigator,
      ListenEvents listenEvents, AnalyticsPostEvent analyticsPostEvent,
      IsReportExecuting isReportExecuting, IsNewUnitsAvailable isNewUnitsAvailable,
      AddNewUnits addNewUnits, ClearNewUnits clearNewUnits,
      AddUnitsIfMonitoringListIsEmpty addUnitsIfMonitoringListIsEmpty) {
    return new UnitsListPresenter(getUnits, updateMonitoringUnits, subscriber, itemRepository, appNavigator, intentNavigator, listenEvents, analyticsPostEvent, isReportExecuting, isNewUnitsAvailable, addNewUnits, clearNewUnits, addUnitsIfMonitoringListIsEmpty);
  }
}
