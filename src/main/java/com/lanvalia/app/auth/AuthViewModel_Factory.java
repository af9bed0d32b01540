/*
 * Builds AuthViewModel instances on demand. get asks the AuthApi provider and the TokenRepository
 * provider for a value on every call and hands both, in that order, to newInstance, which runs the
 * constructor. create only stores the two providers, so nothing is resolved until get runs.
 */
package com.lanvalia.app.auth;

import com.lanvalia.app.api.AuthApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<AuthApi> authApiProvider;

  private final Provider<TokenRepository> tokenRepositoryProvider;

  public AuthViewModel_Factory(Provider<AuthApi> authApiProvider,
      Provider<TokenRepository> tokenRepositoryProvider) {
    this.authApiProvider = authApiProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
  }

  @Override
  public AuthViewModel get() {
    // Both providers are asked again on each call, so whether two view models share an AuthApi or
    // TokenRepository depends on how those bindings are scoped.
    return newInstance(authApiProvider.get(), tokenRepositoryProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<AuthApi> authApiProvider,
      Provider<TokenRepository> tokenRepositoryProvider) {
    return new AuthViewModel_Factory(authApiProvider, tokenRepositoryProvider);
  }

  /**
   * Argument order follows the AuthViewModel constructor; get relies on it, and it can also be
   * called directly.
   */
  public static AuthViewModel newInstance(AuthApi authApi, TokenRepository tokenRepository) {
    return new AuthViewModel(authApi, tokenRepository);
  }
}
