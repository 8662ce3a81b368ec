/*
 * Gives each activity subclass the application's injection component, reached by casting
 * getApplication to AndroidApplication.
 */
package uk.co.taldatro.wobble.activity;

import android.app.Activity;

import uk.co.taldatro.wobble.AndroidApplication;
import uk.co.taldatro.wobble.di.component.AppComponent;

public class BaseActivity extends Activity {

    protected AppComponent getComponent() {
        return ((AndroidApplication) getApplication()).getComponent();
    }
}
