package com.app.familytable.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NotificationViewModel_HiltModules {
  private NotificationViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This registers NotificationViewModel in the string-keyed ViewModel map. The key must stay
     * equal to the KeyModule string and the class's full name.
     */
    @Binds
    @IntoMap
    @StringKey("com.app.familytable.viewmodel.NotificationViewModel")
    public abstract ViewModel binds(NotificationViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.app.familytable.viewmodel.NotificationViewModel";
    }
  }
}
