/*
 * Holds one GL texture name, generated first in each constructor, and fills it from a bitmap. The
 * bitmap comes from an app resource, from an asset path, or from a file that is downsampled,
 * flipped and fitted to the screen using rotation and stretch preferences. Each of these routes
 * ends in uploadBitmap, which binds the texture, sets nearest filtering and the wrap modes,
 * uploads level 0 and records the size. The constructors make GL calls, so they need a current GL
 * context on the calling thread.
 */
package uk.co.taldatro.wobble.gl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.preference.PreferenceManager;
import android.util.Log;

import uk.co.taldatro.wobble.AppSettings;
import uk.co.taldatro.wobble.util.AssetIo;
import uk.co.taldatro.wobble.util.ImageMatrixFactory;

public class Texture {
    // Flips bitmaps vertically to match GL texture coordinates
    private static final Matrix FLIP_Y = new Matrix();

    static {
        // A scale of -1 mirrors y about the origin. Bitmap.createBitmap shifts the result back
        // into positive coordinates, so the image simply ends up upside down.
        FLIP_Y.setScale(1, -1);
    }

    /** Texture ID **/
    private int[] textureId = new int[1];
    /**
     * Size of the last uploaded bitmap in pixels; it stays 0 if nothing was uploaded.
     */
    private int width = 0;
    private int height = 0;

    /**
     * Only reserves a texture name; the public uploadBitmap can fill it later.
     */
    public Texture() {
        createTexture();
    }

    public Texture(Context context, int resourceId) {
        this(context, resourceId, true, WrapMode.DEFAULT, WrapMode.DEFAULT);
    }

    public Texture(Context context, String path) {
        this(context, path, WrapMode.DEFAULT, WrapMode.DEFAULT);
    }

    public Texture(Context context, int resourceId, boolean filtered,
                   WrapMode wrapS, WrapMode wrapT) {
        createTexture();
        loadResource(context, resourceId, filtered, wrapS, wrapT);
    }

    public Texture(Context context, String path, WrapMode wrapS, WrapMode wrapT) {
        createTexture();
        // Asset bitmaps are uploaded without the flip used for resources and files. A null bitmap
        // leaves the texture empty with size 0.
        Bitmap bitmap = AssetIo.loadAssetBitmap(context.getAssets(), path);
        if (bitmap != null) {
            uploadBitmap(bitmap, wrapS, wrapT);
            // After texImage2D the pixels are in GL, so the Java bitmap can be freed right away.
            bitmap.recycle();
        }
    }

    public Texture(Context context, String path, int screenWidth, int screenHeight) {
        createTexture();
        Bitmap bitmap = loadScaledBitmap(context, path, screenWidth, screenHeight);

        if (bitmap != null) {
            uploadBitmap(bitmap, WrapMode.DEFAULT, WrapMode.DEFAULT);
            bitmap.recycle();
        }
    }

    private void createTexture() {
        GLES20.glGenTextures(1, textureId, 0);
    }

    private Bitmap loadScaledBitmap(Context context, String path, int screenWidth, int screenHeight) {
        Bitmap bitmap = null;

        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the header: no pixels are decoded, but outHeight is set.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            final int originalHeight = options.outHeight;
            options.inSampleSize = 1;

            // Doubles the sample size until the decoded height fits the screen. For a 4000 px
            // image on a 1920 px screen: 4000, then 2000, then 1000, so inSampleSize is 4. If the
            // header can't be read, outHeight is -1 and the loop is skipped.
            while ((originalHeight / options.inSampleSize) > AppSettings.screenHeight) {
                options.inSampleSize *= 2;
            }

            options.inJustDecodeBounds = false;
            Bitmap bitmapSample = BitmapFactory.decodeFile(path, options);
            // This flip uses filtering. If the file could not be decoded, bitmapSample is null,
            // this call throws, and the catch handles it.
            bitmapSample = Bitmap.createBitmap(bitmapSample, 0, 0,
                    bitmapSample.getWidth(), bitmapSample.getHeight(), FLIP_Y, true);

            // The target is always screen-sized ARGB_4444, which takes 2 bytes per pixel;
            // 1080x1920 is about 4 MB.
            bitmap = Bitmap.createBitmap(AppSettings.screenWidth, AppSettings.screenHeight,
                    Bitmap.Config.ARGB_4444);

            // The matrix is built with the same inSampleSize, so the stored image size matches the
            // downsampled pixels.
            Matrix backgroundMatrix = getBackgroundMatrix(context, options.inSampleSize);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bitmapSample, backgroundMatrix, new Paint());
            canvas.setMatrix(backgroundMatrix);
        } catch (Exception e) {
            // Any failure is logged and becomes a null result, which the constructor treats as
            // nothing to upload.
            Log.e("shader.texture", "getBitmapFromPath Exception:", e);
            bitmap = null;
        }

        return bitmap;
    }

    private Matrix getBackgroundMatrix(Context context, int inSampleSize) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Stored rotations of 90 and 270 are swapped before the matrix is built; 0, 180 and any
        // other value pass through unchanged.
        int backgroundImageRotation = preferences.getInt("backgroundImageRotation", 0);
        if (backgroundImageRotation == 90) {
            backgroundImageRotation = 270;
        } else if (backgroundImageRotation == 270) {
            backgroundImageRotation = 90;
        }

        // Stored width and height default to 0 when missing. Integer division by inSampleSize
        // scales them to the sampled bitmap; 3000/4 gives 750.
        return ImageMatrixFactory.createFitMatrix(backgroundImageRotation,
                preferences.getBoolean("backgroundImageStretch", false),
                AppSettings.screenWidth, AppSettings.screenHeight,
                preferences.getInt("backgroundImageWidth", 0)/inSampleSize,
                preferences.getInt("backgroundImageHeight", 0)/inSampleSize
        );
    }

    private void loadResource(Context context, int resourceId, boolean filtered, WrapMode wrapS, WrapMode wrapT) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled turns density scaling of the decoded resource on or off. It does not set the GL
        // filter, which uploadBitmap always sets to nearest.
        options.inScaled = filtered;

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        // A pure mirror maps each pixel to exactly one pixel, so filtering is off here.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), FLIP_Y, false);
        uploadBitmap(bitmap, wrapS, wrapT);
        bitmap.recycle();
    }

    public void uploadBitmap(Bitmap bitmap, WrapMode wrapS, WrapMode wrapT) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // The texture must be bound first, because the parameter and upload calls act on whatever
        // texture is bound to GL_TEXTURE_2D.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
        // No mipmaps are made, so both filters must be non-mipmap modes such as nearest for the
        // texture to be complete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrapS.getGlWrap());
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrapT.getGlWrap());

        // Uploads level 0 with border 0; GLUtils takes the format and type from the bitmap.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    public int getTextureId() {
        return textureId[0];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
