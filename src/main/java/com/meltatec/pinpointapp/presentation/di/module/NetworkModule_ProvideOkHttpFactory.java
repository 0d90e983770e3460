/*
 * Supplies an OkHttpClient to Dagger: get() fetches the HttpLoggingInterceptor from its provider,
 * passes it to NetworkModule.provideOkHttp and throws NullPointerException if that returns null.
 * Because the interceptor is requested inside get(), the client is built only when something asks
 * for it.
 */
package com.meltatec.pinpointapp.presentation.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> loggerProvider;

  public NetworkModule_ProvideOkHttpFactory(
      NetworkModule module, Provider<HttpLoggingInterceptor> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideOkHttp(loggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point taking the same arguments as the constructor; it keeps no state of its own.
   */
  public static Factory<OkHttpClient> create(
      NetworkModule module, Provider<HttpLoggingInterceptor> loggerProvider) {
    return new NetworkModule_ProvideOkHttpFactory(module, loggerProvider);
  }
}
