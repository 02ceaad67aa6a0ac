package com.app.familytable.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PhotoVideoViewModel_HiltModules {
  private PhotoVideoViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The binding key and the KeyModule string must both equal PhotoVideoViewModel's fully
     * qualified name. Renaming only one breaks the pairing.
     */
    @Binds
    @IntoMap
    @StringKey("com.app.familytable.viewmodel.PhotoVideoViewModel")
    public abstract ViewModel binds(PhotoVideoViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.app.familytable.viewmodel.PhotoVideoViewModel";
    }
  }
}
