/*
 * Dagger factory for the KeyModule flag of PaymentResultViewModel. It keeps no state: create
 * returns one shared instance, and get and provide both forward to KeyModule.provide, so every
 * call yields true.
 */
package com.lanvalia.app.viewmodel;

import dagger.internal.Factory;

public final class PaymentResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PaymentResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PaymentResultViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first initialised, which happens on the first create call, so
     * later calls reuse this object.
     */
    private static final PaymentResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PaymentResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
