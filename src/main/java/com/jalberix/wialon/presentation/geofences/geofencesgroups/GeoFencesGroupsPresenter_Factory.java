/*
 * Supplies GeoFencesGroupsPresenter instances to Dagger from twelve providers, one for each
 * constructor argument. It has the same shape as the GeoFencesPresenter factory, but it swaps in
 * the group loading and group visibility interactors and adds DeleteGeoFencesGroup beside
 * DeleteGeoFence. The constructor and create only store the providers. get resolves all twelve and
 * passes them to newInstance, which alone calls the presenter constructor, so every get yields a
 * new presenter.
 */
package com.jalberix.wialon.presentation.geofences.geofencesgroups;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen;
import com.jalberix.wialon.domain.interactor.CanCreateGeoFencesNotification;
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences;
import com.jalberix.wialon.domain.interactor.geofence.ChangeGeoFencesGroupVisibility;
import com.jalberix.wialon.domain.interactor.geofence.CopyGeoFence;
import com.jalberix.wialon.domain.interactor.geofence.DeleteGeoFence;
import com.jalberix.wialon.domain.interactor.geofence.DeleteGeoFencesGroup;
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesGroupsWithVisibility;
import com.jalberix.wialon.domain.interactor.geofence.LoadGeoFenceDetails;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoFencesGroupsPresenter_Factory implements Factory<GeoFencesGroupsPresenter> {
  /**
   * All twelve fields are final and assigned once in the constructor, and get reads each one, so
   * none may be null when get runs.
   */
  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<GetGeoFencesGroupsWithVisibility> getGeoFencesGroupsProvider;

  private final Provider<ChangeGeoFencesGroupVisibility> changeGeoFencesGroupVisibilityProvider;

  private final Provider<DeleteGeoFence> deleteGeoFenceProvider;

  /**
   * Kept next to deleteGeoFenceProvider, and both are resolved on every get call. Their types
   * differ, so the compiler rejects it if the two are passed in each other's place.
   */
  private final Provider<DeleteGeoFencesGroup> deleteGeoFencesGroupProvider;

  private final Provider<CanCrudGeoFences> canCrudGeoFencesProvider;

  private final Provider<CanCreateGeoFencesNotification> canCreateGeoFencesNotificationProvider;

  private final Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider;

  private final Provider<CopyGeoFence> copyGeoFenceProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<AnalyticsTrackScreen> analyticsTrackScreenProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  /**
   * Parameter order matches the fields, create and newInstance. The constructor only stores
   * providers, so a failing provider surfaces at get, not here.
   */
  public GeoFencesGroupsPresenter_Factory(Provider<AppNavigator> navigatorProvider,
      Provider<GetGeoFencesGroupsWithVisibility> getGeoFencesGroupsProvider,
      Provider<ChangeGeoFencesGroupVisibility> changeGeoFencesGroupVisibilityProvider,
      Provider<DeleteGeoFence> deleteGeoFenceProvider,
      Provider<DeleteGeoFencesGroup> deleteGeoFencesGroupProvider,
      Provider<CanCrudGeoFences> canCrudGeoFencesProvider,
      Provider<CanCreateGeoFencesNotification> canCreateGeoFencesNotificationProvider,
      Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider,
      Provider<CopyGeoFence> copyGeoFenceProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<AnalyticsTrackScreen> analyticsTrackScreenProvider,
      Provider<EventSubscriber> subscriberProvider) {
    this.navigatorProvider = navigatorProvider;
    this.getGeoFencesGroupsProvider = getGeoFencesGroupsProvider;
    this.changeGeoFencesGroupVisibilityProvider = changeGeoFencesGroupVisibilityProvider;
    this.deleteGeoFenceProvider = deleteGeoFenceProvider;
    this.deleteGeoFencesGroupProvider = deleteGeoFencesGroupProvider;
    this.canCrudGeoFencesProvider = canCrudGeoFencesProvider;
    this.canCreateGeoFencesNotificationProvider = canCreateGeoFencesNotificationProvider;
    this.loadGeoFenceDetailsProvider = loadGeoFenceDetailsProvider;
    this.copyGeoFenceProvider = copyGeoFenceProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.analyticsTrackScreenProvider = analyticsTrackScreenProvider;
    this.subscriberProvider = subscriberProvider;
  }

  /**
   * Every provider is asked for its value in field order before the presenter is constructed, so
   * an exception from any one of them means no presenter is built. Since the twelve argument types
   * all differ, a misplaced argument fails to compile instead of silently wiring the wrong
   * dependency.
   */
  @Override
  public GeoFencesGroupsPresenter get() {
    return newInstance(
        navigatorProvider.get(),
        getGeoFencesGroupsProvider.get(),
        changeGeoFencesGroupVisibilityProvider.get(),
        deleteGeoFenceProvider.get(),
        deleteGeoFencesGroupProvider.get(),
        canCrudGeoFencesProvider.get(),
        canCreateGeoFencesNotificationProvider.get(),
        loadGeoFenceDetailsProvider.get(),
        copyGeoFenceProvider.get(),
        analyticsPostEventProvider.get(),
        analyticsTrackScreenProvider.get(),
        subscriberProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same twelve parameters in the same order. It
   * returns a new factory on each call rather than reusing one.
   */
  public static GeoFencesGroupsPresenter_Factory create(Provider<AppNavigator> navigatorProvider,
      Provider<GetGeoFencesGroupsWithVisibility> getGeoFencesGroupsProvider,
      Provider<ChangeGeoFencesGroupVisibility> changeGeoFencesGroupVisibilityProvider,
      Provider<DeleteGeoFence> deleteGeoFenceProvider,
      Provider<DeleteGeoFencesGroup> deleteGeoFencesGroupProvider,
      Provider<CanCrudGeoFences> canCrudGeoFencesProvider,
      Provider<CanCreateGeoFencesNotification> canCreateGeoFencesNotificationProvider,
      Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider,
      Provider<CopyGeoFence> copyGeoFenceProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<AnalyticsTrackScreen> analyticsTrackScreenProvider,
      Provider<EventSubscriber> subscriberProvider) {
    return new GeoFencesGroupsPresenter_Factory(
        navigatorProvider,
        getGeoFencesGroupsProvider,
        changeGeoFencesGroupVisibilityProvider,
        deleteGeoFenceProvider,
        deleteGeoFencesGroupProvider,
        canCrudGeoFencesProvider,
        canCreateGeoFencesNotificationProvider,
        loadGeoFenceDetailsProvider,
        copyGeoFenceProvider,
        analyticsPostEventProvider,
        analyticsTrackScreenProvider,
        subscriberProvider);
  }

  /**
   * Builds the presenter from dependencies the caller already holds and never touches the stored
   * providers. This keeps one construction path for both get and direct callers.
   */
  public static GeoFencesGroupsPresenter newInstance(AppNavigator navigator,
      GetGeoFencesGroupsWithVisibility getGeoFencesGroups,
      ChangeGeoFencesGroupVisibility changeGeoFencesGroupVisibility,
      DeleteGeoFence deleteGeoFence,
      DeleteGeoFencesGroup deleteGeoFencesGroup,
      CanCrudGeoFences canCrudGeoFences,
      CanCreateGeoFencesNotification canCreateGeoFencesNotification,
      LoadGeoFenceDetails loadGeoFenceDetails,
      CopyGeoFence copyGeoFence,
      AnalyticsPostEvent analyticsPostEvent,
      AnalyticsTrackScreen analyticsTrackScreen,
      EventSubscriber subscriber) {
    // Arguments go to the presenter constructor in the order of its parameters, and the factory
    // keeps no reference to the returned presenter.
    return new GeoFencesGroupsPresenter(
        navigator,
        getGeoFencesGroups,
        changeGeoFencesGroupVisibility,
        deleteGeoFence,
        deleteGeoFencesGroup,
        canCrudGeoFences,
        canCreateGeoFencesNotification,
        loadGeoFenceDetails,
        copyGeoFence,
        analyticsPostEvent,
        analyticsTrackScreen,
        subscriber);
  }
}
