/*
 * Builds ApplicationDetailViewModel objects for Dagger from a provider of ApplicationsApi. get
 * asks the provider for the API and passes it to newInstance, which calls the constructor; create
 * only wraps a provider in a new factory.
 */
package com.lanvalia.app.viewmodel;

import com.lanvalia.app.api.ApplicationsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationDetailViewModel_Factory implements Factory<ApplicationDetailViewModel> {
  private final Provider<ApplicationsApi> applicationsApiProvider;

  public ApplicationDetailViewModel_Factory(Provider<ApplicationsApi> applicationsApiProvider) {
    this.applicationsApiProvider = applicationsApiProvider;
  }

  @Override
  public ApplicationDetailViewModel get() {
    // A new view model is made on every call; nothing is cached in this factory.
    return newInstance(applicationsApiProvider.get());
  }

  public static ApplicationDetailViewModel_Factory create(
      Provider<ApplicationsApi> applicationsApiProvider) {
    return new ApplicationDetailViewModel_Factory(applicationsApiProvider);
  }

  public static ApplicationDetailViewModel newInstance(ApplicationsApi applicationsApi) {
    return new ApplicationDetailViewModel(applicationsApi);
  }
}
