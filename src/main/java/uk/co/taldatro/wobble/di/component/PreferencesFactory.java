package uk.co.taldatro.wobble.di.component;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesFactory  implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<Context> context;

  public PreferencesFactory(AppModule module, Provider<Context> context) {  
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
  }

  /**
   * Delegates to providePreferences().
   */
  @Override
  public SharedPreferences get() {  
    return providePreferences();
  }

  /**
   * Resolves the context through context.get() on each call. A null from the module fails here at
   * once instead of reaching an injected field.
   */
  public SharedPreferences providePreferences() {  
    SharedPreferences provided = module.providePreferences(context.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedPreferences> create(AppModule module, Provider<Context> context) {  
    return new PreferencesFactory(module, context);
  }
}
