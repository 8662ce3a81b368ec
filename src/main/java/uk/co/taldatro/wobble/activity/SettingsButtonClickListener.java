/*
 * Forwards a debounced click on the settings button to MainActivity.onImageButtonClick, which
 * opens the popup menu.
 */
package uk.co.taldatro.wobble.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsButtonClickListener extends DebouncingOnClickListener {
  final MainActivity activity;

  SettingsButtonClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.onImageButtonClick();
  }
}
