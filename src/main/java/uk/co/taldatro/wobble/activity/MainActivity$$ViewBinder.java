/*
 * Looks up the three views of MainActivity's layout, stores them in the activity's fields and
 * wires the two image buttons to debounced listeners that call the activity's click methods.
 * unbind clears the fields again.
 */
package uk.co.taldatro.wobble.activity;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.taldatro.wobble.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent from the inflated views, so
    // bind must run after setContentView.
    view = finder.findRequiredView(source, R.id.lockImageButton, "field 'lockButton' and method 'onlockImageButtonClick'");
    target.lockButton = finder.castView(view, R.id.lockImageButton, "field 'lockButton'");
    view.setOnClickListener(new LockClickListener(target));
    view = finder.findRequiredView(source, R.id.settingsImageButton, "field 'settingButton' and method 'onImageButtonClick'");
    target.settingButton = finder.castView(view, R.id.settingsImageButton, "field 'settingButton'");
    view.setOnClickListener(new SettingsButtonClickListener(target));
    view = finder.findRequiredView(source, R.id.surfaceView, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.surfaceView, "field 'surfaceView'");
  }

  @Override public void unbind(T target) {
    target.lockButton = null;
    target.settingButton = null;
    target.surfaceView = null;
  }
}
