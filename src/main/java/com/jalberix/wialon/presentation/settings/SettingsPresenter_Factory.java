/*
 * Builds SettingsPresenter objects for Dagger from nineteen javax.inject providers: one for an
 * Android Context and eighteen for the interactors, navigators, analytics and event subscriber the
 * presenter takes. The factory is obtained through create or the constructor and holds the
 * providers as final fields without resolving them. Each get call resolves every provider in
 * parameter order and passes the results to newInstance, which calls the SettingsPresenter
 * constructor, so each call gives a new presenter. Whether presenters share any dependency, the
 * Context included, is decided by the provider bindings and not by this class.
 */
package com.jalberix.wialon.presentation.settings;

import android.content.Context;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.ApplyAppSettings;
import com.jalberix.wialon.domain.interactor.CheckAccountExpiration;
import com.jalberix.wialon.domain.interactor.GetIsNotificationEnabledByUser;
import com.jalberix.wialon.domain.interactor.GetUser;
import com.jalberix.wialon.domain.interactor.IsLocalVersionLowerThan2204;
import com.jalberix.wialon.domain.interactor.LoadSettings;
import com.jalberix.wialon.domain.interactor.SetIsNotificationEnabledByUser;
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes;
import com.jalberix.wialon.domain.interactor.notifications.RegisterPushes;
import com.jalberix.wialon.domain.interactor.notifications.UnregisterPushes;
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken;
import com.jalberix.wialon.domain.interactor.notifications.UpdateHuaweiPushToken;
import com.jalberix.wialon.domain.interactor.notifications.UpdatePushes;
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {
  /**
   * Supplies the Android Context handed to the presenter. Which Context object it returns is set
   * by its binding, not here.
   */
  private final Provider<Context> contextProvider;

  private final Provider<LoadSettings> loadSettingsProvider;

  /**
   * Supplies a GetUser instance, which reaches the presenter as the loadUser argument.
   */
  private final Provider<GetUser> loadUserProvider;

  private final Provider<CheckAccountExpiration> checkAccountExpirationProvider;

  private final Provider<RegisterPushes> registerPushesProvider;

  private final Provider<UpdatePushes> updatePushesProvider;

  private final Provider<UnregisterPushes> unregisterPushesProvider;

  /**
   * UpdateFcmToken and UpdateHuaweiPushToken each have their own provider. Both are resolved on
   * every get call, whichever one the presenter later uses.
   */
  private final Provider<UpdateFcmToken> updateFcmTokenProvider;

  private final Provider<UpdateHuaweiPushToken> updateHuaweiPushTokenProvider;

  private final Provider<CheckPushes> checkPushesProvider;

  private final Provider<GetUserMessages> getUserMessagesProvider;

  /**
   * Supplies an ApplyAppSettings instance, which is passed to the presenter as the saveSettings
   * argument.
   */
  private final Provider<ApplyAppSettings> saveSettingsProvider;

  private final Provider<IntentNavigator> intentNavigatorProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<GetIsNotificationEnabledByUser> isNotificationEnabledByUserProvider;

  private final Provider<SetIsNotificationEnabledByUser> setIsNotificationEnabledByUserProvider;

  private final Provider<IsLocalVersionLowerThan2204> isLocalVersionLowerThan2204Provider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  /**
   * Provider of the EventSubscriber. It is the last provider resolved in get and the last argument
   * passed to the presenter.
   */
  private final Provider<EventSubscriber> subscriberProvider;

  /**
   * Stores all nineteen providers as given. None of them is called or checked for null here, so a
   * broken binding shows up only when get reaches that provider.
   */
  public SettingsPresenter_Factory(Provider<Context> contextProvider,
      Provider<LoadSettings> loadSettingsProvider, Provider<GetUser> loadUserProvider,
      Provider<CheckAccountExpiration> checkAccountExpirationProvider,
      Provider<RegisterPushes> registerPushesProvider,
      Provider<UpdatePushes> updatePushesProvider,
      Provider<UnregisterPushes> unregisterPushesProvider,
      Provider<UpdateFcmToken> updateFcmTokenProvider,
      Provider<UpdateHuaweiPushToken> updateHuaweiPushTokenProvider,
      Provider<CheckPushes> checkPushesProvider, Provider<GetUserMessages> getUserMessagesProvider,
      Provider<ApplyAppSettings> saveSettingsProvider,
      Provider<IntentNavigator> intentNavigatorProvider, Provider<AppNavigator> appNavigatorProvider,
      Provider<GetIsNotificationEnabledByUser> isNotificationEnabledByUserProvider,
      Provider<SetIsNotificationEnabledByUser> setIsNotificationEnabledByUserProvider,
      Provider<IsLocalVersionLowerThan2204> isLocalVersionLowerThan2204Provider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<EventSubscriber> subscriberProvider) {
    this.contextProvider = contextProvider;
    this.loadSettingsProvider = loadSettingsProvider;
    this.loadUserProvider = loadUserProvider;
    this.checkAccountExpirationProvider = checkAccountExpirationProvider;
    this.registerPushesProvider = registerPushesProvider;
    this.updatePushesProvider = updatePushesProvider;
    this.unregisterPushesProvider = unregisterPushesProvider;
    this.updateFcmTokenProvider = updateFcmTokenProvider;
    this.updateHuaweiPushTokenProvider = updateHuaweiPushTokenProvider;
    this.checkPushesProvider = checkPushesProvider;
    this.getUserMessagesProvider = getUserMessagesProvider;
    this.saveSettingsProvider = saveSettingsProvider;
    this.intentNavigatorProvider = intentNavigatorProvider;
    this.appNavigatorProvider = appNavigatorProvider;
    this.isNotificationEnabledByUserProvider = isNotificationEnabledByUserProvider;
    this.setIsNotificationEnabledByUserProvider = setIsNotificationEnabledByUserProvider;
    this.isLocalVersionLowerThan2204Provider = isLocalVersionLowerThan2204Provider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.subscriberProvider = subscriberProvider;
  }

  @Override
  public SettingsPresenter get() {
    // Arguments are evaluated left to right, so contextProvider is resolved first and
    // subscriberProvider last. If any provider throws, the remaining ones are skipped and no
    // presenter is built. Their positions must line up with the parameter list of newInstance,
    // which follows the same order as the constructor and create.
    return newInstance(contextProvider.get(), loadSettingsProvider.get(), loadUserProvider.get(), checkAccountExpirationProvider.get(), registerPushesProvider.get(), updatePushesProvider.get(), unregisterPushesProvider.get(), updateFcmTokenProvider.get(), updateHuaweiPushTokenProvider.get(), checkPushesProvider.get(), getUserMessagesProvider.get(), saveSettingsProvider.get(), intentNavigatorProvider.get(), appNavigatorProvider.get(), isNotificationEnabledByUserProvider.get(), setIsNotificationEnabledByUserProvider.get(), isLocalVersionLowerThan2204Provider.get(), analyticsPostEventProvider.get(), subscriberProvider.get());
  }

  /**
   * Static counterpart of the constructor. It takes the nineteen providers in the same order and
   * passes them on unchanged.
   */
  public static SettingsPresenter_Factory create(Provider<Context> contextProvider,
      Provider<LoadSettings> loadSettingsProvider, Provider<GetUser> loadUserProvider,
      Provider<CheckAccountExpiration> checkAccountExpirationProvider,
      Provider<RegisterPushes> registerPushesProvider,
      Provider<UpdatePushes> updatePushesProvider,
      Provider<UnregisterPushes> unregisterPushesProvider,
      Provider<UpdateFcmToken> updateFcmTokenProvider,
      Provider<UpdateHuaweiPushToken> updateHuaweiPushTokenProvider,
      Provider<CheckPushes> checkPushesProvider, Provider<GetUserMessages> getUserMessagesProvider,
      Provider<ApplyAppSettings> saveSettingsProvider,
      Provider<IntentNavigator> intentNavigatorProvider, Provider<AppNavigator> appNavigatorProvider,
      Provider<GetIsNotificationEnabledByUser> isNotificationEnabledByUserProvider,
      Provider<SetIsNotificationEnabledByUser> setIsNotificationEnabledByUserProvider,
      Provider<IsLocalVersionLowerThan2204> isLocalVersionLowerThan2204Provider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<EventSubscriber> subscriberProvider) {
    return new SettingsPresenter_Factory(contextProvider, loadSettingsProvider, loadUserProvider, checkAccountExpirationProvider, registerPushesProvider, updatePushesProvider, unregisterPushesProvider, updateFcmTokenProvider, updateHuaweiPushTokenProvider, checkPushesProvider, getUserMessagesProvider, saveSettingsProvider, intentNavigatorProvider, appNavigatorProvider, isNotificationEnabledByUserProvider, setIsNotificationEnabledByUserProvider, isLocalVersionLowerThan2204Provider, analyticsPostEventProvider, subscriberProvider);
  }

  /**
   * Builds a presenter from dependencies that are already resolved, without using any provider,
   * and get also goes through here. If the SettingsPresenter constructor changes, this signature,
   * the argument list in get, and the constructor and create parameter lists must all change to
   * match.
   */
  public static SettingsPresenter newInstance(Context context, LoadSettings loadSettings,
      GetUser loadUser, CheckAccountExpiration checkAccountExpiration,
      RegisterPushes registerPushes, UpdatePushes updatePushes,
      UnregisterPushes unregisterPushes, UpdateFcmToken updateFcmToken,
      UpdateHuaweiPushToken updateHuaweiPushToken, CheckPushes checkPushes,
      GetUserMessages getUserMessages, ApplyAppSettings saveSettings,
      IntentNavigator intentNavigator, AppNavigator appNavigator,
      GetIsNotificationEnabledByUser isNotificationEnabledByUser,
      SetIsNotificationEnabledByUser setIsNotificationEnabledByUser,
      IsLocalVersionLowerThan2204 isLocalVersionLowerThan2204,
      AnalyticsPostEvent analyticsPostEvent, EventSubscriber subscriber) {
    return new SettingsPresenter(context, loadSettings, loadUser, checkAccountExpiration, registerPushes, updatePushes, unregisterPushes, updateFcmToken, updateHuaweiPushToken, checkPushes, getUserMessages, saveSettings, intentNavigator, appNavigator, isNotificationEnabledByUser, setIsNotificationEnabledByUser, isLocalVersionLowerThan2204, analyticsPostEvent, subscriber);
  }
}
