/*
 * Builds TokenRepository from an Android Context. get reads the context provider on each call and
 * passes the result to newInstance, which calls the constructor directly. create only stores the
 * provider.
 */
package com.lanvalia.app.auth;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenRepository_Factory implements Factory<TokenRepository> {
  private final Provider<Context> contextProvider;

  public TokenRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TokenRepository get() {
    // Whatever Context the provider returns is handed over unchanged.
    return newInstance(contextProvider.get());
  }

  public static TokenRepository_Factory create(Provider<Context> contextProvider) {
    return new TokenRepository_Factory(contextProvider);
  }

  public static TokenRepository newInstance(Context context) {
    return new TokenRepository(context);
  }
}
