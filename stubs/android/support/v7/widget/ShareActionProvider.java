/*
 * Gives no action view, unlike the support library's provider, which supplies its own chooser
 * button view.
 */
package android.support.v7.widget;

import android.content.Context;
import android.content.Intent;
import android.view.ActionProvider;
import android.view.View;

/**
 * Stand-in for the support library's ShareActionProvider. Menus create it by name with a Context;
 * choosing the item hands the share intent to the framework's chooser.
 */
public class ShareActionProvider extends ActionProvider {
    private final Context context;
    private Intent shareIntent;

    public ShareActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    public void setShareIntent(Intent shareIntent) {
        this.shareIntent = shareIntent;
    }

    /**
     * No view of its own: the item shows as a plain menu item.
     */
    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean onPerformDefaultAction() {
        if (shareIntent == null) {
            return false;
        }
        context.startActivity(Intent.createChooser(shareIntent, null));
        return true;
    }
}
