package com.app.familytable.di;

import com.app.familytable.network.APIService;
import com.app.familytable.network.NetworkConnectionInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds APIService from the base URL string and the interceptor. Both providers are asked again
 * on every get(), and this factory caches neither them nor the result.
 */
public final class AppModule_ProvidesApiServiceFactory implements Factory<APIService> {
  private final Provider<String> urlProvider;

  private final Provider<NetworkConnectionInterceptor> networkConnectionInterceptorProvider;

  public AppModule_ProvidesApiServiceFactory(Provider<String> urlProvider,
      Provider<NetworkConnectionInterceptor> networkConnectionInterceptorProvider) {
    this.urlProvider = urlProvider;
    this.networkConnectionInterceptorProvider = networkConnectionInterceptorProvider;
  }

  @Override
  public APIService get() {
    return providesApiService(urlProvider.get(), networkConnectionInterceptorProvider.get());
  }

  public static AppModule_ProvidesApiServiceFactory create(Provider<String> urlProvider,
      Provider<NetworkConnectionInterceptor> networkConnectionInterceptorProvider) {
    return new AppModule_ProvidesApiServiceFactory(urlProvider, networkConnectionInterceptorProvider);
  }

  /**
   * This method is static, so a caller that already holds both values can build the service
   * without a factory instance. A null result from the module throws NullPointerException.
   */
  public static APIService providesApiService(String url,
      NetworkConnectionInterceptor networkConnectionInterceptor) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providesApiService(url, networkConnectionInterceptor));
  }
}
