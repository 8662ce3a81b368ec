package uk.co.taldatro.wobble.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced like the lock button, so repeated taps do not stack several popup menus.
 */
class SettingsButtonClickListener extends DebouncingOnClickListener {
  final MainActivity$$ViewBinder binder;
final MainActivity activity;

  SettingsButtonClickListener(
    MainActivity$$ViewBinder theBinder,     MainActivity theActivity
  ) {
    binder = theBinder;
    activity = theActivity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.onImageButtonClick();
  }
}
