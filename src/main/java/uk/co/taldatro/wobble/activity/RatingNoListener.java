/*
 * Handles the rating dialog's decline button by storing the do-not-show flag, so
 * shouldShowRatingDialog returns false on every later start.
 */
package uk.co.taldatro.wobble.activity;

import android.content.DialogInterface;

import uk.co.taldatro.wobble.AppSettings;

class RatingNoListener implements DialogInterface.OnClickListener {
  final SettingsActivity activity;

  RatingNoListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(
    DialogInterface dialog,
    int which
  ) {
    AppSettings.setRatingDialogDisabled(true, activity);
  }
}
