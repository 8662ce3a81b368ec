package uk.co.taldatro.wobble.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class AssetIo {

    /**
     * A missing or unreadable asset is logged and gives null.
     */
    public static Bitmap loadAssetBitmap(AssetManager assets, String path) {
        try (InputStream stream = assets.open(path)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            Log.e(AssetIo.class.getSimpleName(), "Couldn't read asset " + path, e);
            return null;
        }
    }
}
