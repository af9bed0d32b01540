/*
 * Supplies the LoansViewModel key marker as a stateless Boolean Factory whose create returns one
 * shared instance.
 */
package com.lanvalia.app.viewmodel;

import dagger.internal.Factory;

public final class LoansViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LoansViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoansViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE the first time create touches this holder.
   */
  private static final class InstanceHolder {
    private static final LoansViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoansViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
