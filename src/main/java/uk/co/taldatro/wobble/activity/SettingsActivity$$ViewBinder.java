/*
 * Finds the settings toolbar by id and stores it in SettingsActivity.toolbar; a missing view makes
 * findRequiredView fail. unbind clears the field.
 */
package uk.co.taldatro.wobble.activity;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.taldatro.wobble.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settings_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.settings_toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
