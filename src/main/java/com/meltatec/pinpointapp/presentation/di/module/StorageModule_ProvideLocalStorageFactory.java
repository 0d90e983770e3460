/*
 * Supplies LocalStorage to Dagger by handing the Context from its provider to
 * StorageModule.provideLocalStorage, rejecting a null result. The key here is the LocalStorage
 * interface, which is distinct to Dagger from the LocalStorageImpl key that
 * ApiModule_ProvideAuthFactory requests.
 */
package com.meltatec.pinpointapp.presentation.di.module;

import android.content.Context;

import com.meltatec.pinpointapp.data.storage.LocalStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvideLocalStorageFactory
    implements Factory<LocalStorage> {
  private final StorageModule module;

  private final Provider<Context> contextProvider;

  public StorageModule_ProvideLocalStorageFactory(
      StorageModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalStorage get() {
    // Each get() fetches the Context and calls the module again; this class holds no instance.
    return Preconditions.checkNotNull(
        module.provideLocalStorage(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalStorage> create(
      StorageModule module, Provider<Context> contextProvider) {
    return new StorageModule_ProvideLocalStorageFactory(module, contextProvider);
  }
}
