package com.app.familytable.viewmodel;

import com.app.familytable.repository.MainRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingViewModel_Factory implements Factory<SettingViewModel> {
  private final Provider<MainRepository> repositoryProvider;

  public SettingViewModel_Factory(Provider<MainRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SettingViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static SettingViewModel_Factory create(Provider<MainRepository> repositoryProvider) {
    return new SettingViewModel_Factory(repositoryProvider);
  }

  /**
   * This static path lets callers supply a repository directly instead of through the provider.
   * get() also routes through it.
   */
  public static SettingViewModel newInstance(MainRepository repository) {
    return new SettingViewModel(repository);
  }
}
