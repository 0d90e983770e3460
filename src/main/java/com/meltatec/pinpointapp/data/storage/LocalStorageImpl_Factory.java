package com.meltatec.pinpointapp.data.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the @Inject constructor of LocalStorageImpl. Every get() builds a new
 * instance; all of them share Hawk's data.
 */
public final class LocalStorageImpl_Factory implements Factory<LocalStorageImpl> {
  private final Provider<Context> contextProvider;

  public LocalStorageImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalStorageImpl get() {
    return new LocalStorageImpl(contextProvider.get());
  }

  public static Factory<LocalStorageImpl> create(Provider<Context> contextProvider) {
    return new LocalStorageImpl_Factory(contextProvider);
  }
}
