/*
 * Supplies a Retrofit from a Moshi alone by calling NetworkModule.INSTANCE.provideRefreshRetrofit.
 * Because the only input is Moshi, building it never receives the OkHttpClient from
 * provideOkHttpClient. A null result is rejected by checkNotNullFromProvides with a
 * NullPointerException.
 */
package com.lanvalia.app.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRefreshRetrofitFactory implements Factory<Retrofit> {
  private final Provider<Moshi> moshiProvider;

  public NetworkModule_ProvideRefreshRetrofitFactory(Provider<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // The Moshi instance is fetched on each call and passed straight through.
    return provideRefreshRetrofit(moshiProvider.get());
  }

  public static NetworkModule_ProvideRefreshRetrofitFactory create(
      Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideRefreshRetrofitFactory(moshiProvider);
  }

  public static Retrofit provideRefreshRetrofit(Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRefreshRetrofit(moshi));
  }
}
