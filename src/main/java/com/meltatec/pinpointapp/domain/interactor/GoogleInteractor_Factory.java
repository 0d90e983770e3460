/*
 * Builds a GoogleInteractor around a GoogleApiService; the provider is kept and only read inside
 * get().
 */
package com.meltatec.pinpointapp.domain.interactor;

import com.meltatec.pinpointapp.data.network.GoogleApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the @Inject constructor of GoogleInteractor.
 */
public final class GoogleInteractor_Factory implements Factory<GoogleInteractor> {
  private final Provider<GoogleApiService> googleApiServiceProvider;

  public GoogleInteractor_Factory(Provider<GoogleApiService> googleApiServiceProvider) {
    this.googleApiServiceProvider = googleApiServiceProvider;
  }

  /**
   * Each call constructs a new interactor and asks the provider again, so any sharing of the
   * service comes from that provider's scope.
   */
  @Override
  public GoogleInteractor get() {
    return new GoogleInteractor(googleApiServiceProvider.get());
  }

  public static Factory<GoogleInteractor> create(
      Provider<GoogleApiService> googleApiServiceProvider) {
    return new GoogleInteractor_Factory(googleApiServiceProvider);
  }
}
