/*
 * Supplies LoansApi by resolving a Retrofit and passing it to
 * NetworkModule.INSTANCE.provideLoansApi. A null result is rejected by checkNotNullFromProvides
 * with a NullPointerException.
 */
package com.lanvalia.app.di;

import com.lanvalia.app.api.LoansApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideLoansApiFactory implements Factory<LoansApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideLoansApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoansApi get() {
    // The provider is read on each call; nothing is kept between calls.
    return provideLoansApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideLoansApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideLoansApiFactory(retrofitProvider);
  }

  public static LoansApi provideLoansApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLoansApi(retrofit));
  }
}
