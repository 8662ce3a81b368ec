/*
 * Robolectric tests of the settings screen. They cover the background category showing only the
 * entry for the stored mode; entries opening their sub-screens with the toolbar title following,
 * and Back returning; the rating prompt's opening count, wait and three answers; the seven-tap
 * debug unlock on the licence screen; and the share action. Every check reads or writes the
 * default shared preferences, which all started activities share. start() clears the dialog record
 * and drains the looper, so only a dialog opened by that start is seen.
 */
package uk.co.taldatro.wobble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.widget.ShareActionProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.taldatro.wobble.AppSettings;
import uk.co.taldatro.wobble.R;
import uk.co.taldatro.wobble.fragment.ImageFragment;
import uk.co.taldatro.wobble.fragment.LicenseFragment;
import uk.co.taldatro.wobble.fragment.SingleColorFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SharedPreferences preferences;

    @Before
    public void lockDebugOptions() {
        // The flag is static and outlives a test; the seven-tap test sets it, so it is cleared
        // here to keep the debug entry hidden elsewhere.
        AppSettings.debugOptionsUnlocked = false;
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Because ShadowAlertDialog is reset first, a later getLatestAlertDialog returns a dialog
     * opened by this start, or null. Each call also counts as one more opening for the rating
     * prompt.
     */
    private static SettingsActivity start() {
        ShadowAlertDialog.reset();
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks the given button on the latest dialog, then drains the looper so the button's handler
     * and anything it posts, such as a start or a preference write, have run.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sub-screens replace the main preference fragment in this container, so this returns
     * whichever screen is current.
     */
    private static Fragment shown(SettingsActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Clicks a main-screen entry through its click listener, checks the new fragment's type and
     * toolbar title, then presses Back and checks the main title returns. The main fragment is
     * shown again at the end, so calls can follow one another. A missing key gives a null entry
     * and fails at once.
     */
    private static void open(SettingsActivity activity, String key, Class<?> screen, int title) {
        Preference entry = ((PreferenceFragment) shown(activity)).findPreference(key);
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isInstance(shown(activity)));
        assertEquals(activity.getString(title), activity.toolbar.getTitle().toString());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.settings_main_backButton), activity.toolbar.getTitle().toString());
    }

    @Test
    public void backgroundModeShowsOnlyItsEntry() {
        SettingsActivity activity = start();
        PreferenceCategory category = (PreferenceCategory) ((PreferenceFragment) shown(activity)).findPreference("backgroundCategory");
        // With no mode stored, only the single-colour entry sits in the category.
        assertEquals(1, category.getPreferenceCount());
        assertEquals("singleColorPreference", category.getPreference(0).getKey());

        // Only the stored mode changes, yet the entry and the category title swap straight away.
        // The screen follows preference changes, and apply() on the main thread notifies listeners
        // before it returns.
        preferences.edit().putString("backgroundMode", "1").apply();
        assertEquals(1, category.getPreferenceCount());
        assertEquals("imagePreference", category.getPreference(0).getKey());
        assertEquals(activity.getString(R.string.settings_main_category_background_image), category.getTitle());

        preferences.edit().putString("backgroundMode", "0").apply();
        assertEquals("singleColorPreference", category.getPreference(0).getKey());
        assertEquals(activity.getString(R.string.settings_main_category_background_color), category.getTitle());
    }

    @Test
    public void entriesOpenTheirScreensAndBackReturns() {
        // Read-storage permission is granted up front because the image screen is opened later in
        // this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingsActivity activity = start();
        open(activity, "singleColorPreference", SingleColorFragment.class, R.string.settings_singleColor_backLabel);
        open(activity, "licensePreference", LicenseFragment.class, R.string.settings_licence_backLabel);
        // The image entry exists only in image mode, so the mode is switched before the entry is
        // looked up.
        preferences.edit().putString("backgroundMode", "1").apply();
        open(activity, "imagePreference", ImageFragment.class, R.string.settings_imageSelector_backLabel);

        assertFalse(activity.isFinishing());
        // Back on the main screen, with no sub-screen left, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingPromptFollowsItsRules() throws Exception {
        // Two starts show nothing and the third shows the prompt, so three openings are needed
        // before it appears.
        start();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        answer(AlertDialog.BUTTON_NEUTRAL);

        // Backdating the last-open time brackets the wait. At 11 hours ago the prompt stays away;
        // at 13 hours ago it shows again. The wait therefore lies between those two values.
        long now = System.currentTimeMillis();
        preferences.edit().putLong("ratingDialogLastOpenTime", now - 11 * 3600_000L).apply();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        preferences.edit().putLong("ratingDialogLastOpenTime", now - 13 * 3600_000L).apply();
        SettingsActivity activity = start();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The positive answer opens the store listing through the market scheme and sets the
        // never-again flag.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=uk.co.taldatro.wobble", store.getDataString());
        assertTrue(preferences.getBoolean("ratingDialogShouldNotOpen", false));

        // No store app: the web page.
        preferences.edit().remove("ratingDialogShouldNotOpen").remove("ratingDialogLastOpenTime").apply();
        // After the two keys are removed, a single start shows the prompt again. With
        // checkActivities on, the market intent resolves to nothing, so the activity must fall
        // back to the https page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // Adding the example activity with a DEFAULT, https VIEW filter makes it the one match, so
        // the fallback start succeeds under checkActivities.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        activity = start();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=uk.co.taldatro.wobble",
                shadowOf(activity).getNextStartedActivity().getDataString());

        preferences.edit().remove("ratingDialogShouldNotOpen").remove("ratingDialogLastOpenTime").apply();
        start();
        // The negative answer sets the never-again flag. With the last-open time removed, only
        // that flag can stop the next start from showing the prompt.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(preferences.getBoolean("ratingDialogShouldNotOpen", false));
        preferences.edit().remove("ratingDialogLastOpenTime").apply();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sevenTapsOnTheLicenceImageUnlockDebugOptions() {
        SettingsActivity activity = start();
        assertNull(((PreferenceFragment) shown(activity)).findPreference("debugOptions"));
        // Opens the licence screen by name, without going through its entry.
        activity.showFragment("license");
        shadowOf(Looper.getMainLooper()).idle();
        // Six taps leave the options locked and the seventh unlocks them. The unlock also stores
        // debug as true.
        for (int tap = 1; tap <= 6; tap++) {
            activity.findViewById(R.id.imageView2).performClick();
        }
        assertFalse(AppSettings.debugOptionsUnlocked);
        activity.findViewById(R.id.imageView2).performClick();
        assertTrue(AppSettings.debugOptionsUnlocked);
        assertTrue(preferences.getBoolean("debug", false));

        // A fresh start reads the unlocked flag and adds the debug entry.
        assertNotNull(((PreferenceFragment) shown(start())).findPreference("debugOptions"));
    }

    @Test
    public void shareCarriesTitleAndText() {
        SettingsActivity activity = start();
        // The share provider hangs on the toolbar's share item. Its default action starts a
        // chooser that wraps the send intent.
        ShareActionProvider share = (ShareActionProvider) activity.toolbar.getMenu()
                .findItem(R.id.menu_item_share).getActionProvider();
        assertTrue(share.onPerformDefaultAction());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The send intent itself travels inside the chooser's EXTRA_INTENT.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(activity.getString(R.string.settings_main_share_title), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.settings_main_share_body), sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
