package com.app.familytable.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SettingViewModel_HiltModules {
  private SettingViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.app.familytable.viewmodel.SettingViewModel")
    public abstract ViewModel binds(SettingViewModel vm);
  }

  /**
   * This adds the class name to a string set. It must equal the BindsModule map key, so change
   * both together.
   */
  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.app.familytable.viewmodel.SettingViewModel";
    }
  }
}
