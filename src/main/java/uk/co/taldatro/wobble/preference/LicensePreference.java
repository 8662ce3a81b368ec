/*
 * Shows the license layout with a version label followed by 1.0.7 and a build label followed by
 * 92. The image in that layout has its drawable made fully transparent and gets a
 * HiddenImageClickListener that is given this preference.
 */
package uk.co.taldatro.wobble.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.taldatro.wobble.R;

public class LicensePreference extends Preference {

    /**
     * Package-visible counter that starts at 0; this class itself never changes it.
     */
    int clickCount = 0;

    public LicensePreference (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public LicensePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public LicensePreference(Context context) {
        super(context);
    }

    /**
     * Builds its own view without calling the superclass, so the standard title and summary layout
     * is not used.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.preference_license, parent, false);

        TextView version = view.findViewById(R.id.textView6);
        version.setText(getContext().getString(R.string.settings_licence_version)+" 1.0.7");
        TextView build = view.findViewById(R.id.textView7);
        build.setText(getContext().getString(R.string.settings_licence_buildNumber)+" 92");

        ImageView imageView = view.findViewById(R.id.imageView2);
        // Alpha 0 makes the drawable invisible while the ImageView keeps its size and can still
        // receive clicks.
        imageView.getDrawable().setAlpha(0);

        imageView.setOnClickListener(new HiddenImageClickListener(this));

        return view;
    }

}
