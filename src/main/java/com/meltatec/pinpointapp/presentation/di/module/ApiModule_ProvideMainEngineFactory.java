/*
 * Supplies a MainEngine to Dagger by fetching Retrofit from its provider and passing it to
 * ApiModule.provideMainEngine. It rejects a null result with NullPointerException, and each get()
 * repeats both calls.
 */
package com.meltatec.pinpointapp.presentation.di.module;

import com.meltatec.pinpointapp.data.network.MainEngine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideMainEngineFactory implements Factory<MainEngine> {
  private final ApiModule module;

  /**
   * Read only inside get(), so Retrofit is not requested until a MainEngine is first asked for.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideMainEngineFactory(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MainEngine get() {
    return Preconditions.checkNotNull(
        module.provideMainEngine(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainEngine> create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideMainEngineFactory(module, retrofitProvider);
  }
}
