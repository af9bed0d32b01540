/*
 * Builds BlogDetailViewModel objects for Dagger from a ContentApi provider: get fetches the API
 * and passes it to newInstance, which runs the constructor, and create wraps a provider.
 */
package com.lanvalia.app.viewmodel;

import com.lanvalia.app.api.ContentApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlogDetailViewModel_Factory implements Factory<BlogDetailViewModel> {
  private final Provider<ContentApi> contentApiProvider;

  public BlogDetailViewModel_Factory(Provider<ContentApi> contentApiProvider) {
    this.contentApiProvider = contentApiProvider;
  }

  @Override
  public BlogDetailViewModel get() {
    // Each call resolves the provider again and returns a new view model.
    return newInstance(contentApiProvider.get());
  }

  public static BlogDetailViewModel_Factory create(Provider<ContentApi> contentApiProvider) {
    return new BlogDetailViewModel_Factory(contentApiProvider);
  }

  public static BlogDetailViewModel newInstance(ContentApi contentApi) {
    return new BlogDetailViewModel(contentApi);
  }
}
