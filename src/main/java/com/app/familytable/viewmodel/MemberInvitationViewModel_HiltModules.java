package com.app.familytable.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MemberInvitationViewModel_HiltModules {
  private MemberInvitationViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key and the KeyModule string must stay identical to the class's fully qualified name.
     * Change both if the class moves.
     */
    @Binds
    @IntoMap
    @StringKey("com.app.familytable.viewmodel.MemberInvitationViewModel")
    public abstract ViewModel binds(MemberInvitationViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.app.familytable.viewmodel.MemberInvitationViewModel";
    }
  }
}
