/*
 * Builds WelcomeViewModel instances for Dagger from a ContentApi provider and a LoansApi provider.
 * The create method only stores both providers. Each get call fetches one instance from each and
 * passes them to newInstance, which calls the constructor with content api first.
 */
package com.lanvalia.app.viewmodel;

import com.lanvalia.app.api.ContentApi;
import com.lanvalia.app.api.LoansApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WelcomeViewModel_Factory implements Factory<WelcomeViewModel> {
  private final Provider<ContentApi> contentApiProvider;

  /**
   * Like the ContentApi provider, this one is queried once per get call, after the ContentApi
   * provider.
   */
  private final Provider<LoansApi> loansApiProvider;

  public WelcomeViewModel_Factory(Provider<ContentApi> contentApiProvider,
      Provider<LoansApi> loansApiProvider) {
    this.contentApiProvider = contentApiProvider;
    this.loansApiProvider = loansApiProvider;
  }

  @Override
  public WelcomeViewModel get() {
    // Argument order must match the constructor: content api, then loans api. Java evaluates them
    // left to right, so the content provider is asked first.
    return newInstance(contentApiProvider.get(), loansApiProvider.get());
  }

  public static WelcomeViewModel_Factory create(Provider<ContentApi> contentApiProvider,
      Provider<LoansApi> loansApiProvider) {
    return new WelcomeViewModel_Factory(contentApiProvider, loansApiProvider);
  }

  public static WelcomeViewModel newInstance(ContentApi contentApi, LoansApi loansApi) {
    return new WelcomeViewModel(contentApi, loansApi);
  }
}
