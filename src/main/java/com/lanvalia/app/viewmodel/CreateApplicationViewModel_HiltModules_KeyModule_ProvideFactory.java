/*
 * Wraps the CreateApplicationViewModel key marker as a Boolean Factory; since it holds no state,
 * create returns the single InstanceHolder instance.
 */
package com.lanvalia.app.viewmodel;

import dagger.internal.Factory;

public final class CreateApplicationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Returns the boxed form of the true from provide.
    return provide();
  }

  public static CreateApplicationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateApplicationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CreateApplicationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateApplicationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
