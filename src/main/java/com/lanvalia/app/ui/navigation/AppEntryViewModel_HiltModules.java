/*
 * Registers AppEntryViewModel in Hilt's ViewModel multibinding maps under its class, so Hilt's
 * view model lookup can find and build it by class.
 */
package com.lanvalia.app.ui.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppEntryViewModel_HiltModules {
  private AppEntryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds has no body: Dagger supplies the injected AppEntryViewModel wherever this map entry,
     * typed as ViewModel, is requested.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AppEntryViewModel.class)
    public abstract ViewModel binds(AppEntryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; only the presence of the class key matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AppEntryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
