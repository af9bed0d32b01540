/*
 * Contributes TransactionDetailViewModel to two Dagger map multibindings keyed by the same lazy
 * class key. BindsModule maps the key to the view model as a ViewModel, and KeyModule maps it to a
 * Boolean.
 */
package com.lanvalia.app.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TransactionDetailViewModel_HiltModules {
  private TransactionDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TransactionDetailViewModel.class)
    public abstract ViewModel binds(TransactionDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TransactionDetailViewModel.class)
    public static boolean provide() {
      // Always true; the entry exists only so the key appears in the Boolean map, and its value is
      // not meaningful.
      return true;
    }
  }
}
