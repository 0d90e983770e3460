/*
 * Supplies a GoogleApiService to Dagger by calling ApiModule.provideGoogleApiService with no
 * arguments. It throws NullPointerException when that returns null, and each get() calls the
 * module again.
 */
package com.meltatec.pinpointapp.presentation.di.module;

import com.meltatec.pinpointapp.data.network.GoogleApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideGoogleApiServiceFactory
    implements Factory<GoogleApiService> {
  private final ApiModule module;

  public ApiModule_ProvideGoogleApiServiceFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public GoogleApiService get() {
    return Preconditions.checkNotNull(
        module.provideGoogleApiService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoogleApiService> create(ApiModule module) {
    return new ApiModule_ProvideGoogleApiServiceFactory(module);
  }
}
