/*
 * Supplies an AuthEngine to Dagger by fetching the Retrofit instance from its provider and passing
 * it to ApiModule.provideAuthEngine. This class keeps no instance between calls, so each get()
 * asks the provider and the module again.
 */
package com.meltatec.pinpointapp.presentation.di.module;

import com.meltatec.pinpointapp.data.network.AuthEngine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideAuthEngineFactory implements Factory<AuthEngine> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideAuthEngineFactory(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthEngine get() {
    // Throws NullPointerException with this message if the module returns null, so callers never
    // receive a null AuthEngine.
    return Preconditions.checkNotNull(
        module.provideAuthEngine(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthEngine> create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideAuthEngineFactory(module, retrofitProvider);
  }
}
