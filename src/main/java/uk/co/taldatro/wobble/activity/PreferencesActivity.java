/*
 * Runs the settings screen. On creation it sets up and records a visit through SettingsHelper, may
 * offer a three-button rating dialog, makes the toolbar the action bar, and fills the content
 * container with general settings. showFragment swaps other fragments in on the back stack, and
 * onBackPressed pops that stack before leaving. currentFragment tracks the fragment last placed so
 * activity results can reach an image fragment. Resume and pause are reported to a shared session
 * manager.
 */
package uk.co.taldatro.wobble.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import uk.co.taldatro.wobble.R;
import uk.co.taldatro.wobble.SettingsHelper;
import uk.co.taldatro.wobble.fragment.GeneralSettingsFragment;
import uk.co.taldatro.wobble.fragment.ImageFragment;
import uk.co.taldatro.wobble.fragment.LicenseFragment;
import uk.co.taldatro.wobble.fragment.SingleColorFragment;
import uk.co.taldatro.wobble.session.AppSessionManager;

public class PreferencesActivity extends Activity {

    /**
     * Fragment last put in the content container, or the one found there after recreation; read
     * only when routing activity results.
     */
    private Fragment currentFragment;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        SettingsHelper.init(this);
        SettingsHelper.trackVisit(this);

        // Ask the user to rate the app when the helper says it is time
        if (SettingsHelper.shouldShowRatingPrompt(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog
                    .setMessage(getString(R.string.settings_rating_summary))
                    .setPositiveButton(getString(R.string.settings_rating_yes), new RateYesClickListener(this, this))
                    .setNegativeButton(getString(R.string.settings_rating_no), new RateNoClickListener(this, this))
                    .setNeutralButton(getString(R.string.settings_rating_later), new RateLaterClickListener(this))
                    .show();
        }

        // Installs the layout's toolbar as the action bar and sends its navigation button to a
        // listener given this activity.
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.settings_toolbar);
            setActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new ToolbarNavigationClickListener(this, this));
        }

        // Only a fresh start adds the first fragment. After recreation the fragment manager has
        // already restored the previous one, so a second replace would discard it; the field is
        // re-pointed at the restored instance instead.
        if (savedInstanceState == null) {
            currentFragment = new GeneralSettingsFragment();
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, currentFragment)
                    .commit();
        } else {
            currentFragment = getFragmentManager().findFragmentById(R.id.content);
        }
    }

    @Override
    public void onBackPressed() {
        // With no showFragment transaction left, Back finishes as usual; otherwise it undoes one,
        // e.g. general then image, and Back shows general again.
        if(getFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Unknown keys do nothing, and a null key throws NullPointerException from the string switch.
     * Each known key replaces the content with a tagged fragment and adds the change to the back
     * stack so Back can undo it.
     */
    public void showFragment(String s) {
        switch (s) {
            case "singleColor":
                currentFragment = new SingleColorFragment();
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content, currentFragment, "SingleColorFragment")
                        .addToBackStack(null)
                        .commit();
                break;
            case "image":
                currentFragment = new ImageFragment();
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content, currentFragment, "ImageFragment")
                        .addToBackStack(null)
                        .commit();
                break;
            case "license":
                currentFragment = new LicenseFragment();
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content, currentFragment, "LicenseFragment")
                        .addToBackStack(null)
                        .commit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image fragment expects activity results
        if(currentFragment instanceof ImageFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resume notice is bracketed by beginUpdate and endUpdate on the same shared instance,
        // as the pause notice is below.
        AppSessionManager.getInstance().beginUpdate();
        AppSessionManager.getInstance().onActivityResumed();
        AppSessionManager.getInstance().endUpdate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppSessionManager.getInstance().beginUpdate();
        AppSessionManager.getInstance().onActivityPaused();
        AppSessionManager.getInstance().endUpdate();
    }

}
