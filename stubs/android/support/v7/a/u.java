package android.support.v7.a;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the obfuscated support library's activity base class, handing on to the framework
 * Activity. a(Toolbar) makes the toolbar the activity's action bar.
 */
public class u extends Activity {
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
