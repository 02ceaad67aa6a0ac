package com.app.familytable.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MyProfileViewModel_HiltModules {
  private MyProfileViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The string key must match both the KeyModule value and MyProfileViewModel's fully qualified
     * name. Update both if the class is renamed.
     */
    @Binds
    @IntoMap
    @StringKey("com.app.familytable.viewmodel.MyProfileViewModel")
    public abstract ViewModel binds(MyProfileViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.app.familytable.viewmodel.MyProfileViewModel";
    }
  }
}
