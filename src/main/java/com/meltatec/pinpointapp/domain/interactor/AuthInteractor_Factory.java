/*
 * Builds an AuthInteractor on demand. The two providers are held from construction, and create()
 * is a static shortcut for the constructor.
 */
package com.meltatec.pinpointapp.domain.interactor;

import com.meltatec.pinpointapp.data.network.Auth;
import com.meltatec.pinpointapp.data.network.AuthEngine;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the @Inject constructor of AuthInteractor.
 */
public final class AuthInteractor_Factory implements Factory<AuthInteractor> {
  private final Provider<Auth> authProvider;

  private final Provider<AuthEngine> authEngineProvider;

  public AuthInteractor_Factory(
      Provider<Auth> authProvider, Provider<AuthEngine> authEngineProvider) {
    this.authProvider = authProvider;
    this.authEngineProvider = authEngineProvider;
  }

  /**
   * Asks both providers again on every call, so each get() returns a new interactor. Whether Auth
   * and AuthEngine are shared is decided by their own providers.
   */
  @Override
  public AuthInteractor get() {
    return new AuthInteractor(authProvider.get(), authEngineProvider.get());
  }

  public static Factory<AuthInteractor> create(
      Provider<Auth> authProvider, Provider<AuthEngine> authEngineProvider) {
    return new AuthInteractor_Factory(authProvider, authEngineProvider);
  }
}
