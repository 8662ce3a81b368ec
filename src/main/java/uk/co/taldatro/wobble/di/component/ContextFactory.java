package uk.co.taldatro.wobble.di.component;

import android.content.Context;

import dagger.internal.Factory;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  /**
   * Delegates to provideContext().
   */
  @Override
  public Context get() {  
    return provideContext();
  }

  /**
   * A null from the module fails here at once instead of reaching a dependent provider.
   */
  public Context provideContext() {  
    Context provided = module.provideContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(AppModule module) {  
    return new ContextFactory(module);
  }
}
