/*
 * Hosts the live preview: a GLSurfaceView drawn continuously by a WallpaperRenderer, which also
 * receives touches and accelerometer events. onCreate injects the preferences, binds the views,
 * builds the renderer and configures the surface. onResume registers the sensor and preference
 * listeners and onPause removes them. Preference changes reload RenderContext settings when
 * needed, the settings button opens a popup menu for the wallpaper picker or the settings screen,
 * and the lock button toggles orientation locking.
 */
package uk.co.taldatro.wobble.activity;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.taldatro.wobble.AppSettings;
import uk.co.taldatro.wobble.R;
import uk.co.taldatro.wobble.core.RenderContext;
import uk.co.taldatro.wobble.renderer.WallpaperRenderer;
import uk.co.taldatro.wobble.service.LiquidWallpaperService;
import uk.co.taldatro.wobble.util.ScreenOrientation;

public class MainActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener, SensorEventListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Set by MainActivityInjector during injectMainActivity in onCreate; onPause and onResume
     * dereference it.
     */
    SharedPreferences preferences;
    private SensorManager sensorManager;

    private WallpaperRenderer renderer;

    @Bind(R.id.lockImageButton)
    ImageButton lockButton;

    @Bind(R.id.settingsImageButton)
    ImageButton settingButton;

    @Bind(R.id.surfaceView)
    GLSurfaceView surfaceView;

    /**
     * Suppresses the lock toast on the first updateLockButton call from onCreate, so only user
     * taps show it.
     */
    private boolean firstLaunch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Injection fills preferences before onResume needs them, and binding after setContentView
        // gives ButterKnife the inflated views.
        getComponent().injectMainActivity(this );

        ButterKnife.bind(this);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // The renderer must exist before configureSurface, which takes its GL renderer and its
        // touch listener.
        renderer = new WallpaperRenderer(this);

        configureSurface(surfaceView);
        updateLockButton(lockButton);
    }

    private void configureSurface(GLSurfaceView surfaceView) {
        // Requests an OpenGL ES 2.0 context with 8 bits per RGBA channel, a 16-bit depth buffer
        // and no stencil; these calls must come before setRenderer.
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        surfaceView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR);
        surfaceView.setRenderer(renderer.getRenderer());
        // Continuous mode redraws every frame without requestRender, and it may only be set after
        // setRenderer.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        surfaceView.setOnTouchListener(renderer);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        renderer.handleSensorEvent(event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (AppSettings.requiresWallpaperReset(key)) {
            // Only keys accepted by AppSettings.requiresWallpaperReset trigger a reload; the lock
            // and rating keys are ignored.
            RenderContext.getInstance().reloadSettings(this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_wallpaper:
                try {
                    // Asks the system picker to preselect LiquidWallpaperService; if no activity
                    // handles the intent, ActivityNotFoundException leads to an error dialog
                    // instead.
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(this, LiquidWallpaperService.class));
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    showWallpaperError();
                }
                break;
            case R.id.action_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
        }
        // Returns true for every item, including ids that are not handled, so the click always
        // counts as consumed.
        return true;
    }

    private void showWallpaperError() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.main_menu_wallpaper_error))
                .setPositiveButton(getString(R.string.main_menu_wallpaper_error_ok), null)
                .create()
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops sensor and preference delivery while the activity is in the background; both are
        // registered again in onResume.
        sensorManager.unregisterListener(this);
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // At the game delay rate, events go to onSensorChanged, which passes them straight to the
        // renderer.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);

        preferences.registerOnSharedPreferenceChangeListener(this);

        renderer.onResume();
    }

    @OnClick(R.id.settingsImageButton)
    void onImageButtonClick() {
        // The popup is anchored to the settings button and reports selections to onMenuItemClick.
        PopupMenu popup = new PopupMenu(this, settingButton);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.menu_main);
        popup.show();
    }

    @OnClick(R.id.lockImageButton)
    void onlockImageButtonClick() {
        // Flips the stored lock flag; setLockScreen has already updated AppSettings.screenLocked
        // when updateLockButton reads it.
        AppSettings.setLockScreen(!AppSettings.screenLocked, this);
        updateLockButton(lockButton);
    }

    /**
     * Makes the button visible, then picks the icon and orientation from the static flag. For
     * example, when locked it shows the lock-rotation icon and pins the natural orientation.
     */
    private void updateLockButton(ImageButton button) {
        button.setVisibility(View.VISIBLE);
        if (AppSettings.screenLocked) {
            button.setImageResource(R.drawable.ic_screen_lock_rotation_black_36dp);
            ScreenOrientation.lockToNaturalOrientation(this);
            if (!firstLaunch) {
                Toast.makeText(this, R.string.main_lock_toast_lock, Toast.LENGTH_SHORT).show();
            }
        } else {
            button.setImageResource(R.drawable.ic_screen_rotation_black_36dp);
            ScreenOrientation.unlockOrientation(this);
            if (!firstLaunch) {
                Toast.makeText(this, R.string.main_lock_toast_unlock, Toast.LENGTH_SHORT).show();
            }
        }
        // Cleared on every call, so only the call from onCreate skips the toast.
        firstLaunch = false;
    }
}
