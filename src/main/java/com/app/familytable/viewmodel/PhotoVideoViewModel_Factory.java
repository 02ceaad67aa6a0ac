package com.app.familytable.viewmodel;

import com.app.familytable.repository.MainRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhotoVideoViewModel_Factory implements Factory<PhotoVideoViewModel> {
  private final Provider<MainRepository> repositoryProvider;

  public PhotoVideoViewModel_Factory(Provider<MainRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PhotoVideoViewModel get() {
    // The repository is resolved on each call, so every get() returns a new PhotoVideoViewModel
    // rather than a cached one.
    return newInstance(repositoryProvider.get());
  }

  public static PhotoVideoViewModel_Factory create(Provider<MainRepository> repositoryProvider) {
    return new PhotoVideoViewModel_Factory(repositoryProvider);
  }

  public static PhotoVideoViewModel newInstance(MainRepository repository) {
    return new PhotoVideoViewModel(repository);
  }
}
