/*
 * Implements AppComponent by building a scoped Context provider from the module, a scoped
 * SharedPreferences provider fed by that context, and a MainActivity injector that uses it.
 * injectMainActivity sets the activity's preferences field, while injectSettingsActivity runs a
 * no-op injector. The builder from builder() constructs it and rejects a missing module.
 */
package uk.co.taldatro.wobble.di.component;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import uk.co.taldatro.wobble.activity.MainActivity;
import uk.co.taldatro.wobble.activity.MainActivityInjector;
import uk.co.taldatro.wobble.activity.SettingsActivity;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> contextProvider;

  private Provider<SharedPreferences> preferencesProvider;

  private MembersInjector<MainActivity> mainInjector;

  DaggerAppComponent(AppComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  private void initialize(final AppComponentBuilder builder) {
    
    // A scoped provider calls its factory on the first get and returns the cached instance
    // afterwards; the context provider is built first because the preferences factory needs it.
    this.contextProvider = ScopedProvider.create(ContextFactory.create(builder.appModule));

    this.preferencesProvider = ScopedProvider.create(PreferencesFactory.create(builder.appModule, contextProvider));

    this.mainInjector =
        MainActivityInjector.create(MembersInjectors.<MainActivity>noOp(), preferencesProvider);
  }


  @Override
  public void injectMainActivity(MainActivity activity) {  
    mainInjector.injectMembers(activity);
  }

  @Override
  public void injectSettingsActivity(SettingsActivity activity) {  
    MembersInjectors.<SettingsActivity>noOp().injectMembers(activity);
  }
}
