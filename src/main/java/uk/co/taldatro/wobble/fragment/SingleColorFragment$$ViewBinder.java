/*
 * Binds the fragment's toolbar field to the view with id settings_toolbar found in the given
 * source, failing when that view is absent, and sets the field back to null on unbind.
 */
package uk.co.taldatro.wobble.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import uk.co.taldatro.wobble.R;

public class SingleColorFragment$$ViewBinder implements ViewBinder<SingleColorFragment> {
  @Override public void bind(final Finder finder, final SingleColorFragment target,
      Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settings_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.settings_toolbar, "field 'toolbar'");
  }

  @Override public void unbind(SingleColorFragment target) {
    target.toolbar = null;
  }
}
