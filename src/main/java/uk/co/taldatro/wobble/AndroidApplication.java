/*
 * Builds the dependency-injection component when the application is created and hands it to
 * activities through getComponent.
 */
package uk.co.taldatro.wobble;

import android.app.Application;

import uk.co.taldatro.wobble.di.component.AppComponent;
import uk.co.taldatro.wobble.di.component.AppModule;
import uk.co.taldatro.wobble.di.component.DaggerAppComponent;

public class AndroidApplication extends Application {

    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();

        initComponent();
    }

    private void initComponent() {
        component = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    /**
     * Returns null until onCreate has run initComponent.
     */
    public AppComponent getComponent() {
        return component;
    }
}
