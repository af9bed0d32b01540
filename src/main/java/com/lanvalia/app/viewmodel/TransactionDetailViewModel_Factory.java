/*
 * Supplies TransactionDetailViewModel instances to Dagger. A PaymentsApi provider is captured by
 * create or the constructor. Each get call pulls an api from it and passes it to newInstance, so
 * two get calls produce two separate view models.
 */
package com.lanvalia.app.viewmodel;

import com.lanvalia.app.api.PaymentsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionDetailViewModel_Factory implements Factory<TransactionDetailViewModel> {
  private final Provider<PaymentsApi> paymentsApiProvider;

  public TransactionDetailViewModel_Factory(Provider<PaymentsApi> paymentsApiProvider) {
    this.paymentsApiProvider = paymentsApiProvider;
  }

  @Override
  public TransactionDetailViewModel get() {
    // The provider is consulted here rather than when the factory is built, so api resolution is
    // deferred to each creation.
    return newInstance(paymentsApiProvider.get());
  }

  public static TransactionDetailViewModel_Factory create(
      Provider<PaymentsApi> paymentsApiProvider) {
    return new TransactionDetailViewModel_Factory(paymentsApiProvider);
  }

  public static TransactionDetailViewModel newInstance(PaymentsApi paymentsApi) {
    return new TransactionDetailViewModel(paymentsApi);
  }
}
