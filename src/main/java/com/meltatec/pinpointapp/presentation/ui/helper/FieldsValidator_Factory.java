/*
 * Builds FieldsValidator instances for Dagger: get() asks the stored Context provider for a
 * context and passes it to a new FieldsValidator, so every call yields a fresh validator.
 */
package com.meltatec.pinpointapp.presentation.ui.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FieldsValidator_Factory implements Factory<FieldsValidator> {
  private final Provider<Context> contextProvider;

  public FieldsValidator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FieldsValidator get() {
    return new FieldsValidator(contextProvider.get());
  }

  public static Factory<FieldsValidator> create(Provider<Context> contextProvider) {
    return new FieldsValidator_Factory(contextProvider);
  }
}
