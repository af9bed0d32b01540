/*
 * Registers PaymentResultViewModel in two Dagger map multibindings under the same lazy class key.
 * BindsModule adds the view model itself to a map of ViewModel, and KeyModule adds a flag to a map
 * of Boolean.
 */
package com.lanvalia.app.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PaymentResultViewModel_HiltModules {
  private PaymentResultViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PaymentResultViewModel.class)
    public abstract ViewModel binds(PaymentResultViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PaymentResultViewModel.class)
    public static boolean provide() {
      // The value carries nothing; only the key's presence in the Boolean map matters, so it is
      // constant true.
      return true;
    }
  }
}
