/*
 * Registers BlogDetailViewModel with Hilt, mapping its class to the instance in BindsModule and to
 * an always-true marker in KeyModule.
 */
package com.lanvalia.app.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BlogDetailViewModel_HiltModules {
  private BlogDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The injected view model fills this entry; no body is needed.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BlogDetailViewModel.class)
    public abstract ViewModel binds(BlogDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters, so the value is fixed at true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BlogDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
