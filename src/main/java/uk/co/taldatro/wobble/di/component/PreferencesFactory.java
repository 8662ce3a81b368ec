package uk.co.taldatro.wobble.di.component;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesFactory  implements a.a.a_2 {
  private final AppModule module;

  private final b.a.a_2 context;

  public PreferencesFactory(AppModule module, b.a.a_2 context) {  
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
  }

  /**
   * Delegates to providePreferences().
   */
  @Override
  public Object a() {  
    return providePreferences();
  }

  /**
   * Resolves the context through context.a() on each call. A null from the module fails here at
   * once instead of reaching an injected field.
   */
  public SharedPreferences providePreferences() {  
    SharedPreferences provided = module.providePreferences((Context) context.a());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a.a.a_2 create(AppModule module, b.a.a_2 context) {  
    return new PreferencesFactory(module, context);
  }
}
