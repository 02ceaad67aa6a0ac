package com.app.familytable.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MemberInvitationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MemberInvitationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MemberInvitationViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder creates one shared instance the first time create() runs. Sharing works because
   * this factory keeps no state.
   */
  private static final class InstanceHolder {
    private static final MemberInvitationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MemberInvitationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
