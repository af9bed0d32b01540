/*
 * Supplies ApplicationsApi by taking a Retrofit from its provider and passing it to
 * NetworkModule.INSTANCE.provideApplicationsApi. The result goes through
 * Preconditions.checkNotNullFromProvides, which throws NullPointerException if the module method
 * returns null.
 */
package com.lanvalia.app.di;

import com.lanvalia.app.api.ApplicationsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideApplicationsApiFactory implements Factory<ApplicationsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideApplicationsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApplicationsApi get() {
    return provideApplicationsApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideApplicationsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideApplicationsApiFactory(retrofitProvider);
  }

  public static ApplicationsApi provideApplicationsApi(Retrofit retrofit) {
    // The static form lets the api be built from a given Retrofit without a provider.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApplicationsApi(retrofit));
  }
}
