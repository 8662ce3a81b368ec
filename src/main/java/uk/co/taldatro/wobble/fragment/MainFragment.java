/*
 * Drives the top-level settings screen: it loads the main preference layout, hides the debug entry
 * unless it is unlocked, and shows only one of the single-colour or image entries according to the
 * stored backgroundMode. A shared-preferences listener reapplies that choice whenever
 * backgroundMode changes while the fragment is resumed. Clicks on the colour, image and license
 * entries ask the hosting SettingsActivity to show the matching sub-screen. The options menu
 * offers a plain-text share intent.
 */
package uk.co.taldatro.wobble.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import butterknife.ButterKnife;

import uk.co.taldatro.wobble.AppSettings;
import uk.co.taldatro.wobble.R;
import uk.co.taldatro.wobble.ScreenMode;
import uk.co.taldatro.wobble.activity.SettingsActivity;
import uk.co.taldatro.wobble.util.BackgroundModeParser;

public class MainFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Default shared preferences; this fragment listens on them from onCreate and onResume until
     * onPause.
     */
    private SharedPreferences preferences;
    /**
     * applyBackgroundMode detaches these entries from the category, after which findPreference no
     * longer finds them, so these cached references are what it re-adds later.
     */
    private Preference singleColorPreference;
    private Preference imagePreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_main);

        // When AppSettings.debugOptionsUnlocked is false, the debug options entry is taken off the
        // screen.
        if (!AppSettings.debugOptionsUnlocked) {
            PreferenceScreen screen = (PreferenceScreen) findPreference("preference_screen");
            Preference debugOptions = findPreference("debugOptions");
            screen.removePreference(debugOptions);
        } 

        Preference licensePreference = findPreference("licensePreference");
        // onPreferenceClick maps the key licensePreference to the license sub-screen.
        licensePreference.setOnPreferenceClickListener(this);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferences.registerOnSharedPreferenceChangeListener(this);

        // A missing backgroundMode reaches the parser as an empty string, and whatever mode it
        // returns is applied.
        ScreenMode mode = BackgroundModeParser.parseBackgroundMode(preferences.getString("backgroundMode",""));
        applyBackgroundMode(mode);

        setHasOptionsMenu(true);

    }

    @Override
    public void onStart () {
        super.onStart();
        Toolbar toolbar = getActivity().findViewById(R.id.settings_toolbar);
        // The toolbar belongs to the activity layout, so it is looked up there and retitled on
        // every start.
        toolbar.setTitle(R.string.settings_main_backButton);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_settings, menu);
        MenuItem shareItem = menu.findItem(R.id.menu_item_share);
        // The provider is null when the menu item declares none, and then no share intent is set.
        ShareActionProvider shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        if (shareProvider != null) {
            shareProvider.setShareIntent(createShareIntent());
        }
    }

    private Intent createShareIntent() {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        final String shareBody = getResources().getString(R.string.settings_main_share_body);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.settings_main_share_title));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        return shareIntent;
    }

    /**
     * Detaches both background entries, caching each one that is still found, then re-adds only
     * the one matching the mode and retitles the category. For example, IMAGE_MODE leaves only
     * imagePreference under the image title. Any other mode leaves both removed and the title
     * unchanged.
     */
    public void applyBackgroundMode(ScreenMode mode) {

        PreferenceCategory category = (PreferenceCategory)findPreference("backgroundCategory");
        Preference singleColorPreference = findPreference("singleColorPreference");
        // Null when an earlier call already removed the entry; the field cached by that call is
        // then reused.
        if (singleColorPreference!=null) {
            singleColorPreference.setOnPreferenceClickListener(this);
            this.singleColorPreference = singleColorPreference;
            category.removePreference(singleColorPreference);
        }
        Preference imagePreference = findPreference("imagePreference");
        if (imagePreference!=null) {
            imagePreference.setOnPreferenceClickListener(this);
            this.imagePreference = imagePreference;
            category.removePreference(imagePreference);
        }

        if (mode.equals(ScreenMode.SINGLE_MODE)) {
            // Depends on the first call having found and cached the entry while it was still in
            // the category.
            category.addPreference(this.singleColorPreference);
            category.setTitle(R.string.settings_main_category_background_color);
        } else if (mode.equals(ScreenMode.IMAGE_MODE)) {
            category.addPreference(this.imagePreference);
            category.setTitle(R.string.settings_main_category_background_image);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the listener that onPause removed, so mode changes made while paused are not
        // tracked until here.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only a mode change alters which entry is shown, so other keys are ignored.
        if (key.equals("backgroundMode")) {
            ScreenMode mode = BackgroundModeParser.parseBackgroundMode(sharedPreferences.getString(key,""));
            applyBackgroundMode(mode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onPreferenceClick (Preference preference) {
        // The keys map to the sub-screen names singleColor, image and license. The method returns
        // true for every click, including keys not listed.
        if (preference.getKey().equals("singleColorPreference")) {
            ((SettingsActivity)getActivity()).showFragment("singleColor");
        } else if (preference.getKey().equals("imagePreference")) {
            ((SettingsActivity)getActivity()).showFragment("image");
        } else if (preference.getKey().equals("licensePreference")) {
            ((SettingsActivity)getActivity()).showFragment("license");
        }
        return true;
    }

}
