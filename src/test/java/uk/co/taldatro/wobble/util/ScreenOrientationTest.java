/*
 * Checks that lockToNaturalOrientation requests the orientation the device has at rotation zero.
 * The whole class runs with a landscape configuration, so only the display rotation set in each
 * case decides the answer.
 */
package uk.co.taldatro.wobble.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ScreenOrientationTest {

    private static int lockedOrientation(int rotation) {
        // Each call sets up a new activity, so no requested orientation carries over from an
        // earlier case.
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The rotation is set before the lock call, so it is the rotation in force when the lock
        // is worked out.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
        ScreenOrientation.lockToNaturalOrientation(activity);
        return activity.getRequestedOrientation();
    }

    @Test
    public void locksToTheOrientationAtRotationZero() {
        // A phone held sideways goes back to portrait; a device that is landscape at rotation 0
        // stays landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, lockedOrientation(Surface.ROTATION_90));
        // Rotation 270 is the other sideways turn and gives portrait just as rotation 90 does.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, lockedOrientation(Surface.ROTATION_270));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, lockedOrientation(Surface.ROTATION_0));
    }
}
