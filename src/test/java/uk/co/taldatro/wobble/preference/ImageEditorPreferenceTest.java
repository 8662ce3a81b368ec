/*
 * Robolectric tests of the background-image editor screen. Picking goes through an ACTION_PICK
 * result; the picture is copied into the files directory, with its path and size stored. Turns and
 * stretch stay unsaved until the toolbar's save or discard, and unsaved edits survive recreation.
 * Unreadable picks end in the read-error toast. Setup stores image mode, grants read permission,
 * starts settings, opens the image screen and runs AsyncTask work inline. The picked URI is served
 * by the shadow content resolver.
 */
package uk.co.taldatro.wobble.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import uk.co.taldatro.wobble.AppSettings;
import uk.co.taldatro.wobble.R;
import uk.co.taldatro.wobble.activity.SettingsActivity;
import uk.co.taldatro.wobble.util.ImageMatrixFactory;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorPreferenceTest {
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

    private SharedPreferences preferences;
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;

    @Before
    public void openImageScreen() {
        // Running AsyncTask work on the calling thread means the copy and decode have finished
        // once idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        preferences.edit().putString("backgroundMode", "1").apply();
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller.get();
        // Opens the image screen by name; the image mode stored above is what the screen expects.
        activity.showFragment("image");
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms and runs everything due, delayed posts
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Menu menu() {
        return ((Toolbar) activity.findViewById(R.id.settings_toolbar)).getMenu();
    }

    /**
     * Checks all four editor actions: the named ones must be visible and the rest hidden. A call
     * with no ids asserts that none is shown.
     */
    private void assertMenuShows(int... ids) {
        int[] all = {R.id.action_save, R.id.action_discard, R.id.action_pick, R.id.action_remove};
        for (int id : all) {
            boolean expected = false;
            for (int shown : ids) {
                expected |= shown == id;
            }
            assertEquals(expected, menu().findItem(id).isVisible());
        }
    }

    private void tap(int menuId) {
        // Calls the menu's handler for the item as a tap would, then idle() lets any posted
        // follow-up run.
        menu().performIdentifierAction(menuId, 0);
        idle();
    }

    private void click(int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    /**
     * Taps pick, takes the started pick request, and answers it with RESULT_OK and PICKED as the
     * data, which the editor then reads through the content resolver.
     */
    private void pick() {
        tap(R.id.action_pick);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(PICKED));
        idle();
    }

    /**
     * Registers a blank 40x30 PNG for PICKED and returns its bytes for size checks. A registered
     * stream is consumed by one read, so it is registered afresh before each pick.
     */
    private ByteArrayOutputStream offerPicture() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(PICKED, new ByteArrayInputStream(png.toByteArray()));
        return png;
    }

    private boolean unsavedShown() {
        return activity.findViewById(R.id.unsavedText).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pickedPictureIsCopiedStoredAndShown() {
        assertMenuShows(R.id.action_pick);
        ByteArrayOutputStream png = offerPicture();
        pick();

        File copy = new File(activity.getFilesDir(), "backgroundImage.png");
        // The copy must have exactly the offered byte length; a re-encode to a different size
        // fails here.
        assertEquals(png.size(), copy.length());
        assertEquals(copy.getAbsolutePath(), preferences.getString("backgroundImage", null));
        assertEquals(40, preferences.getInt("backgroundImageWidth", 0));
        assertEquals(30, preferences.getInt("backgroundImageHeight", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageHolder).getVisibility());
        // The preview's width is half of AppSettings.screenWidth.
        assertEquals(AppSettings.screenWidth / 2, activity.findViewById(R.id.imageView).getLayoutParams().width);
        assertMenuShows(R.id.action_remove);

        // A new picture after a turned one starts unturned in the preview.
        click(R.id.leftRotateButton);
        // Saving after a left turn stores rotation 270 before the picture is removed.
        tap(R.id.action_save);
        tap(R.id.action_remove);
        offerPicture();
        pick();
        // The expected matrix uses rotation 0 and no stretch for a half-screen preview of 40x30,
        // so a leftover 270-degree turn would give a different matrix.
        assertEquals(ImageMatrixFactory.createFitMatrix(0, false, AppSettings.screenWidth / 2, AppSettings.screenHeight / 2, 40, 30),
                ((ImageView) activity.findViewById(R.id.imageView)).getImageMatrix());
    }

    @Test
    public void editsStayUnsavedUntilSavedOrDiscarded() {
        offerPicture();
        pick();
        // One left turn from 0 gives 270, which is what saving stores; the unsaved note and save
        // and discard show at once.
        click(R.id.leftRotateButton);
        assertTrue(unsavedShown());
        assertMenuShows(R.id.action_save, R.id.action_discard);
        tap(R.id.action_save);
        assertEquals(270, preferences.getInt("backgroundImageRotation", 0));
        // A default of true proves the stretch flag was written as false on save, not merely
        // absent.
        assertFalse(preferences.getBoolean("backgroundImageStretch", true));
        assertFalse(unsavedShown());
        assertMenuShows(R.id.action_remove);

        // Stretch and a right turn are both dropped by discard: the box is unchecked again and
        // only remove is offered.
        click(R.id.stretchButton);
        click(R.id.rightRotateButton);
        assertMenuShows(R.id.action_save, R.id.action_discard);
        tap(R.id.action_discard);
        assertFalse(((CheckBox) activity.findViewById(R.id.stretchButton)).isChecked());
        assertMenuShows(R.id.action_remove);
        // A right turn from the saved 270 gives 0. The -1 default shows that the key holds 0
        // rather than being missing.
        click(R.id.rightRotateButton);
        tap(R.id.action_save);
        assertEquals(0, preferences.getInt("backgroundImageRotation", -1));

        // The menu follows at once, before the editor's view is rebuilt.
        menu().performIdentifierAction(R.id.action_remove, 0);
        // Checked before idle: the menu changes as soon as remove is handled, while the stored
        // path and the hidden preview appear only after posted work runs.
        assertMenuShows(R.id.action_pick);
        idle();
        assertFalse(preferences.contains("backgroundImage"));
        assertEquals(View.GONE, activity.findViewById(R.id.imageHolder).getVisibility());
        assertMenuShows(R.id.action_pick);
    }

    @Test
    public void unsavedEditsSurviveRecreation() {
        offerPicture();
        pick();
        click(R.id.leftRotateButton);
        // Recreation destroys and rebuilds the activity, so the new instance must be taken from
        // the controller. The unsaved 270 turn must still be there afterwards.
        controller.recreate();
        activity = controller.get();
        idle();
        assertTrue(unsavedShown());
        assertMenuShows(R.id.action_save, R.id.action_discard);
        tap(R.id.action_save);
        assertEquals(270, preferences.getInt("backgroundImageRotation", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unreadablePickGivesTheReadError() {
        // Not a picture, then nothing to read at all.
        shadowOf(activity.getContentResolver()).registerInputStream(PICKED, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        // Native graphics makes decoding real, so the three bytes fail to decode.
        pick();
        assertEquals(activity.getString(R.string.settings_imageSelector_error_fileRead), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A supplier returning null gives the resolver no stream to hand out, the second failure
        // case.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(PICKED, () -> null);
        pick();
        assertEquals(activity.getString(R.string.settings_imageSelector_error_fileRead), ShadowToast.getTextOfLatestToast());
        // After either failure the progress overlay is gone, nothing is stored and only pick is
        // offered.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarLayout).getVisibility());
        assertFalse(preferences.contains("backgroundImage"));
        assertMenuShows(R.id.action_pick);
    }
}
