/*
 * Supplies the application as the Context, and the default SharedPreferences built from a given
 * context. DaggerAppComponent wraps both in scoped providers.
 */
package uk.co.taldatro.wobble.di.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import uk.co.taldatro.wobble.AndroidApplication;

public class AppModule {
    private final AndroidApplication application;

    public AppModule(AndroidApplication application) {
        this.application = application;
    }

    Context provideContext() {
        return application;
    }

    SharedPreferences providePreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
