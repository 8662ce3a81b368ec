package android.support.v7.widget;

import android.view.MenuItem;

/**
 * Stand-in for the obfuscated support library's popup menu item click listener.
 */
public interface bg {
    boolean a(MenuItem item);
}
