package com.app.familytable.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This factory has no dependencies, so one stateless instance can serve every caller.
 */
public final class AppModule_ProvidesUrlFactory implements Factory<String> {
  @Override
  public String get() {
    return providesUrl();
  }

  public static AppModule_ProvidesUrlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String providesUrl() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providesUrl());
  }

  /**
   * INSTANCE is not created until create() first touches this holder class. JVM class
   * initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvidesUrlFactory INSTANCE = new AppModule_ProvidesUrlFactory();
  }
}
