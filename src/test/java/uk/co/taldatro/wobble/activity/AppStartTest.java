/*
 * Checks that the test host runs the app's own application class, and that a fully started main
 * activity holds the very default shared-preferences object the preference manager returns.
 */
package uk.co.taldatro.wobble.activity;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.taldatro.wobble.AndroidApplication;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void mainActivityStartsWithInjectedPreferences() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AndroidApplication);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.isResumed());
        // assertSame rather than assertEquals: the activity's field must be the same instance, not
        // an equal copy.
        assertSame(PreferenceManager.getDefaultSharedPreferences(activity), activity.preferences);
    }
}
