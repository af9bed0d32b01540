/*
 * Builds LoansViewModel objects for Dagger: get resolves the LoansApi provider and hands the API
 * to newInstance, and create wraps a provider in a new factory.
 */
package com.lanvalia.app.viewmodel;

import com.lanvalia.app.api.LoansApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoansViewModel_Factory implements Factory<LoansViewModel> {
  private final Provider<LoansApi> loansApiProvider;

  public LoansViewModel_Factory(Provider<LoansApi> loansApiProvider) {
    this.loansApiProvider = loansApiProvider;
  }

  @Override
  public LoansViewModel get() {
    // The provider is resolved again and a new view model made on each call.
    return newInstance(loansApiProvider.get());
  }

  public static LoansViewModel_Factory create(Provider<LoansApi> loansApiProvider) {
    return new LoansViewModel_Factory(loansApiProvider);
  }

  public static LoansViewModel newInstance(LoansApi loansApi) {
    return new LoansViewModel(loansApi);
  }
}
