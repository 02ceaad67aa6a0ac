package com.app.familytable.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SignupViewModel_HiltModules {
  private SignupViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key string duplicates the KeyModule value and SignupViewModel's fully qualified name.
     * Keep all three in step when renaming.
     */
    @Binds
    @IntoMap
    @StringKey("com.app.familytable.viewmodel.SignupViewModel")
    public abstract ViewModel binds(SignupViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.app.familytable.viewmodel.SignupViewModel";
    }
  }
}
