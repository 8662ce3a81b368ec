package uk.co.taldatro.wobble.di.component;

/**
 * A builder class to configure the application's dagger2 component.
 */
public final class AppComponentBuilder {
  AppModule appModule;

  AppComponentBuilder() {
  }

  /**
   * Creates an instance of a Dagger2 component using these attributes.
   * @return a dagger2 component with its dependencies injected
   */
  public AppComponent build() {
    // There is no default module, so build() fails fast instead of wiring a null module.
    if (appModule == null) {
      throw new IllegalStateException("applicationModule must be set");
    }
    return new DaggerAppComponent(this);
  }

  /**
   * Null is rejected at once. When called more than once, the last module given wins.
   */
  public AppComponentBuilder appModule(AppModule appModule) {
    if (null == appModule) {
      throw new NullPointerException("applicationModule");
    }
    this.appModule = appModule;
    return this;
  }
}
