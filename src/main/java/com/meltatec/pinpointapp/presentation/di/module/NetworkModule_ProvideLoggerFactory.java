/*
 * Supplies the HttpLoggingInterceptor by calling the module's provideLogger on every get();
 * nothing is cached here.
 */
package com.meltatec.pinpointapp.presentation.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Dagger factory for the HTTP logging interceptor. It needs only the module.
 */
public final class NetworkModule_ProvideLoggerFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideLoggerFactory(NetworkModule module) {
    this.module = module;
  }

  /**
   * If provideLogger returns null, Dagger's checkNotNull throws a NullPointerException, so
   * consumers never receive a null interceptor.
   */
  @Override
  public HttpLoggingInterceptor get() {
    return Preconditions.checkNotNull(
        module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpLoggingInterceptor> create(NetworkModule module) {
    return new NetworkModule_ProvideLoggerFactory(module);
  }
}
