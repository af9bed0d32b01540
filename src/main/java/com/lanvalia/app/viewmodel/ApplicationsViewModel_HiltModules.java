/*
 * Registers ApplicationsViewModel with Hilt: BindsModule puts it in the ViewModel map and
 * KeyModule puts its class in the key map.
 */
package com.lanvalia.app.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ApplicationsViewModel_HiltModules {
  private ApplicationsViewModel_HiltModules() {
  }

  /**
   * Abstract with a private constructor, so Dagger reads only the Binds declaration and nothing
   * creates the module.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ApplicationsViewModel.class)
    public abstract ViewModel binds(ApplicationsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean carries no information; it is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ApplicationsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
