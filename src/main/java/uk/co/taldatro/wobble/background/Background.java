/*
 * Contract for a backdrop: loadTexture prepares any resources for a screen size, and draw paints
 * it using a RenderContext.
 */
package uk.co.taldatro.wobble.background;

import android.content.Context;

import uk.co.taldatro.wobble.render.RenderContext;

public interface Background {
    void loadTexture(Context context, int screenWidth, int screenHeight);
    void draw(RenderContext renderContext);
}
