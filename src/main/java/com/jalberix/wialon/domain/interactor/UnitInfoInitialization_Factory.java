/*
 * Builds UnitInfoInitialization objects for Dagger. create and the constructor only store the two
 * providers. Each get call pulls one EventsRepository and one SessionRepository, in that order,
 * and passes them to newInstance, so every call yields a new instance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.EventsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitInfoInitialization_Factory implements Factory<UnitInfoInitialization> {
  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public UnitInfoInitialization_Factory(Provider<EventsRepository> eventsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * The providers are read here and not in the constructor, so dependencies are resolved only when
   * an instance is requested, and again on every request.
   */
  @Override
  public UnitInfoInitialization get() {
    return newInstance(eventsRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static UnitInfoInitialization_Factory create(
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new UnitInfoInitialization_Factory(eventsRepositoryProvider, sessionRepositoryProvider);
  }

  public static UnitInfoInitialization newInstance(EventsRepository eventsRepository,
      SessionRepository sessionRepository) {
    return new UnitInfoInitialization(eventsRepository, sessionRepository);
  }
}
