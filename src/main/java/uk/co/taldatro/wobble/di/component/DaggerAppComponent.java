package uk.co.taldatro.wobble.di.component;

import uk.co.taldatro.wobble.activity.MainActivity;
import uk.co.taldatro.wobble.activity.MainActivityInjector;
import uk.co.taldatro.wobble.activity.SettingsActivity;

public final class DaggerAppComponent implements AppComponent {
  private b.a.a_2 contextProvider;

  private b.a.a_2 preferencesProvider;

  private a.a_2 mainInjector;

  DaggerAppComponent(AppComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Order matters: preferencesProvider is built from contextProvider, and mainInjector from
   * preferencesProvider.
   */
  private void initialize(final AppComponentBuilder builder) {
    
    this.contextProvider = a.a.d.a(ContextFactory.create(builder.appModule));

    this.preferencesProvider = a.a.d.a(PreferencesFactory.create(builder.appModule, contextProvider));

    this.mainInjector =
        MainActivityInjector.create(a.a.b_2.<MainActivity>a(), preferencesProvider);
  }


  @Override
  public void injectMainActivity(MainActivity activity) {  
    mainInjector.a(activity);
  }

  @Override
  public void injectSettingsActivity(SettingsActivity activity) {  
    // Unlike MainActivity, SettingsActivity receives no preferences from this component.
    a.a.b_2.<SettingsActivity>a().a(activity);
  }
}
