/*
 * Supplies a FieldsValidator to Dagger: get() takes a Context from its provider and passes it to
 * ValidationModule.provideFieldsValidator. A null result throws NullPointerException with the
 * message below. The class keeps no instance, so each get() builds through the module again.
 */
package com.meltatec.pinpointapp.presentation.di.module;

import android.content.Context;

import com.meltatec.pinpointapp.presentation.ui.helper.FieldsValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ValidationModule_ProvideFieldsValidatorFactory
    implements Factory<FieldsValidator> {
  private final ValidationModule module;

  /**
   * Read only when get() runs, so the Context is not requested until a validator is needed.
   */
  private final Provider<Context> contextProvider;

  public ValidationModule_ProvideFieldsValidatorFactory(
      ValidationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FieldsValidator get() {
    return Preconditions.checkNotNull(
        module.provideFieldsValidator(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FieldsValidator> create(
      ValidationModule module, Provider<Context> contextProvider) {
    return new ValidationModule_ProvideFieldsValidatorFactory(module, contextProvider);
  }
}
