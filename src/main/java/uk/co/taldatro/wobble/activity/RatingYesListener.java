package uk.co.taldatro.wobble.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import uk.co.taldatro.wobble.AppSettings;

class RatingYesListener implements DialogInterface.OnClickListener {
  final SettingsActivity activity;

  RatingYesListener(SettingsActivity activity) {
    this.activity = activity;
  }

  /**
   * Stops the prompt for good, then opens this app's page in the store app, or the store's web
   * page where no app handles the market scheme.
   */
  @Override public void onClick(
    DialogInterface dialog,
    int which
  ) {
    AppSettings.setRatingDialogDisabled(true, activity);
    String packageName = activity.getPackageName();
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    } catch (ActivityNotFoundException e) {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }
  }
}
