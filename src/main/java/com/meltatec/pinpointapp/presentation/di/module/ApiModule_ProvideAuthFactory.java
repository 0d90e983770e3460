/*
 * Supplies an Auth object to Dagger: get() pulls a LocalStorageImpl from its provider, passes it
 * to ApiModule.provideAuth and rejects a null result. Nothing is cached in this class, so each
 * get() runs the module method again.
 */
package com.meltatec.pinpointapp.presentation.di.module;

import com.meltatec.pinpointapp.data.network.Auth;
import com.meltatec.pinpointapp.data.storage.LocalStorageImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideAuthFactory implements Factory<Auth> {
  private final ApiModule module;

  /**
   * Typed to the concrete LocalStorageImpl rather than the LocalStorage interface, so the graph
   * needs a binding for the implementation class itself.
   */
  private final Provider<LocalStorageImpl> sharedPrefsProvider;

  public ApiModule_ProvideAuthFactory(
      ApiModule module, Provider<LocalStorageImpl> sharedPrefsProvider) {
    this.module = module;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public Auth get() {
    return Preconditions.checkNotNull(
        module.provideAuth(sharedPrefsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Auth> create(
      ApiModule module, Provider<LocalStorageImpl> sharedPrefsProvider) {
    return new ApiModule_ProvideAuthFactory(module, sharedPrefsProvider);
  }
}
