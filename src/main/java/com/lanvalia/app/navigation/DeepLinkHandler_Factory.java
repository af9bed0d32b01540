/*
 * Supplies DeepLinkHandler objects to Dagger: create returns one shared stateless factory, and
 * each get call builds a new handler through newInstance.
 */
package com.lanvalia.app.navigation;

import dagger.internal.Factory;

public final class DeepLinkHandler_Factory implements Factory<DeepLinkHandler> {
  @Override
  public DeepLinkHandler get() {
    return newInstance();
  }

  public static DeepLinkHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeepLinkHandler newInstance() {
    return new DeepLinkHandler();
  }

  /**
   * Holder idiom: the JVM creates INSTANCE only when create first touches this class, with no
   * locking here.
   */
  private static final class InstanceHolder {
    private static final DeepLinkHandler_Factory INSTANCE = new DeepLinkHandler_Factory();
  }
}
