/*
 * Registers ApplicationDetailViewModel with Hilt: BindsModule adds it to the map of ViewModel
 * instances and KeyModule adds its class to the map of known keys.
 */
package com.lanvalia.app.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ApplicationDetailViewModel_HiltModules {
  /**
   * Private constructor: the holder is never instantiated, only its nested modules are used.
   */
  private ApplicationDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The concrete view model is exposed as ViewModel under its own class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ApplicationDetailViewModel.class)
    public abstract ViewModel binds(ApplicationDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true; the entry exists only to record the key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ApplicationDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
