/*
 * Builds AppEntryViewModel objects from three injected providers, resolving the token, branding
 * and deep-link dependencies anew at each get call. create wraps the providers in a new factory,
 * and newInstance is the plain constructor path that get funnels into.
 */
package com.lanvalia.app.ui.navigation;

import com.lanvalia.app.auth.TokenRepository;
import com.lanvalia.app.branding.BrandingRepository;
import com.lanvalia.app.navigation.DeepLinkHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppEntryViewModel_Factory implements Factory<AppEntryViewModel> {
  /**
   * Providers are stored instead of their values, so every get asks them again; whether that
   * yields the same object each time depends on how each binding is scoped.
   */
  private final Provider<TokenRepository> tokenRepositoryProvider;

  private final Provider<BrandingRepository> brandingRepositoryProvider;

  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  public AppEntryViewModel_Factory(Provider<TokenRepository> tokenRepositoryProvider,
      Provider<BrandingRepository> brandingRepositoryProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider) {
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.brandingRepositoryProvider = brandingRepositoryProvider;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
  }

  @Override
  public AppEntryViewModel get() {
    // Dependencies are pulled in the constructor's order: token repository, branding repository,
    // then deep-link handler.
    return newInstance(tokenRepositoryProvider.get(), brandingRepositoryProvider.get(), deepLinkHandlerProvider.get());
  }

  public static AppEntryViewModel_Factory create(
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<BrandingRepository> brandingRepositoryProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider) {
    return new AppEntryViewModel_Factory(tokenRepositoryProvider, brandingRepositoryProvider, deepLinkHandlerProvider);
  }

  public static AppEntryViewModel newInstance(TokenRepository tokenRepository,
      BrandingRepository brandingRepository, DeepLinkHandler deepLinkHandler) {
    return new AppEntryViewModel(tokenRepository, brandingRepository, deepLinkHandler);
  }
}
