package com.app.familytable.viewmodel;

import com.app.familytable.repository.MainRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemberInvitationViewModel_Factory implements Factory<MemberInvitationViewModel> {
  private final Provider<MainRepository> repositoryProvider;

  public MemberInvitationViewModel_Factory(Provider<MainRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MemberInvitationViewModel get() {
    // Each get() call builds a fresh view model. Whether the repository is shared depends on how
    // MainRepository's binding is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static MemberInvitationViewModel_Factory create(
      Provider<MainRepository> repositoryProvider) {
    return new MemberInvitationViewModel_Factory(repositoryProvider);
  }

  public static MemberInvitationViewModel newInstance(MainRepository repository) {
    return new MemberInvitationViewModel(repository);
  }
}
