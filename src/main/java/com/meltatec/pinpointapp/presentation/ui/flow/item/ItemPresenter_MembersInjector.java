/*
 * Injects a main interactor, local storage and a notification socket into an existing
 * ItemPresenter through Dagger's MembersInjector contract. Providers are stored when the injector
 * is built, via the constructor or create. Each injectMembers call asks every provider for a value
 * in turn and assigns it to the matching presenter field, replacing whatever the field held
 * before.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item;

import com.meltatec.pinpointapp.data.socket.notifications.NotificationSocketImpl;
import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ItemPresenter_MembersInjector implements MembersInjector<ItemPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  /**
   * Typed to the concrete NotificationSocketImpl rather than an interface, so ItemPresenter's
   * notificationSocket field must accept that class or one of its supertypes.
   */
  private final Provider<NotificationSocketImpl> notificationSocketProvider;

  public ItemPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider,
      Provider<NotificationSocketImpl> notificationSocketProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
    this.notificationSocketProvider = notificationSocketProvider;
  }

  /**
   * Static factory that does nothing beyond the constructor; it gives the graph a uniform way to
   * obtain the injector.
   */
  public static MembersInjector<ItemPresenter> create(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider,
      Provider<NotificationSocketImpl> notificationSocketProvider) {
    return new ItemPresenter_MembersInjector(
        mainInteractorProvider, localStorageProvider, notificationSocketProvider);
  }

  @Override
  public void injectMembers(ItemPresenter instance) {
    // A null target fails here before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes follow declaration order; a failure in notificationSocketProvider.get leaves the
    // first two fields already replaced.
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
    instance.notificationSocket = notificationSocketProvider.get();
  }
}
