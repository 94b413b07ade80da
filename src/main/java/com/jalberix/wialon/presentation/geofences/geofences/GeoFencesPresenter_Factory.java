/*
 * Supplies GeoFencesPresenter instances to Dagger from eleven providers, one for each constructor
 * argument. The constructor and create only store the providers, and nothing is resolved until
 * get. get asks each provider for its value in field order and hands the results to newInstance.
 * newInstance is the only place that calls the presenter constructor, so get and any caller that
 * already holds the dependencies build the presenter the same way. Each get call constructs a
 * fresh presenter, while whether its dependencies are shared depends on how each provider was
 * bound.
 */
package com.jalberix.wialon.presentation.geofences.geofences;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen;
import com.jalberix.wialon.domain.interactor.CanCreateGeoFencesNotification;
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences;
import com.jalberix.wialon.domain.interactor.geofence.ChangeGeoFenceVisibility;
import com.jalberix.wialon.domain.interactor.geofence.CopyGeoFence;
import com.jalberix.wialon.domain.interactor.geofence.DeleteGeoFence;
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesWithVisibilityState;
import com.jalberix.wialon.domain.interactor.geofence.LoadGeoFenceDetails;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoFencesPresenter_Factory implements Factory<GeoFencesPresenter> {
  /**
   * All eleven fields are final and set once in the constructor, and get reads every one of them,
   * so none may be null by the time get runs.
   */
  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<GetGeoFencesWithVisibilityState> getGeoFencesProvider;

  private final Provider<ChangeGeoFenceVisibility> changeGeoFenceVisibilityProvider;

  private final Provider<DeleteGeoFence> deleteGeoFenceProvider;

  private final Provider<CanCrudGeoFences> canCrudGeoFencesProvider;

  private final Provider<CanCreateGeoFencesNotification> canCreateGeoFencesNotificationProvider;

  private final Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider;

  private final Provider<CopyGeoFence> copyGeoFenceProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<AnalyticsTrackScreen> analyticsTrackScreenProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  /**
   * Parameters follow the same order as the fields and as create. Arguments are only stored here,
   * so a provider that cannot supply its value goes unnoticed until get is called.
   */
  public GeoFencesPresenter_Factory(Provider<AppNavigator> navigatorProvider,
      Provider<GetGeoFencesWithVisibilityState> getGeoFencesProvider,
      Provider<ChangeGeoFenceVisibility> changeGeoFenceVisibilityProvider,
      Provider<DeleteGeoFence> deleteGeoFenceProvider,
      Provider<CanCrudGeoFences> canCrudGeoFencesProvider,
      Provider<CanCreateGeoFencesNotification> canCreateGeoFencesNotificationProvider,
      Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider,
      Provider<CopyGeoFence> copyGeoFenceProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<AnalyticsTrackScreen> analyticsTrackScreenProvider,
      Provider<EventSubscriber> subscriberProvider) {
    this.navigatorProvider = navigatorProvider;
    this.getGeoFencesProvider = getGeoFencesProvider;
    this.changeGeoFenceVisibilityProvider = changeGeoFenceVisibilityProvider;
    this.deleteGeoFenceProvider = deleteGeoFenceProvider;
    this.canCrudGeoFencesProvider = canCrudGeoFencesProvider;
    this.canCreateGeoFencesNotificationProvider = canCreateGeoFencesNotificationProvider;
    this.loadGeoFenceDetailsProvider = loadGeoFenceDetailsProvider;
    this.copyGeoFenceProvider = copyGeoFenceProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.analyticsTrackScreenProvider = analyticsTrackScreenProvider;
    this.subscriberProvider = subscriberProvider;
  }

  /**
   * All eleven providers are called before anything is constructed, so if one throws, no presenter
   * is built. Because the eleven argument types all differ, an argument in the wrong position
   * fails to compile rather than wiring the wrong dependency.
   */
  @Override
  public GeoFencesPresenter get() {
    return newInstance(
        navigatorProvider.get(),
        getGeoFencesProvider.get(),
        changeGeoFenceVisibilityProvider.get(),
        deleteGeoFenceProvider.get(),
        canCrudGeoFencesProvider.get(),
        canCreateGeoFencesNotificationProvider.get(),
        loadGeoFenceDetailsProvider.get(),
        copyGeoFenceProvider.get(),
        analyticsPostEventProvider.get(),
        analyticsTrackScreenProvider.get(),
        subscriberProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor. It returns a new factory on every
   * call and caches nothing, so two calls with the same providers give two independent factories.
   */
  public static GeoFencesPresenter_Factory create(
      Provider<AppNavigator> navigatorProvider,
      Provider<GetGeoFencesWithVisibilityState> getGeoFencesProvider,
      Provider<ChangeGeoFenceVisibility> changeGeoFenceVisibilityProvider,
      Provider<DeleteGeoFence> deleteGeoFenceProvider,
      Provider<CanCrudGeoFences> canCrudGeoFencesProvider,
      Provider<CanCreateGeoFencesNotification> canCreateGeoFencesNotificationProvider,
      Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider,
      Provider<CopyGeoFence> copyGeoFenceProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<AnalyticsTrackScreen> analyticsTrackScreenProvider,
      Provider<EventSubscriber> subscriberProvider) {
    return new GeoFencesPresenter_Factory(
        navigatorProvider,
        getGeoFencesProvider,
        changeGeoFenceVisibilityProvider,
        deleteGeoFenceProvider,
        canCrudGeoFencesProvider,
        canCreateGeoFencesNotificationProvider,
        loadGeoFenceDetailsProvider,
        copyGeoFenceProvider,
        analyticsPostEventProvider,
        analyticsTrackScreenProvider,
        subscriberProvider);
  }

  /**
   * Builds the presenter straight from ready dependencies without touching any provider. This lets
   * code that already holds the objects use the same construction path that get uses.
   */
  public static GeoFencesPresenter newInstance(
      AppNavigator navigator,
      GetGeoFencesWithVisibilityState getGeoFences,
      ChangeGeoFenceVisibility changeGeoFenceVisibility,
      DeleteGeoFence deleteGeoFence,
      CanCrudGeoFences canCrudGeoFences,
      CanCreateGeoFencesNotification canCreateGeoFencesNotification,
      LoadGeoFenceDetails loadGeoFenceDetails,
      CopyGeoFence copyGeoFence,
      AnalyticsPostEvent analyticsPostEvent,
      AnalyticsTrackScreen analyticsTrackScreen,
      EventSubscriber subscriber) {
    // Every call returns a new GeoFencesPresenter, and the factory keeps no reference to it, so
    // the caller owns the presenter's lifetime.
    return new GeoFencesPresenter(
        navigator,
        getGeoFences,
        changeGeoFenceVisibility,
        deleteGeoFence,
        canCrudGeoFences,
        canCreateGeoFencesNotification,
        loadGeoFenceDetails,
        copyGeoFence,
        analyticsPostEvent,
        analyticsTrackScreen,
        subscriber);
  }
}
