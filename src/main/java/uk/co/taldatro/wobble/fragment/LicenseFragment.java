/*
 * Shows the license preference screen and, each time it resumes, sets the activity toolbar's title
 * to the license back label, skipping this when the activity has no view with that toolbar id.
 */
package uk.co.taldatro.wobble.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import uk.co.taldatro.wobble.R;

public class LicenseFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_license);
    }

    @Override
    public void onResume() {
        super.onResume();
        Toolbar toolbar = getActivity().findViewById(R.id.settings_toolbar);
        if (toolbar!=null) {
            toolbar.setTitle(getActivity().getString(R.string.settings_licence_backLabel));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

}
