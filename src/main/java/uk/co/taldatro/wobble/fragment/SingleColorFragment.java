/*
 * Shows the single-colour preference screen. On each resume it binds the activity's settings
 * toolbar into the toolbar field and sets its title to the single-colour back label, and on
 * destroy it clears that binding.
 */
package uk.co.taldatro.wobble.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import uk.co.taldatro.wobble.R;

public class SingleColorFragment extends PreferenceFragment {

    @Bind(R.id.settings_toolbar) Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_singlecolor);
    }

    @Override
    public void onResume() {
        super.onResume();
        ButterKnife.bind(this, getActivity());
        if (toolbar!=null) {
            toolbar.setTitle(getActivity().getString(R.string.settings_singleColor_backLabel));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

}
