/*
 * Builds LoanDetailViewModel objects for Dagger: get fetches a LoansApi from the stored provider
 * and passes it to newInstance, which runs the constructor; create wraps a provider.
 */
package com.lanvalia.app.viewmodel;

import com.lanvalia.app.api.LoansApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoanDetailViewModel_Factory implements Factory<LoanDetailViewModel> {
  private final Provider<LoansApi> loansApiProvider;

  public LoanDetailViewModel_Factory(Provider<LoansApi> loansApiProvider) {
    this.loansApiProvider = loansApiProvider;
  }

  @Override
  public LoanDetailViewModel get() {
    // A new view model is returned on every call.
    return newInstance(loansApiProvider.get());
  }

  public static LoanDetailViewModel_Factory create(Provider<LoansApi> loansApiProvider) {
    return new LoanDetailViewModel_Factory(loansApiProvider);
  }

  public static LoanDetailViewModel newInstance(LoansApi loansApi) {
    return new LoanDetailViewModel(loansApi);
  }
}
