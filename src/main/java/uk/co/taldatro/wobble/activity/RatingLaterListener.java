/*
 * Handles the rating dialog's later button; onClick does nothing, so the dialog just closes and
 * may return after 12 hours.
 */
package uk.co.taldatro.wobble.activity;

import android.content.DialogInterface;

class RatingLaterListener implements DialogInterface.OnClickListener {
  final SettingsActivity activity;

  RatingLaterListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(
    DialogInterface dialog,
    int which
  ) {
  }
}
