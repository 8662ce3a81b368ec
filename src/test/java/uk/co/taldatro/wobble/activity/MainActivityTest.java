/*
 * Robolectric tests of the main activity's controls. The accelerometer listener is checked to
 * follow resume and pause. The lock button is checked to flip the stored lockScreen flag, the
 * requested orientation, its icon and a toast. The settings popup menu is checked to start
 * settings or the live-wallpaper picker, with an error dialog when nothing handles the picker.
 * Menu choices go through clickMenuItem. Before every test, ButterKnife's shared click gate is
 * forced open so performClick reaches the handlers.
 */
package uk.co.taldatro.wobble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import uk.co.taldatro.wobble.R;
import uk.co.taldatro.wobble.service.LiquidWallpaperService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** ButterKnife's debounce waits for a post that an earlier test's looper may have dropped. */
    @Before
    public void enableClicks() throws Exception {
        // The static enabled flag is shared by every DebouncingOnClickListener. Setting it true
        // makes each test's first click count, whatever an earlier test left behind.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @Test
    public void previewListensToTheAccelerometerWhileResumed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        // The activity itself is the registered sensor listener, so the shadow is asked about the
        // activity.
        assertTrue(shadowOf(sensors).hasListener(controller.get()));
        // Pausing must unregister it; a listener still present after pause fails here.
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(controller.get()));
    }

    @Test
    public void lockButtonTogglesLockOrientationAndIcon() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A fresh start is locked, and on the test host's default portrait screen at rotation 0
        // the lock asks for portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(R.drawable.ic_screen_lock_rotation_black_36dp, shadowOf(activity.lockButton.getDrawable()).getCreatedFromResId());
        assertNull(ShadowToast.getLatestToast());

        // The first click unlocks. The stored flag becomes false, the orientation becomes
        // UNSPECIFIED, the icon switches to the free-rotation drawable and the unlock toast shows.
        activity.lockButton.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("lockScreen", true));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertEquals(R.drawable.ic_screen_rotation_black_36dp, shadowOf(activity.lockButton.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.main_lock_toast_unlock), ShadowToast.getTextOfLatestToast());

        // Draining the looper lets ButterKnife's posted re-enable run; otherwise the second click
        // would be swallowed as a double tap.
        shadowOf(Looper.getMainLooper()).idle();
        activity.lockButton.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("lockScreen", false));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(activity.getString(R.string.main_lock_toast_lock), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the popup from the settings button, finds the item by id in the popup's menu, and
     * calls the popup's item listener with it directly. A missing id gives a null item to the
     * listener.
     */
    private static void clickMenuItem(MainActivity activity, int id) {
        activity.settingButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(id);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    @Test
    public void settingsItemOpensSettings() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        clickMenuItem(activity, R.id.action_settings);
        // getNextStartedActivity returns null when nothing was started, so a missing start fails
        // here with NullPointerException.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, SettingsActivity.class), started.getComponent());
    }

    @Test
    public void wallpaperItemOffersTheServiceOrShowsTheError() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        clickMenuItem(activity, R.id.action_wallpaper);
        // The picker request must name the app's own wallpaper service as the live wallpaper to
        // offer.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        assertEquals(new ComponentName(activity, LiquidWallpaperService.class),
                started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, as the picker intent does here. The dialog checked below
        // shows the activity turning that failure into its error message.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(Looper.getMainLooper()).idle();
        clickMenuItem(activity, R.id.action_wallpaper);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.main_menu_wallpaper_error), shadowOf(dialog).getMessage());
    }
}
