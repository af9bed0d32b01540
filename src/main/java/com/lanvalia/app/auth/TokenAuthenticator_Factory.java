/*
 * Builds TokenAuthenticator objects from a TokenRepository provider and an AuthApi provider. get
 * resolves both on each call and passes them to newInstance in constructor order. create just
 * wraps the providers without resolving them.
 */
package com.lanvalia.app.auth;

import com.lanvalia.app.api.AuthApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenAuthenticator_Factory implements Factory<TokenAuthenticator> {
  private final Provider<TokenRepository> tokenRepositoryProvider;

  /**
   * The AuthApi the authenticator receives; get asks this provider for it each time.
   */
  private final Provider<AuthApi> refreshAuthApiProvider;

  public TokenAuthenticator_Factory(Provider<TokenRepository> tokenRepositoryProvider,
      Provider<AuthApi> refreshAuthApiProvider) {
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.refreshAuthApiProvider = refreshAuthApiProvider;
  }

  @Override
  public TokenAuthenticator get() {
    // TokenRepository must come first and AuthApi second, matching the constructor that
    // newInstance calls.
    return newInstance(tokenRepositoryProvider.get(), refreshAuthApiProvider.get());
  }

  public static TokenAuthenticator_Factory create(
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<AuthApi> refreshAuthApiProvider) {
    return new TokenAuthenticator_Factory(tokenRepositoryProvider, refreshAuthApiProvider);
  }

  /**
   * Static path used by get; can also be called without any providers.
   */
  public static TokenAuthenticator newInstance(TokenRepository tokenRepository,
      AuthApi refreshAuthApi) {
    return new TokenAuthenticator(tokenRepository, refreshAuthApi);
  }
}
