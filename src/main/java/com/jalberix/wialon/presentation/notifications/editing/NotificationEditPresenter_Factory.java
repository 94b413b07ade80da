/*
 * Builds NotificationEditPresenter objects for Dagger from six javax.inject providers kept as
 * final fields. Callers get the factory through create or the constructor, and neither of them
 * resolves anything. Each get call resolves all six providers and hands the results to
 * newInstance, which calls the presenter constructor. Each get call therefore gives a new
 * presenter.
 */
package com.jalberix.wialon.presentation.notifications.editing;

import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.IsLocalVersionLowerThan2204;
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences;
import com.jalberix.wialon.domain.interactor.notifications.DeleteNotificationTemplates;
import com.jalberix.wialon.domain.interactor.notifications.UpdateNotification;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class NotificationEditPresenter_Factory implements Factory<NotificationEditPresenter> {
  private final Provider<DeleteNotificationTemplates> deleteNotificationTemplatesProvider;

  private final Provider<UpdateNotification> updateNotificationProvider;

  private final Provider<GetGeoFences> getGeoFencesProvider;

  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<IsLocalVersionLowerThan2204> isLocalVersionLowerThan2204Provider;

  /**
   * Keeps the six providers as given. None of them is called or checked for null here, so a
   * missing or null binding shows up only when get runs.
   */
  public NotificationEditPresenter_Factory(
      Provider<DeleteNotificationTemplates> deleteNotificationTemplatesProvider,
      Provider<UpdateNotification> updateNotificationProvider,
      Provider<GetGeoFences> getGeoFencesProvider, Provider<AppNavigator> navigatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<IsLocalVersionLowerThan2204> isLocalVersionLowerThan2204Provider) {
    this.deleteNotificationTemplatesProvider = deleteNotificationTemplatesProvider;
    this.updateNotificationProvider = updateNotificationProvider;
    this.getGeoFencesProvider = getGeoFencesProvider;
    this.navigatorProvider = navigatorProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.isLocalVersionLowerThan2204Provider = isLocalVersionLowerThan2204Provider;
  }

  @Override
  public NotificationEditPresenter get() {
    // The providers are resolved left to right: deleteNotificationTemplatesProvider,
    // updateNotificationProvider, getGeoFencesProvider, navigatorProvider,
    // analyticsPostEventProvider, then isLocalVersionLowerThan2204Provider. If any of them throws,
    // construction stops before the presenter exists.
    return newInstance(deleteNotificationTemplatesProvider.get(), updateNotificationProvider.get(), getGeoFencesProvider.get(), navigatorProvider.get(), analyticsPostEventProvider.get(), isLocalVersionLowerThan2204Provider.get());
  }

  /**
   * Static counterpart of the constructor, with the same six parameters in the same order.
   */
  public static NotificationEditPresenter_Factory create(
      Provider<DeleteNotificationTemplates> deleteNotificationTemplatesProvider,
      Provider<UpdateNotification> updateNotificationProvider,
      Provider<GetGeoFences> getGeoFencesProvider, Provider<AppNavigator> navigatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<IsLocalVersionLowerThan2204> isLocalVersionLowerThan2204Provider) {
    return new NotificationEditPresenter_Factory(deleteNotificationTemplatesProvider, updateNotificationProvider, getGeoFencesProvider, navigatorProvider, analyticsPostEventProvider, isLocalVersionLowerThan2204Provider);
  }

  /**
   * Builds the presenter from instances the caller already holds, without using any provider. get
   * goes through this method, so it is the single place that calls the NotificationEditPresenter
   * constructor.
   */
  public static NotificationEditPresenter newInstance(
      DeleteNotificationTemplates deleteNotificationTemplates,
      UpdateNotification updateNotification, GetGeoFences getGeoFences, AppNavigator navigator,
      AnalyticsPostEvent analyticsPostEvent,
      IsLocalVersionLowerThan2204 isLocalVersionLowerThan2204) {
    return new NotificationEditPresenter(deleteNotificationTemplates, updateNotification, getGeoFences, navigator, analyticsPostEvent, isLocalVersionLowerThan2204);
  }
}
