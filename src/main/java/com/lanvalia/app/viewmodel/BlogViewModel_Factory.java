/*
 * Builds BlogViewModel objects for Dagger: get resolves the ContentApi provider and passes the
 * result to newInstance, and create wraps a given provider in a new factory.
 */
package com.lanvalia.app.viewmodel;

import com.lanvalia.app.api.ContentApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlogViewModel_Factory implements Factory<BlogViewModel> {
  private final Provider<ContentApi> contentApiProvider;

  public BlogViewModel_Factory(Provider<ContentApi> contentApiProvider) {
    this.contentApiProvider = contentApiProvider;
  }

  @Override
  public BlogViewModel get() {
    // No caching here; every call produces a separate view model.
    return newInstance(contentApiProvider.get());
  }

  public static BlogViewModel_Factory create(Provider<ContentApi> contentApiProvider) {
    return new BlogViewModel_Factory(contentApiProvider);
  }

  public static BlogViewModel newInstance(ContentApi contentApi) {
    return new BlogViewModel(contentApi);
  }
}
