package uk.co.taldatro.wobble.util;

import android.graphics.Matrix;

public class ImageMatrixFactory {

    /**
     * Turns the image about its centre by rotation degrees (0, 90, 180 or 270), then scales it to
     * fit the bounds whole and centred, keeping its shape, or to fill them when stretch is set.
     * With no image size known the matrix is left as the identity.
     */
    public static Matrix createFitMatrix(int rotation, boolean stretch, int boundsWidth,
                                         int boundsHeight, int imageWidth, int imageHeight) {
        Matrix matrix = new Matrix();
        if (imageWidth <= 0 || imageHeight <= 0) {
            return matrix;
        }
        boolean sideways = rotation == 90 || rotation == 270;
        float turnedWidth = sideways ? imageHeight : imageWidth;
        float turnedHeight = sideways ? imageWidth : imageHeight;
        float scaleX = boundsWidth / turnedWidth;
        float scaleY = boundsHeight / turnedHeight;
        if (!stretch) {
            scaleX = scaleY = Math.min(scaleX, scaleY);
        }
        matrix.setTranslate(-imageWidth / 2f, -imageHeight / 2f);
        matrix.postRotate(rotation);
        matrix.postScale(scaleX, scaleY);
        matrix.postTranslate(boundsWidth / 2f, boundsHeight / 2f);
        return matrix;
    }
}
