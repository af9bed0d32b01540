/*
 * Builds BrandingRepository from a BrandingApi. get pulls the api from its provider on each call
 * and passes it to newInstance. create stores the provider and resolves nothing until get runs.
 */
package com.lanvalia.app.branding;

import com.lanvalia.app.api.BrandingApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrandingRepository_Factory implements Factory<BrandingRepository> {
  private final Provider<BrandingApi> brandingApiProvider;

  public BrandingRepository_Factory(Provider<BrandingApi> brandingApiProvider) {
    this.brandingApiProvider = brandingApiProvider;
  }

  @Override
  public BrandingRepository get() {
    // Each call asks the provider again; sharing depends on the binding's scope.
    return newInstance(brandingApiProvider.get());
  }

  public static BrandingRepository_Factory create(Provider<BrandingApi> brandingApiProvider) {
    return new BrandingRepository_Factory(brandingApiProvider);
  }

  public static BrandingRepository newInstance(BrandingApi brandingApi) {
    return new BrandingRepository(brandingApi);
  }
}
