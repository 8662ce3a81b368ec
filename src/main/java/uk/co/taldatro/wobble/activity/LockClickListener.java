/*
 * Forwards a debounced click on the lock button to MainActivity.onlockImageButtonClick; the
 * ButterKnife base class drops rapid repeat clicks.
 */
package uk.co.taldatro.wobble.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LockClickListener extends DebouncingOnClickListener {
  final MainActivity activity;

  LockClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.onlockImageButtonClick();
  }
}
