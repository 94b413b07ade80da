/*
 * Builds BaseMapPresenter objects for Dagger, using one javax.inject Provider for each dependency
 * the presenter's constructor takes. A component gets the factory through create or the
 * constructor, which only store the ten providers. Later each get call asks every provider for a
 * value and passes the ten results to newInstance, which calls the BaseMapPresenter constructor.
 * The factory keeps no presenter between calls, so every get returns a new object. Whether the
 * location, settings or navigator objects inside two presenters are the same instances is decided
 * by how each provider is bound.
 */
package com.jalberix.wialon.presentation.map.base;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.ApplyAppSettings;
import com.jalberix.wialon.domain.interactor.CanCreateGeoFencesNotification;
import com.jalberix.wialon.domain.interactor.GetAllUnits;
import com.jalberix.wialon.domain.interactor.LoadSettings;
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences;
import com.jalberix.wialon.domain.interactor.location.GetLocation;
import com.jalberix.wialon.domain.interactor.location.ListenLocation;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The final fields keep the providers unchanged, and none of them is resolved when the factory is
 * built. Creating the factory therefore does not create any interactor, subscriber or navigator.
 */
@SuppressWarnings("all")
public final class BaseMapPresenter_Factory implements Factory<BaseMapPresenter> {
  private final Provider<LoadSettings> loadSettingsProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<ListenLocation> listenLocationProvider;

  private final Provider<GetLocation> getLocationProvider;

  private final Provider<ApplyAppSettings> applyAppSettingsProvider;

  private final Provider<GetAllUnits> getAllUnitsProvider;

  private final Provider<IntentNavigator> intentNavigatorProvider;

  private final Provider<CanCrudGeoFences> canCrudGeoFencesProvider;

  private final Provider<CanCreateGeoFencesNotification> canCreateGeoFencesNotificationProvider;

  private final Provider<AppNavigator> navigatorProvider;

  /**
   * Stores the ten providers as given, with no null checks. A null provider is only noticed when
   * get calls it, and it then throws NullPointerException.
   */
  public BaseMapPresenter_Factory(Provider<LoadSettings> loadSettingsProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<ListenLocation> listenLocationProvider, Provider<GetLocation> getLocationProvider,
      Provider<ApplyAppSettings> applyAppSettingsProvider,
      Provider<GetAllUnits> getAllUnitsProvider, Provider<IntentNavigator> intentNavigatorProvider,
      Provider<CanCrudGeoFences> canCrudGeoFencesProvider,
      Provider<CanCreateGeoFencesNotification> canCreateGeoFencesNotificationProvider,
      Provider<AppNavigator> navigatorProvider) {
    this.loadSettingsProvider = loadSettingsProvider;
    this.subscriberProvider = subscriberProvider;
    this.listenLocationProvider = listenLocationProvider;
    this.getLocationProvider = getLocationProvider;
    this.applyAppSettingsProvider = applyAppSettingsProvider;
    this.getAllUnitsProvider = getAllUnitsProvider;
    this.intentNavigatorProvider = intentNavigatorProvider;
    this.canCrudGeoFencesProvider = canCrudGeoFencesProvider;
    this.canCreateGeoFencesNotificationProvider = canCreateGeoFencesNotificationProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public BaseMapPresenter get() {
    // Java evaluates these arguments left to right, so loadSettingsProvider is resolved first and
    // navigatorProvider last. If one provider throws, the providers after it are never called and
    // no presenter is returned. The order of the arguments must match the parameter list of
    // newInstance.
    return newInstance(loadSettingsProvider.get(), subscriberProvider.get(),
        listenLocationProvider.get(), getLocationProvider.get(), applyAppSettingsProvider.get(), getAllUnitsProvider.get(), intentNavigatorProvider.get(), canCrudGeoFencesProvider.get(), canCreateGeoFencesNotificationProvider.get(), navigatorProvider.get());
  }

  /**
   * Static entry point that works like the constructor: it takes the same ten providers in the
   * same order and passes them on unchanged.
   */
  public static BaseMapPresenter_Factory create(Provider<LoadSettings> loadSettingsProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<ListenLocation> listenLocationProvider, Provider<GetLocation> getLocationProvider,
      Provider<ApplyAppSettings> applyAppSettingsProvider,
      Provider<GetAllUnits> getAllUnitsProvider, Provider<IntentNavigator> intentNavigatorProvider,
      Provider<CanCrudGeoFences> canCrudGeoFencesProvider,
      Provider<CanCreateGeoFencesNotification> canCreateGeoFencesNotificationProvider,
      Provider<AppNavigator> navigatorProvider) {
    return new BaseMapPresenter_Factory(loadSettingsProvider, subscriberProvider,
        listenLocationProvider, getLocationProvider, applyAppSettingsProvider, getAllUnitsProvider, intentNavigatorProvider, canCrudGeoFencesProvider, canCreateGeoFencesNotificationProvider, navigatorProvider);
  }

  /**
   * Builds a presenter straight from dependencies the caller has already resolved, without calling
   * any provider. get also goes through this method, so both paths build presenters the same way.
   */
  public static BaseMapPresenter newInstance(LoadSettings loadSettings,
      EventSubscriber subscriber, ListenLocation listenLocation, GetLocation getLocation,
      ApplyAppSettings applyAppSettings, GetAllUnits getAllUnits, IntentNavigator intentNavigator,
      CanCrudGeoFences canCrudGeoFences, CanCreateGeoFencesNotification canCreateGeoFencesNotification,
      AppNavigator navigator) {
    return new BaseMapPresenter(loadSettings, subscriber, listenLocation, getLocation, applyAppSettings, getAllUnits, intentNavigator, canCrudGeoFences, canCreateGeoFencesNotification, navigator);
  }
}
