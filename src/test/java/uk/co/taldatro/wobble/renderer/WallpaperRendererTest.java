/*
 * Drives a WallpaperRenderer on a 1080x1920 surface frame by frame, advancing the system clock 16
 * ms per frame. The tests check the liquid's column heights and speeds after tilts, a turned
 * screen, touches and settings changes. They also check that a missing asset gives an empty
 * texture and that debug mode logs the frame count. Heights and speeds are read straight from the
 * renderer's liquid, and assertAtRest allows 0.002 of slack from Liquid.LEVEL and from zero speed.
 */
package uk.co.taldatro.wobble.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Sensor;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.Surface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import uk.co.taldatro.wobble.AppSettings;
import uk.co.taldatro.wobble.activity.MainActivity;
import uk.co.taldatro.wobble.activity.SettingsActivity;
import uk.co.taldatro.wobble.background.Background;
import uk.co.taldatro.wobble.background.ColorBackground;
import uk.co.taldatro.wobble.background.ImageBackground;
import uk.co.taldatro.wobble.core.RenderContext;
import uk.co.taldatro.wobble.gl.Texture;

@RunWith(RobolectricTestRunner.class)
public class WallpaperRendererTest {
    private static final int WIDTH = 1080;
    private static final int HEIGHT = 1920;

    private Application context;
    private WallpaperRenderer renderer;

    @Before
    public void startRenderer() {
        context = RuntimeEnvironment.getApplication();
        renderer = new WallpaperRenderer(context);
        RendererProbe.startSurface(renderer, WIDTH, HEIGHT);
    }

    private void run(float seconds) {
        // Counts frames at 60 per second: run(4f) is 240 frames of 16 ms, 3.84 s of clock, and
        // run(1.5f) is 90 frames.
        for (int frame = 0; frame < seconds * 60; frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            renderer.onDrawFrame(null);
        }
    }

    private void tilt(float x, float y) {
        // Only x and y are set, with z at 0, so the reading lies entirely in the screen's plane.
        renderer.handleSensorEvent(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, 0f}).build());
    }

    private float offset(float x) {
        // Maps a fraction of the width to a column: x=0 is the first column, x=1 the last, and
        // x=0.25 is round(0.25*(COLUMNS-1)). The result is that column's distance from the rest
        // level.
        return Math.abs(renderer.liquid.heights[Math.round(x * (Liquid.COLUMNS - 1))] - Liquid.LEVEL);
    }

    private void assertAtRest() {
        for (int i = 0; i < Liquid.COLUMNS; i++) {
            assertEquals(Liquid.LEVEL, renderer.liquid.heights[i], 0.002f);
            assertEquals(0f, renderer.liquid.speeds[i], 0.002f);
        }
    }

    @Test
    public void tiltRaisesTheLowerSideAndUprightSettlesBack() {
        // Left edge lowered: the accelerometer's x reading turns positive.
        tilt(4.9f, 8.5f);
        // After 4 s the surface must slope the whole way. The left column is above LEVEL+0.1, the
        // right one below LEVEL-0.1, and every column is lower than its left neighbour.
        run(4f);
        float[] heights = renderer.liquid.heights;
        assertTrue(heights[0] > Liquid.LEVEL + 0.1f);
        assertTrue(heights[Liquid.COLUMNS - 1] < Liquid.LEVEL - 0.1f);
        for (int i = 1; i < Liquid.COLUMNS; i++) {
            assertTrue(heights[i] < heights[i - 1]);
        }

        tilt(0f, 9.81f);
        // Back upright, the left edge is still off level after 1 s, so the surface sloshes back
        // rather than snapping; 10 more seconds bring it to rest.
        run(1f);
        assertTrue(offset(0f) > 0.002f);
        run(10f);
        assertAtRest();
    }

    @Test
    public void uprightInATurnedScreenStaysLevel() {
        // A quarter turn counter-clockwise, held upright: gravity lies along the device's x axis.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // The display rotation is set before the surface change, so the renderer sees it together
        // with the landscape size. An x reading of 9.8 then points straight down the turned
        // screen, so the liquid stays level.
        renderer.onSurfaceChanged(null, 1280, 720);
        tilt(9.8f, 0f);
        run(5f);
        assertAtRest();
    }

    @Test
    public void touchRipplesTheSurfaceNearItAndDiesDown() {
        run(0.5f);
        // A press at a quarter of the width after 0.5 s. Within 6 frames the column at 0.25 moves
        // more than 0.05, and more than five times the column at 0.9.
        renderer.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, WIDTH / 4f, 800f, 0));
        run(0.1f);
        assertTrue(offset(0.25f) > 0.05f);
        assertTrue(offset(0.25f) > 5 * offset(0.9f));

        // After release, 12 s is allowed for the ripples to die away.
        renderer.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, WIDTH / 4f, 800f, 0));
        run(12f);
        assertAtRest();
    }

    @Test
    public void settingsChangesReachTheNextFrame() {
        run(0.1f);
        assertTrue(renderer.background instanceof ColorBackground);

        // Changed on the settings screen: leaving it hands the change on.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("backgroundMode", "1").putString("backgroundImage", "/data/picture.png").apply();
        run(0.1f);
        assertTrue(renderer.background instanceof ColorBackground);
        settings.pause();
        run(0.1f);
        // Only after the settings pause does the next frame build an image background, with
        // AppSettings carrying the stored path.
        assertTrue(renderer.background instanceof ImageBackground);
        assertEquals("/data/picture.png", AppSettings.backgroundImagePath);

        // While the preview runs, a change that needs it reloads at once; the lock does not.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Holding the current background lets assertSame show that the lock change caused no
        // reload, unlike the mode change after it.
        Background image = renderer.background;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("lockScreen", false).apply();
        run(0.1f);
        assertSame(image, renderer.background);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("backgroundMode", "0").apply();
        run(0.1f);
        assertTrue(renderer.background instanceof ColorBackground);
    }

    @Test
    public void missingAssetGivesAnEmptyTexture() {
        // A missing asset yields width 0 rather than an exception.
        assertEquals(0, new Texture(context, "missing.png").getWidth());
    }

    /**
     * Counts only this renderer's log lines that begin with the frame-count text.
     */
    private long frameCountLogs() {
        return ShadowLog.getLogsForTag("WallpaperRenderer").stream()
                .filter(log -> log.msg.startsWith("Frames in the last second")).count();
    }

    @Test
    public void debugModeLogsTheFrameCountEverySecond() {
        // 1.5 s without debug mode gives no frame-count lines.
        run(1.5f);
        assertEquals(0, frameCountLogs());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("debug", true).apply();
        // Reloads the settings directly, so debug mode takes effect without going through an
        // activity.
        RenderContext.getInstance().reloadSettings(context);
        // 150 frames of 16 ms cover 2.4 s of clock, so two full seconds pass and exactly two lines
        // appear.
        run(2.5f);
        assertTrue(AppSettings.debugMode);
        assertEquals(2, frameCountLogs());
    }
}
