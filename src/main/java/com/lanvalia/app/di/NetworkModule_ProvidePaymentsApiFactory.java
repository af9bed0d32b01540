/*
 * Supplies PaymentsApi by resolving a Retrofit and passing it to
 * NetworkModule.INSTANCE.providePaymentsApi. A null from that method is rejected by
 * checkNotNullFromProvides with a NullPointerException.
 */
package com.lanvalia.app.di;

import com.lanvalia.app.api.PaymentsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePaymentsApiFactory implements Factory<PaymentsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidePaymentsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PaymentsApi get() {
    // A Retrofit is requested on each call; this factory keeps no instance.
    return providePaymentsApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidePaymentsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidePaymentsApiFactory(retrofitProvider);
  }

  public static PaymentsApi providePaymentsApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePaymentsApi(retrofit));
  }
}
