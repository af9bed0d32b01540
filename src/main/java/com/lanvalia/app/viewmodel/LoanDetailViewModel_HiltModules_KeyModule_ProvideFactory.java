/*
 * Exposes the LoanDetailViewModel key marker as a Dagger Factory of Boolean; create returns the
 * one shared instance from InstanceHolder.
 */
package com.lanvalia.app.viewmodel;

import dagger.internal.Factory;

public final class LoanDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LoanDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static path to the marker that needs no factory object.
   */
  public static boolean provide() {
    return LoanDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final LoanDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoanDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
