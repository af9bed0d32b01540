/*
 * Builds ProfileViewModel instances for Dagger from two providers, one for ProfileApi and one for
 * AuthApi. The create method only stores them. Each get call fetches one of each and hands them to
 * newInstance in constructor order.
 */
package com.lanvalia.app.viewmodel;

import com.lanvalia.app.api.AuthApi;
import com.lanvalia.app.api.ProfileApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ProfileApi> profileApiProvider;

  private final Provider<AuthApi> authApiProvider;

  public ProfileViewModel_Factory(Provider<ProfileApi> profileApiProvider,
      Provider<AuthApi> authApiProvider) {
    this.profileApiProvider = profileApiProvider;
    this.authApiProvider = authApiProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Java evaluates arguments left to right, so the ProfileApi provider is queried before the
    // AuthApi provider. Swapping them here would also require swapping the constructor parameters.
    return newInstance(profileApiProvider.get(), authApiProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<ProfileApi> profileApiProvider,
      Provider<AuthApi> authApiProvider) {
    return new ProfileViewModel_Factory(profileApiProvider, authApiProvider);
  }

  public static ProfileViewModel newInstance(ProfileApi profileApi, AuthApi authApi) {
    return new ProfileViewModel(profileApi, authApi);
  }
}
