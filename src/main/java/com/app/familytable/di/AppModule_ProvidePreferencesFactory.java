package com.app.familytable.di;

import android.app.Application;

import com.app.familytable.utils.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies Preferences that AppModule builds from the Application. This factory keeps no instance,
 * so each get() calls the module method again.
 */
public final class AppModule_ProvidePreferencesFactory implements Factory<Preferences> {
  private final Provider<Application> appProvider;

  public AppModule_ProvidePreferencesFactory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public Preferences get() {
    return providePreferences(appProvider.get());
  }

  public static AppModule_ProvidePreferencesFactory create(Provider<Application> appProvider) {
    return new AppModule_ProvidePreferencesFactory(appProvider);
  }

  /**
   * A null result from the module fails here with NullPointerException instead of being injected.
   */
  public static Preferences providePreferences(Application app) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePreferences(app));
  }
}
