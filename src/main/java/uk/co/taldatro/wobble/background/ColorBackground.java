/*
 * Fills the color buffer with one fixed color. There is nothing to load, so loadTexture is empty
 * and draw only clears.
 */
package uk.co.taldatro.wobble.background;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import uk.co.taldatro.wobble.render.RenderContext;

public class ColorBackground implements Background {
    private final int clearColor;

    public ColorBackground(int clearColor) {
        this.clearColor = clearColor;
    }

    @Override
    public void loadTexture(
            Context context,
            int screenWidth,
            int screenHeight) {
    }

    @Override
    public void draw(RenderContext renderContext) {
        // Color.red, green and blue give 0 to 255 channels, and dividing by 255f maps them to GL's
        // 0 to 1 range; 128 becomes about 0.502.
        float r = Color.red(clearColor)/255f;
        float g = Color.green(clearColor)/255f;
        float b = Color.blue(clearColor)/255f;
        // The color's own alpha is not used; the buffer is always cleared to alpha 0.
        float a = 0f;

        GLES20.glClearColor(r, g, b, a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
