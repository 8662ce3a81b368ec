package uk.co.taldatro.wobble.renderer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import uk.co.taldatro.wobble.AppConstants;
import uk.co.taldatro.wobble.AppSettings;
import uk.co.taldatro.wobble.R;
import uk.co.taldatro.wobble.ScreenMode;
import uk.co.taldatro.wobble.background.Background;
import uk.co.taldatro.wobble.background.ColorBackground;
import uk.co.taldatro.wobble.background.ImageBackground;
import uk.co.taldatro.wobble.core.RenderContext;
import uk.co.taldatro.wobble.util.BackgroundModeParser;

/**
 * Draws the liquid over the chosen background. Sensor readings and touches arrive on the UI thread
 * and are applied on the GL thread at the next frame, as are settings changes.
 */
public class WallpaperRenderer implements GLSurfaceView.Renderer, View.OnTouchListener {
    private final Context context;

    final Liquid liquid = new Liquid();
    private final Queue<Float> touches = new ConcurrentLinkedQueue<>();
    private volatile float accelerationX = 0f;
    private volatile float accelerationY = SensorManager.GRAVITY_EARTH;

    private uk.co.taldatro.wobble.render.RenderContext renderContext;
    Background background;
    private int width = 1;
    private int height = 1;
    private int settingsVersion;
    private long lastFrameTime = 0;
    private long lastCountTime = 0;

    public WallpaperRenderer(Context context) {
        this.context = context;
        // Reads the screen size that images are scaled to, and the saved lock that MainActivity
        // shows right after.
        AppSettings.initialize(context);
    }

    public GLSurfaceView.Renderer getRenderer() {
        return this;
    }

    /**
     * Turns the sensor's device axes into screen axes (x right, y up) by the display's rotation.
     */
    public void handleSensorEvent(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        switch (AppSettings.screenOrientation) {
            case Surface.ROTATION_90:
                accelerationX = -y;
                accelerationY = x;
                break;
            case Surface.ROTATION_180:
                accelerationX = -x;
                accelerationY = -y;
                break;
            case Surface.ROTATION_270:
                accelerationX = y;
                accelerationY = -x;
                break;
            default:
                accelerationX = x;
                accelerationY = y;
        }
    }

    /**
     * Time spent paused is not stepped.
     */
    public void onResume() {
        lastFrameTime = 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            touches.add(event.getX());
        }
        return true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // ImageBackground toasts from this thread when a picture fails to load.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        renderContext = new uk.co.taldatro.wobble.render.RenderContext();
        liquid.createLayer();
        lastCountTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        this.width = width;
        this.height = height;
        // The wallpaper's renderer outlives a turn of the screen: read its rotation again.
        AppSettings.initialize(context);
        loadSettings();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (RenderContext.getInstance().getSettingsVersion() != settingsVersion) {
            loadSettings();
        }

        long now = SystemClock.uptimeMillis();
        float seconds = lastFrameTime == 0 ? 0f : Math.min(0.1f, (now - lastFrameTime) / 1000f);
        lastFrameTime = now;

        Float x;
        while ((x = touches.poll()) != null) {
            liquid.touch(x / width);
        }
        liquid.tilt(accelerationX, accelerationY, (float) width / height);
        liquid.step(seconds);

        background.draw(renderContext);
        liquid.draw();

        AppSettings.frameCount++;
        if (now - lastCountTime >= 1000) {
            if (AppSettings.debugMode) {
                Log.d(getClass().getSimpleName(), "Frames in the last second: " + AppSettings.frameCount);
            }
            AppSettings.frameCount = 0;
            lastCountTime = now;
        }
    }

    /**
     * Builds the background from the saved settings at the surface size.
     */
    private void loadSettings() {
        settingsVersion = RenderContext.getInstance().getSettingsVersion();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        AppSettings.debugMode = preferences.getBoolean("debug", false);
        int color = Color.parseColor(preferences.getString("backgroundColor",
                context.getString(R.string.settings_singleColor_default)));
        ScreenMode mode = BackgroundModeParser.parseBackgroundMode(preferences.getString("backgroundMode", ""));
        if (mode == ScreenMode.IMAGE_MODE) {
            AppSettings.backgroundImagePath = preferences.getString("backgroundImage", AppConstants.UNSET);
            background = new ImageBackground(null, color);
        } else {
            background = new ColorBackground(color);
        }
        background.loadTexture(context, width, height);
    }
}
