package uk.co.taldatro.wobble.preference;

import android.view.View;

import uk.co.taldatro.wobble.AppSettings;

/**
 * Counts taps on the licence screen's hidden image. The seventh unlocks the debug options entry of
 * the main settings list and turns debug mode on.
 */
class HiddenImageClickListener implements View.OnClickListener {
  final LicensePreference preference;

  HiddenImageClickListener(LicensePreference preference) {
    this.preference = preference;
  }

  @Override public void onClick(
    View view
  ) {
    preference.clickCount++;
    if (preference.clickCount == 7) {
      AppSettings.debugOptionsUnlocked = true;
      AppSettings.setDebugMode(true, preference.getContext());
    }
  }
}
