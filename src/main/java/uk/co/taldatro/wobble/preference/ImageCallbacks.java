package uk.co.taldatro.wobble.preference;

import android.graphics.Rect;

/**
 * What ImageCopyTask reports while it copies a picked picture.
 */
public interface ImageCallbacks {
    void onProgress(Integer progress);

    /**
     * bounds is the copied picture's size in pixels.
     */
    void onImageSaved(Rect bounds);

    void onReadError();

    void onReadStart();
}
