/*
 * Declares the two injection entry points that activities call from onCreate, one for each
 * activity type.
 */
package uk.co.taldatro.wobble.di.component;

import uk.co.taldatro.wobble.activity.MainActivity;
import uk.co.taldatro.wobble.activity.SettingsActivity;

public interface AppComponent {
    void injectMainActivity(MainActivity activity);

    void injectSettingsActivity(SettingsActivity activity);
}
