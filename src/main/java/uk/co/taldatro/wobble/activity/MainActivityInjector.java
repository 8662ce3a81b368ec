package uk.co.taldatro.wobble.activity;

import android.content.SharedPreferences;

public final class MainActivityInjector implements a.a_2 {
  private final a.a_2 upstreamInjector;

  private final b.a.a_2 preferencesProvider;

  public MainActivityInjector(a.a_2 upstreamInjector, b.a.a_2 preferencesProvider) {  
    assert upstreamInjector != null;
    this.upstreamInjector = upstreamInjector;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * The cast means any instance other than a MainActivity throws ClassCastException.
   */
  @Override
  public void a(Object instance) {  
    injectMembers((MainActivity) instance);
  }

  /**
   * Null is rejected. The upstream injector runs first, then preferences is set from
   * preferencesProvider on every injection.
   */
  public void injectMembers(MainActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    upstreamInjector.a(instance);
    instance.preferences = (SharedPreferences) preferencesProvider.a();
  }

  public static a.a_2 create(
      a.a_2 upstreamInjector, b.a.a_2 preferencesProvider) {  
    return new MainActivityInjector(upstreamInjector, preferencesProvider);
  }
}
