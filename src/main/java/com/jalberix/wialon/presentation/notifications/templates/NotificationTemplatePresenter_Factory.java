/*
 * Builds NotificationTemplatePresenter objects for Dagger from eight javax.inject providers. The
 * factory is made through create or its constructor and keeps the providers as final fields
 * without resolving them. Each get call resolves all eight providers and passes them to
 * newInstance, which calls the presenter constructor, so a presenter is never reused between
 * calls. Whether two presenters share a dependency, such as the event subscriber or the navigator,
 * depends only on how that provider is bound.
 */
package com.jalberix.wialon.presentation.notifications.templates;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.CanCrudNotification;
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences;
import com.jalberix.wialon.domain.interactor.notifications.DeleteNotificationTemplates;
import com.jalberix.wialon.domain.interactor.notifications.EnableNotification;
import com.jalberix.wialon.domain.interactor.notifications.GetNotificationsTemplates;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class NotificationTemplatePresenter_Factory implements Factory<NotificationTemplatePresenter> {
  /**
   * The fields are listed in the same order as the constructor parameters, and get reads them in
   * that order too.
   */
  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  private final Provider<GetNotificationsTemplates> getNotificationsTemplatesProvider;

  private final Provider<EnableNotification> enableNotificationProvider;

  private final Provider<GetGeoFences> getGeoFencesProvider;

  private final Provider<CanCrudNotification> canCrudNotificationProvider;

  private final Provider<DeleteNotificationTemplates> deleteNotificationTemplatesProvider;

  /**
   * Assigns each provider without calling it or checking it for null. A null provider throws
   * NullPointerException only when get reaches it.
   */
  public NotificationTemplatePresenter_Factory(Provider<AppNavigator> appNavigatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<GetNotificationsTemplates> getNotificationsTemplatesProvider,
      Provider<EnableNotification> enableNotificationProvider,
      Provider<GetGeoFences> getGeoFencesProvider,
      Provider<CanCrudNotification> canCrudNotificationProvider,
      Provider<DeleteNotificationTemplates> deleteNotificationTemplatesProvider) {
    this.appNavigatorProvider = appNavigatorProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.getNotificationsTemplatesProvider = getNotificationsTemplatesProvider;
    this.enableNotificationProvider = enableNotificationProvider;
    this.getGeoFencesProvider = getGeoFencesProvider;
    this.canCrudNotificationProvider = canCrudNotificationProvider;
    this.deleteNotificationTemplatesProvider = deleteNotificationTemplatesProvider;
  }

  @Override
  public NotificationTemplatePresenter get() {
    // Arguments are evaluated left to right, so appNavigatorProvider is resolved first and
    // deleteNotificationTemplatesProvider last. If one provider fails, the later ones are skipped
    // and no presenter is returned. The order of the arguments must match the parameter list of
    // newInstance.
    return newInstance(appNavigatorProvider.get(), analyticsPostEventProvider.get(), eventSubscriberProvider.get(), getNotificationsTemplatesProvider.get(), enableNotificationProvider.get(), getGeoFencesProvider.get(), canCrudNotificationProvider.get(), deleteNotificationTemplatesProvider.get());
  }

  /**
   * Static factory method that passes the eight providers to the constructor unchanged and in the
   * same order.
   */
  public static NotificationTemplatePresenter_Factory create(
      Provider<AppNavigator> appNavigatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<GetNotificationsTemplates> getNotificationsTemplatesProvider,
      Provider<EnableNotification> enableNotificationProvider,
      Provider<GetGeoFences> getGeoFencesProvider,
      Provider<CanCrudNotification> canCrudNotificationProvider,
      Provider<DeleteNotificationTemplates> deleteNotificationTemplatesProvider) {
    return new NotificationTemplatePresenter_Factory(appNavigatorProvider, analyticsPostEventProvider, eventSubscriberProvider, getNotificationsTemplatesProvider, enableNotificationProvider, getGeoFencesProvider, canCrudNotificationProvider, deleteNotificationTemplatesProvider);
  }

  /**
   * Builds the presenter directly for callers that already hold the resolved objects. It does no
   * checks and passes the eight values to the NotificationTemplatePresenter constructor in the
   * same order, and get calls it as well.
   */
  public static NotificationTemplatePresenter newInstance(AppNavigator appNavigator,
      AnalyticsPostEvent analyticsPostEvent, EventSubscriber eventSubscriber,
      GetNotificationsTemplates getNotificationsTemplates,
      EnableNotification enableNotification, GetGeoFences getGeoFences,
      CanCrudNotification canCrudNotification,
      DeleteNotificationTemplates deleteNotificationTemplates) {
    return new NotificationTemplatePresenter(appNavigator, analyticsPostEvent, eventSubscriber, getNotificationsTemplates, enableNotification, getGeoFences, canCrudNotification, deleteNotificationTemplates);
  }
}
