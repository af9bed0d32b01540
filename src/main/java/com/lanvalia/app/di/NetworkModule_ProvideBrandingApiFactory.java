/*
 * Supplies BrandingApi by resolving a Retrofit and passing it to
 * NetworkModule.INSTANCE.provideBrandingApi. A null from that module method becomes a
 * NullPointerException through checkNotNullFromProvides.
 */
package com.lanvalia.app.di;

import com.lanvalia.app.api.BrandingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideBrandingApiFactory implements Factory<BrandingApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideBrandingApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BrandingApi get() {
    // The Retrofit is fetched anew on each call and never stored here.
    return provideBrandingApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideBrandingApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideBrandingApiFactory(retrofitProvider);
  }

  public static BrandingApi provideBrandingApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideBrandingApi(retrofit));
  }
}
