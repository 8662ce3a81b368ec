/*
 * Maps a 40 by 20 image's corners through matrices from createFitMatrix into 100 by 100 bounds,
 * checking rotation, whole-image fitting and stretching to within 0.001.
 */
package uk.co.taldatro.wobble.util;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageMatrixFactoryTest {

    /** Where the image's top-left and bottom-right corners land. */
    private static float[] corners(Matrix matrix, int width, int height) {
        float[] points = {0, 0, width, height};
        matrix.mapPoints(points);
        return points;
    }

    @Test
    public void quarterTurnFitsWholeAndCentred() {
        Matrix matrix = ImageMatrixFactory.createFitMatrix(90, false, 100, 100, 40, 20);
        // Turned a quarter, the image is 20 wide and 40 tall. Its height scales by 2.5 to 100 and
        // its width to 50, centred at x 25 to 75, so (0, 0) lands at (75, 0) and (40, 20) at (25,
        // 100).
        assertArrayEquals(new float[] {75, 0, 25, 100}, corners(matrix, 40, 20), 0.001f);
    }

    @Test
    public void stretchFillsTheBounds() {
        assertArrayEquals(new float[] {0, 25, 100, 75},
                corners(ImageMatrixFactory.createFitMatrix(0, false, 100, 100, 40, 20), 40, 20), 0.001f);
        assertArrayEquals(new float[] {0, 0, 100, 100},
                corners(ImageMatrixFactory.createFitMatrix(0, true, 100, 100, 40, 20), 40, 20), 0.001f);
    }
}
