/*
 * Builds PaymentResultViewModel instances for Dagger. The create method only stores a PaymentsApi
 * provider. Each later get call asks that provider for an api and passes it to newInstance, which
 * runs the constructor.
 */
package com.lanvalia.app.viewmodel;

import com.lanvalia.app.api.PaymentsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentResultViewModel_Factory implements Factory<PaymentResultViewModel> {
  /**
   * Read on every get call and never in the constructor, so an api is fetched only when a view
   * model is built.
   */
  private final Provider<PaymentsApi> paymentsApiProvider;

  public PaymentResultViewModel_Factory(Provider<PaymentsApi> paymentsApiProvider) {
    this.paymentsApiProvider = paymentsApiProvider;
  }

  @Override
  public PaymentResultViewModel get() {
    return newInstance(paymentsApiProvider.get());
  }

  public static PaymentResultViewModel_Factory create(Provider<PaymentsApi> paymentsApiProvider) {
    return new PaymentResultViewModel_Factory(paymentsApiProvider);
  }

  public static PaymentResultViewModel newInstance(PaymentsApi paymentsApi) {
    return new PaymentResultViewModel(paymentsApi);
  }
}
