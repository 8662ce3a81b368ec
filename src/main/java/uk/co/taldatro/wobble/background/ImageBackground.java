/*
 * Draws a texture over a solid clear color. The texture comes from the constructor, or loadTexture
 * replaces it with an image file fitted to the screen. A failed load logs the error, shows a toast
 * and keeps the texture it already had. draw clears first and then draws the texture as a quad
 * over the screen, so pixels the image leaves uncovered show the clear color.
 */
package uk.co.taldatro.wobble.background;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.util.Log;
import android.widget.Toast;

import uk.co.taldatro.wobble.AppSettings;
import uk.co.taldatro.wobble.render.RenderContext;
import uk.co.taldatro.wobble.gl.Texture;

public class ImageBackground implements Background {
    private Texture texture;

    private final int clearColor;

    public ImageBackground(
            Texture texture,
            int clearColor) {
        this.texture = texture;
        this.clearColor = clearColor;
    }

    @Override
    public void loadTexture(
            Context context,
            int screenWidth,
            int screenHeight) {
        // With no path in AppSettings.backgroundImagePath, nothing is loaded and the constructor's
        // texture stays as it was.
        if (AppSettings.backgroundImagePath != null) {
            try {
                // The field is replaced only if the four-argument Texture constructor returns
                // without throwing.
                texture = new Texture(context,
                        AppSettings.backgroundImagePath, screenWidth, screenHeight);
            } catch (Exception e) {
                Log.e("" + getClass(), "" + e.getMessage(), e);
                Toast.makeText(context, "Couldn't load image ;(", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void draw(RenderContext renderContext) {
        // Any exception while clearing or drawing is logged here and not thrown on out of draw.
        try {
            float r = Color.red(clearColor)/255f;
            float g = Color.green(clearColor)/255f;
            float b = Color.blue(clearColor)/255f;
            // As with the RGB channels, the clear color's alpha is not used; alpha is fixed at 0.
            float a = 0f;

            GLES20.glClearColor(r, g, b, a);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            if (texture != null) {
                // The bounds -1 to 1 on both axes are the full extent of GL clip space, so the
                // quad spans the whole viewport.
                renderContext.spriteRenderer.draw(texture, RenderContext.quadMesh, -1f, -1f, 1f, 1f);
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error with the texture", e);
        }
    }
}
