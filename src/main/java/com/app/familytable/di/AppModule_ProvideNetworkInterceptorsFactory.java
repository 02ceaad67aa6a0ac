package com.app.familytable.di;

import android.app.Application;

import com.app.familytable.network.NetworkConnectionInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the NetworkConnectionInterceptor that AppModule builds from the Application. Nothing is
 * cached here, so each get() calls the module method again.
 */
public final class AppModule_ProvideNetworkInterceptorsFactory implements Factory<NetworkConnectionInterceptor> {
  private final Provider<Application> appProvider;

  public AppModule_ProvideNetworkInterceptorsFactory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public NetworkConnectionInterceptor get() {
    return provideNetworkInterceptors(appProvider.get());
  }

  public static AppModule_ProvideNetworkInterceptorsFactory create(
      Provider<Application> appProvider) {
    return new AppModule_ProvideNetworkInterceptorsFactory(appProvider);
  }

  /**
   * Throws NullPointerException if the module returns null, so a null interceptor never reaches
   * APIService.
   */
  public static NetworkConnectionInterceptor provideNetworkInterceptors(Application app) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNetworkInterceptors(app));
  }
}
