/*
 * Hosts the settings screens as fragments in R.id.content, starting with MainFragment and swapping
 * in others by name with back-stack entries. On create it initialises AppSettings, counts the
 * start and may show the rating dialog, whose three buttons use the rating listeners. Resume and
 * pause notify the shared RenderContext inside a beginUpdate/endUpdate pair. Activity results are
 * forwarded when the current fragment is an ImageFragment.
 */
package uk.co.taldatro.wobble.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import uk.co.taldatro.wobble.AppSettings;
import uk.co.taldatro.wobble.R;
import uk.co.taldatro.wobble.core.RenderContext;
import uk.co.taldatro.wobble.fragment.ImageFragment;
import uk.co.taldatro.wobble.fragment.LicenseFragment;
import uk.co.taldatro.wobble.fragment.MainFragment;
import uk.co.taldatro.wobble.fragment.SingleColorFragment;

public class SettingsActivity extends BaseActivity {
    /**
     * Tracks the fragment most recently placed in R.id.content; onActivityResult reads it.
     */
    private Fragment currentFragment;

    @Bind(R.id.settings_toolbar) Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getComponent().injectSettingsActivity(this);

        ButterKnife.bind(this);

        // initialize and recordStart must run before shouldShowRatingDialog, which reads the
        // numberOfStarts that recordStart sets; from the third start the dialog can appear.
        AppSettings.initialize(this);
        AppSettings.recordStart(this);
        if (AppSettings.shouldShowRatingDialog(this)) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.settings_rating_summary))
                    .setPositiveButton(getString(R.string.settings_rating_yes), new RatingYesListener(this))
                    .setNegativeButton(getString(R.string.settings_rating_no), new RatingNoListener(this))
                    .setNeutralButton(getString(R.string.settings_rating_later), new RatingLaterListener(this))
                    .show();
        }

        if (toolbar != null) {
            setActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        }

        // A fresh start adds MainFragment without a back-stack entry, so pressing back on it
        // finishes the activity. After recreation the framework has already restored the fragment,
        // so it is looked up instead of added twice.
        if (savedInstanceState == null) {
            currentFragment = new MainFragment();
            getFragmentManager().beginTransaction().replace(R.id.content, currentFragment).commit();
        } else {
            currentFragment = getFragmentManager().findFragmentById(R.id.content);
        }
    }

    @Override
    public void onBackPressed() {
        // Pops one pushed settings screen at a time and leaves the activity only when none remain.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    public void showFragment(String toFragment) {
        // Unknown names do nothing. Each known name replaces the content and adds a back-stack
        // entry, so back returns to the previous screen.
        switch (toFragment) {
            case "singleColor":
                currentFragment = new SingleColorFragment();
                getFragmentManager().beginTransaction().replace(R.id.content, currentFragment, "SingleColorFragment").addToBackStack(null).commit();
                break;
            case "image":
                currentFragment = new ImageFragment();
                getFragmentManager().beginTransaction().replace(R.id.content, currentFragment, "ImageFragment").addToBackStack(null).commit();
                break;
            case "license":
                currentFragment = new LicenseFragment();
                getFragmentManager().beginTransaction().replace(R.id.content, currentFragment, "LicenseFragment").addToBackStack(null).commit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the fragment only when currentFragment is an ImageFragment; other
        // fragments get nothing from here.
        if (currentFragment instanceof ImageFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each RenderContext notification is wrapped in beginUpdate and endUpdate, in that order.
        RenderContext.getInstance().beginUpdate();
        RenderContext.getInstance().onSettingsResumed();
        RenderContext.getInstance().endUpdate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RenderContext.getInstance().beginUpdate();
        RenderContext.getInstance().onSettingsPaused();
        RenderContext.getInstance().endUpdate();
    }
}
