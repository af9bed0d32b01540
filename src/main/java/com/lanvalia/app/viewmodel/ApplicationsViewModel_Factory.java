/*
 * Creates ApplicationsViewModel objects for Dagger, drawing the ApplicationsApi from a provider at
 * each get call and handing it to the constructor through newInstance; create is the static entry
 * that wraps a provider.
 */
package com.lanvalia.app.viewmodel;

import com.lanvalia.app.api.ApplicationsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationsViewModel_Factory implements Factory<ApplicationsViewModel> {
  /**
   * Holding the provider defers resolving the API until a view model is actually requested.
   */
  private final Provider<ApplicationsApi> applicationsApiProvider;

  public ApplicationsViewModel_Factory(Provider<ApplicationsApi> applicationsApiProvider) {
    this.applicationsApiProvider = applicationsApiProvider;
  }

  @Override
  public ApplicationsViewModel get() {
    return newInstance(applicationsApiProvider.get());
  }

  public static ApplicationsViewModel_Factory create(
      Provider<ApplicationsApi> applicationsApiProvider) {
    return new ApplicationsViewModel_Factory(applicationsApiProvider);
  }

  public static ApplicationsViewModel newInstance(ApplicationsApi applicationsApi) {
    return new ApplicationsViewModel(applicationsApi);
  }
}
