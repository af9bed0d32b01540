/*
 * Builds DashboardViewModel objects for Dagger from a DashboardApi provider and a LoansApi
 * provider. get resolves both and passes them to newInstance, which calls the constructor; create
 * wraps the two providers in a new factory.
 */
package com.lanvalia.app.viewmodel;

import com.lanvalia.app.api.DashboardApi;
import com.lanvalia.app.api.LoansApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  /**
   * Providers are kept instead of values, so each get asks them afresh.
   */
  private final Provider<DashboardApi> dashboardApiProvider;

  private final Provider<LoansApi> loansApiProvider;

  public DashboardViewModel_Factory(Provider<DashboardApi> dashboardApiProvider,
      Provider<LoansApi> loansApiProvider) {
    this.dashboardApiProvider = dashboardApiProvider;
    this.loansApiProvider = loansApiProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Dashboard API comes first, loans API second, matching the constructor.
    return newInstance(dashboardApiProvider.get(), loansApiProvider.get());
  }

  public static DashboardViewModel_Factory create(Provider<DashboardApi> dashboardApiProvider,
      Provider<LoansApi> loansApiProvider) {
    return new DashboardViewModel_Factory(dashboardApiProvider, loansApiProvider);
  }

  public static DashboardViewModel newInstance(DashboardApi dashboardApi, LoansApi loansApi) {
    return new DashboardViewModel(dashboardApi, loansApi);
  }
}
