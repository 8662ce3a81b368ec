/*
 * Sits in the renderer package so tests elsewhere can reach a renderer's liquid and call its GL
 * callbacks with null GL arguments.
 */
package uk.co.taldatro.wobble.renderer;

/**
 * Lets tests in other packages drive a renderer's GL callbacks and read its liquid.
 */
public final class RendererProbe {

    /**
     * Calls created, then changed, as a GL thread would, before any frame is drawn.
     */
    public static void startSurface(WallpaperRenderer renderer, int width, int height) {
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
    }

    /** Draws a frame and gives the liquid's column speeds after it. */
    public static float[] speedsAfterFrame(WallpaperRenderer renderer) {
        renderer.onDrawFrame(null);
        // Cloned, so later frames don't alter the returned speeds.
        return renderer.liquid.speeds.clone();
    }
}
