package uk.co.taldatro.wobble.preference;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * ImageEditorPreference's unsaved edits, kept across the activity being recreated. stretch and
 * unsaved are 1 or 0.
 */
public class SavedState extends Preference.BaseSavedState {
    int rotation;
    int stretch;
    int unsaved;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    public SavedState(Parcel source) {
        super(source);
        rotation = source.readInt();
        stretch = source.readInt();
        unsaved = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(rotation);
        dest.writeInt(stretch);
        dest.writeInt(unsaved);
    }

    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
