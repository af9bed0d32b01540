/*
 * Creates TransactionsViewModel instances for Dagger. The create method wraps a PaymentsApi
 * provider. Each get asks that provider for an api and forwards it to newInstance, which calls the
 * single-argument constructor.
 */
package com.lanvalia.app.viewmodel;

import com.lanvalia.app.api.PaymentsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionsViewModel_Factory implements Factory<TransactionsViewModel> {
  private final Provider<PaymentsApi> paymentsApiProvider;

  public TransactionsViewModel_Factory(Provider<PaymentsApi> paymentsApiProvider) {
    this.paymentsApiProvider = paymentsApiProvider;
  }

  @Override
  public TransactionsViewModel get() {
    // Pulling from the provider on each call means each view model receives whatever instance the
    // provider returns at that moment.
    return newInstance(paymentsApiProvider.get());
  }

  public static TransactionsViewModel_Factory create(Provider<PaymentsApi> paymentsApiProvider) {
    return new TransactionsViewModel_Factory(paymentsApiProvider);
  }

  public static TransactionsViewModel newInstance(PaymentsApi paymentsApi) {
    return new TransactionsViewModel(paymentsApi);
  }
}
