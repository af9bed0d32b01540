/*
 * Registers LoanDetailViewModel with Hilt, putting its instance in the ViewModel map and its class
 * in the key map.
 */
package com.lanvalia.app.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LoanDetailViewModel_HiltModules {
  private LoanDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected view model to ViewModel under its class key; no body is needed.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LoanDetailViewModel.class)
    public abstract ViewModel binds(LoanDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The marker value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LoanDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
