/*
 * Pins an activity to the device's natural orientation or releases it again. The lock works out
 * which orientation is natural from the current rotation and the current configuration, so it
 * gives the same answer whichever way the device is held. Unlocking hands the choice back to the
 * system.
 */
package uk.co.taldatro.wobble.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;

public class ScreenOrientation {

    /**
     * The natural orientation is the one the device has at rotation 0: a screen turned by 90 or
     * 270 degrees shows the other one now.
     */
    public static void lockToNaturalOrientation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // A rotation of 90 or 270 degrees means the orientation on screen is the opposite of the
        // natural one.
        boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        boolean portraitNow = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        // This is an exclusive-or. Portrait shown at rotation 0, or landscape shown at 90 or 270,
        // both mean the natural orientation is portrait. For example, landscape at ROTATION_90
        // gives false != true, which is true, so PORTRAIT is requested.
        activity.setRequestedOrientation(portraitNow != turned
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void unlockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
