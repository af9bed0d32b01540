/*
 * Supplies ContentApi by resolving a Retrofit and passing it to
 * NetworkModule.INSTANCE.provideContentApi. A null from that method is rejected by
 * checkNotNullFromProvides with a NullPointerException.
 */
package com.lanvalia.app.di;

import com.lanvalia.app.api.ContentApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideContentApiFactory implements Factory<ContentApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideContentApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ContentApi get() {
    // The Retrofit is requested on each get and never cached in this factory.
    return provideContentApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideContentApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideContentApiFactory(retrofitProvider);
  }

  public static ContentApi provideContentApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideContentApi(retrofit));
  }
}
