package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the obfuscated support library's alert dialog builder, handing on to the framework
 * AlertDialog.Builder: b(message), a/b/c(text, listener) for the positive, negative and neutral
 * buttons, b() creates the dialog and c() shows it.
 */
public class t extends AlertDialog.Builder {
    public t(Context context) {
        super(context);
    }

    public t b(CharSequence message) {
        setMessage(message);
        return this;
    }

    public t a(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public t b(CharSequence text, DialogInterface.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }

    public t c(CharSequence text, DialogInterface.OnClickListener listener) {
        setNeutralButton(text, listener);
        return this;
    }

    public AlertDialog b() {
        return create();
    }

    public AlertDialog c() {
        return show();
    }
}
