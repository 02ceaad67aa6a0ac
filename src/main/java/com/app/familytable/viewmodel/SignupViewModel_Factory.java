package com.app.familytable.viewmodel;

import com.app.familytable.repository.MainRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignupViewModel_Factory implements Factory<SignupViewModel> {
  private final Provider<MainRepository> repositoryProvider;

  public SignupViewModel_Factory(Provider<MainRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SignupViewModel get() {
    // Nothing is cached here: each get() asks the provider for a repository and builds a new
    // SignupViewModel from it.
    return newInstance(repositoryProvider.get());
  }

  public static SignupViewModel_Factory create(Provider<MainRepository> repositoryProvider) {
    return new SignupViewModel_Factory(repositoryProvider);
  }

  public static SignupViewModel newInstance(MainRepository repository) {
    return new SignupViewModel(repository);
  }
}
