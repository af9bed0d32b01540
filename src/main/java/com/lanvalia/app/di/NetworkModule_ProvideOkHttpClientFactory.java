/*
 * Supplies the OkHttpClient by resolving a TokenRepository and a TokenAuthenticator and passing
 * both to NetworkModule.INSTANCE.provideOkHttpClient. Going by the factories here,
 * TokenAuthenticator in turn needs its own TokenRepository and an AuthApi, so the client can be
 * built only once that chain resolves. A null from the module method becomes a
 * NullPointerException.
 */
package com.lanvalia.app.di;

import com.lanvalia.app.auth.TokenAuthenticator;
import com.lanvalia.app.auth.TokenRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<TokenRepository> tokenRepositoryProvider;

  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are read on every call, in this order: repository first, then authenticator.
    return provideOkHttpClient(tokenRepositoryProvider.get(), tokenAuthenticatorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(tokenRepositoryProvider, tokenAuthenticatorProvider);
  }

  /**
   * Parameter order must match provideOkHttpClient in NetworkModule; get depends on it.
   */
  public static OkHttpClient provideOkHttpClient(TokenRepository tokenRepository,
      TokenAuthenticator tokenAuthenticator) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(tokenRepository, tokenAuthenticator));
  }
}
