/*
 * Builds a MainInteractor from an Auth and a MainEngine. It has the same shape as the factory for
 * AuthInteractor, with MainEngine in place of AuthEngine.
 */
package com.meltatec.pinpointapp.domain.interactor;

import com.meltatec.pinpointapp.data.network.Auth;
import com.meltatec.pinpointapp.data.network.MainEngine;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the @Inject constructor of MainInteractor. Each get() builds a new one.
 */
public final class MainInteractor_Factory implements Factory<MainInteractor> {
  private final Provider<Auth> authProvider;

  private final Provider<MainEngine> mainEngineProvider;

  public MainInteractor_Factory(
      Provider<Auth> authProvider, Provider<MainEngine> mainEngineProvider) {
    this.authProvider = authProvider;
    this.mainEngineProvider = mainEngineProvider;
  }

  /**
   * Reads Auth first, then MainEngine, in the constructor's parameter order. Any scoping of those
   * two lies in their providers, not in this factory.
   */
  @Override
  public MainInteractor get() {
    return new MainInteractor(authProvider.get(), mainEngineProvider.get());
  }

  public static Factory<MainInteractor> create(
      Provider<Auth> authProvider, Provider<MainEngine> mainEngineProvider) {
    return new MainInteractor_Factory(authProvider, mainEngineProvider);
  }
}
