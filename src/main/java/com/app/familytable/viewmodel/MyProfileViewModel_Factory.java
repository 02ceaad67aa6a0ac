package com.app.familytable.viewmodel;

import com.app.familytable.repository.MainRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyProfileViewModel_Factory implements Factory<MyProfileViewModel> {
  private final Provider<MainRepository> repositoryProvider;

  public MyProfileViewModel_Factory(Provider<MainRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MyProfileViewModel get() {
    // A new MyProfileViewModel is built on every get(). Only the repository may be reused,
    // depending on how MainRepository is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static MyProfileViewModel_Factory create(Provider<MainRepository> repositoryProvider) {
    return new MyProfileViewModel_Factory(repositoryProvider);
  }

  public static MyProfileViewModel newInstance(MainRepository repository) {
    return new MyProfileViewModel(repository);
  }
}
