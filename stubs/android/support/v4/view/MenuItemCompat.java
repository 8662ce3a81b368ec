/*
 * Returns the framework MenuItem's own ActionProvider, whereas the support library returns its own
 * ActionProvider type.
 */
package android.support.v4.view;

import android.view.ActionProvider;
import android.view.MenuItem;

/**
 * Stand-in for the support library's MenuItemCompat, handing on to the framework MenuItem.
 */
public final class MenuItemCompat {
    private MenuItemCompat() {
    }

    public static ActionProvider getActionProvider(MenuItem item) {
        return item.getActionProvider();
    }
}
