package android.support.v7.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Stand-in for the obfuscated support library's popup menu, handing on to the framework
 * PopupMenu: a(listener), a(menuRes) inflates, b() shows.
 */
public class be extends PopupMenu {
    public be(Context context, View anchor) {
        super(context, anchor);
    }

    public void a(final bg listener) {
        setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return listener.a(item);
            }
        });
    }

    public void a(int menuRes) {
        inflate(menuRes);
    }

    public void b() {
        show();
    }
}
