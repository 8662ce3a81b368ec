/*
 * Injects MainActivity's preferences field: the upstream injector runs first, then the field is
 * filled from the provider. DaggerAppComponent builds it with a no-op upstream and a scoped
 * provider, so each activity instance gets the same SharedPreferences object.
 */
package uk.co.taldatro.wobble.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityInjector implements MembersInjector<MainActivity> {
  private final MembersInjector<MainActivity> upstreamInjector;

  private final Provider<SharedPreferences> preferencesProvider;

  public MainActivityInjector(MembersInjector<MainActivity> upstreamInjector, Provider<SharedPreferences> preferencesProvider) {  
    // These checks run only when Java assertions are enabled.
    assert upstreamInjector != null;
    this.upstreamInjector = upstreamInjector;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    upstreamInjector.injectMembers(instance);
    instance.preferences = preferencesProvider.get();
  }

  public static MembersInjector<MainActivity> create(
      MembersInjector<MainActivity> upstreamInjector, Provider<SharedPreferences> preferencesProvider) {  
    return new MainActivityInjector(upstreamInjector, preferencesProvider);
  }
}
