/*
 * Builds CreateApplicationViewModel objects from two providers, one for ApplicationsApi and one
 * for LoansApi. Each get resolves both providers and passes the results to newInstance, which
 * calls the constructor; create wraps a pair of providers in a new factory.
 */
package com.lanvalia.app.viewmodel;

import com.lanvalia.app.api.ApplicationsApi;
import com.lanvalia.app.api.LoansApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateApplicationViewModel_Factory implements Factory<CreateApplicationViewModel> {
  /**
   * Both providers are stored rather than resolved, so the APIs are fetched only when a view model
   * is requested.
   */
  private final Provider<ApplicationsApi> applicationsApiProvider;

  private final Provider<LoansApi> loansApiProvider;

  public CreateApplicationViewModel_Factory(Provider<ApplicationsApi> applicationsApiProvider,
      Provider<LoansApi> loansApiProvider) {
    this.applicationsApiProvider = applicationsApiProvider;
    this.loansApiProvider = loansApiProvider;
  }

  @Override
  public CreateApplicationViewModel get() {
    // Arguments follow the constructor's order: applications API first, loans API second; swapping
    // them would not compile since the types differ.
    return newInstance(applicationsApiProvider.get(), loansApiProvider.get());
  }

  public static CreateApplicationViewModel_Factory create(
      Provider<ApplicationsApi> applicationsApiProvider, Provider<LoansApi> loansApiProvider) {
    return new CreateApplicationViewModel_Factory(applicationsApiProvider, loansApiProvider);
  }

  public static CreateApplicationViewModel newInstance(ApplicationsApi applicationsApi,
      LoansApi loansApi) {
    return new CreateApplicationViewModel(applicationsApi, loansApi);
  }
}
