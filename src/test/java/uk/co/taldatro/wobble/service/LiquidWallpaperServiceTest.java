/*
 * Drives a wallpaper engine from the service through Robolectric. The test checks that visibility
 * switches the engine's registration with the sensor manager on and off. It then checks that a
 * touch changes the speeds the renderer reports for a frame. The engine gets onCreate with its own
 * surface holder before any visibility or touch call, and the surface is started before frames are
 * sampled.
 */
package uk.co.taldatro.wobble.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import uk.co.taldatro.wobble.renderer.RendererProbe;

@RunWith(RobolectricTestRunner.class)
public class LiquidWallpaperServiceTest {

    @Test
    public void visibleEngineListensToTheAccelerometerAndTouches() {
        LiquidWallpaperService service = Robolectric.setupService(LiquidWallpaperService.class);
        LiquidWallpaperService.LiquidEngine engine = (LiquidWallpaperService.LiquidEngine) service.onCreateEngine();
        // onCreateEngine only builds the engine, so onCreate is called here by hand, as the
        // wallpaper framework would call it once the engine is attached.
        engine.onCreate(engine.getSurfaceHolder());
        SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);

        engine.onVisibilityChanged(true);
        assertTrue(shadowOf(sensors).hasListener(engine));
        // Hiding the engine is checked too, so the test fails if the listener is registered on
        // show but left in place on hide.
        engine.onVisibilityChanged(false);
        assertFalse(shadowOf(sensors).hasListener(engine));

        RendererProbe.startSurface(engine.renderer, 400, 800);
        float[] still = RendererProbe.speedsAfterFrame(engine.renderer);
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 100f, 0));
        // The arrays go through Arrays.toString because assertNotEquals on bare arrays compares
        // references and would always pass. A touch down at (100, 100) must change the speeds that
        // the next frame reports.
        assertNotEquals(Arrays.toString(still), Arrays.toString(RendererProbe.speedsAfterFrame(engine.renderer)));
    }
}
