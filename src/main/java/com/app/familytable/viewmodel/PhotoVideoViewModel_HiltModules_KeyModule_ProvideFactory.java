package com.app.familytable.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PhotoVideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PhotoVideoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PhotoVideoViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PhotoVideoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PhotoVideoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
