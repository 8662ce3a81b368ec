package uk.co.taldatro.wobble.activity;

import android.support.v7.a.u;

import uk.co.taldatro.wobble.AndroidApplication;
import uk.co.taldatro.wobble.di.component.AppComponent;

public class BaseActivity extends u {

    /**
     * The cast assumes the app's Application class is AndroidApplication; any other class throws
     * ClassCastException.
     */
    protected AppComponent getComponent() {
        return ((AndroidApplication) getApplication()).getComponent();
    }
}
