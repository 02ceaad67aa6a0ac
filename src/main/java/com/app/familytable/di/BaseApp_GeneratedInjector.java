package com.app.familytable.di;

// Injects the Application from the SingletonC Hilt component.
public interface BaseApp_GeneratedInjector {
  /**
   * SingletonC implements this interface, so the root component supplies the body that fills
   * BaseApp's injected members.
   */
  void injectBaseApp(BaseApp baseApp);
}
