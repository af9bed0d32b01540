/*
 * Registers CreateApplicationViewModel with Hilt: its instance goes into the ViewModel map and its
 * class into the key map.
 */
package com.lanvalia.app.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateApplicationViewModel_HiltModules {
  private CreateApplicationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the injected view model as ViewModel under its own class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CreateApplicationViewModel.class)
    public abstract ViewModel binds(CreateApplicationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; the key's presence is what counts.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CreateApplicationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
