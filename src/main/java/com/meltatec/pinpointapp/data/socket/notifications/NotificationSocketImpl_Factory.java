package com.meltatec.pinpointapp.data.socket.notifications;

import com.meltatec.pinpointapp.data.storage.LocalStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the @Inject constructor of NotificationSocketImpl. Not scoped: each get()
 * builds a new socket client on the given storage.
 */
public final class NotificationSocketImpl_Factory implements Factory<NotificationSocketImpl> {
  private final Provider<LocalStorage> localStorageProvider;

  public NotificationSocketImpl_Factory(Provider<LocalStorage> localStorageProvider) {
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public NotificationSocketImpl get() {
    return new NotificationSocketImpl(localStorageProvider.get());
  }

  public static Factory<NotificationSocketImpl> create(
      Provider<LocalStorage> localStorageProvider) {
    return new NotificationSocketImpl_Factory(localStorageProvider);
  }
}
