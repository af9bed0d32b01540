/*
 * Supplies the AuthApi that TokenAuthenticator_Factory receives as refreshAuthApiProvider. It
 * resolves a Retrofit and passes it to NetworkModule.INSTANCE.provideRefreshAuthApi. A null result
 * is turned into a NullPointerException by checkNotNullFromProvides.
 */
package com.lanvalia.app.di;

import com.lanvalia.app.api.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRefreshAuthApiFactory implements Factory<AuthApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideRefreshAuthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    // Which Retrofit comes back depends on how the retrofitProvider passed to create was bound.
    return provideRefreshAuthApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideRefreshAuthApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideRefreshAuthApiFactory(retrofitProvider);
  }

  public static AuthApi provideRefreshAuthApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRefreshAuthApi(retrofit));
  }
}
