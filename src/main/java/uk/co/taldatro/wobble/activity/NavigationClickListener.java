/*
 * Handles the toolbar navigation click by calling SettingsActivity.onBackPressed, which either
 * pops a fragment or finishes the activity.
 */
package uk.co.taldatro.wobble.activity;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {
  final SettingsActivity activity;

  NavigationClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(
    View view
  ) {
    activity.onBackPressed();
  }
}
