package uk.co.taldatro.wobble.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import uk.co.taldatro.wobble.renderer.WallpaperRenderer;

/**
 * The live wallpaper: the preview's renderer drawn on the home screen.
 */
public class LiquidWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new LiquidEngine();
    }

    class LiquidEngine extends Engine implements SensorEventListener {
        private SensorManager sensorManager;
        WallpaperRenderer renderer;
        private EngineSurfaceView surfaceView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            renderer = new WallpaperRenderer(LiquidWallpaperService.this);

            surfaceView = new EngineSurfaceView(LiquidWallpaperService.this);
            surfaceView.setEGLContextClientVersion(2);
            surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            surfaceView.setRenderer(renderer.getRenderer());
            surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            setTouchEventsEnabled(true);
        }

        /**
         * GL and the accelerometer run only while the wallpaper is seen.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                surfaceView.onResume();
                sensorManager.registerListener(this,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_GAME);
                renderer.onResume();
            } else {
                sensorManager.unregisterListener(this);
                surfaceView.onPause();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            renderer.onTouch(surfaceView, event);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            sensorManager.unregisterListener(this);
            surfaceView.onDetachedFromWindow();
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            renderer.handleSensorEvent(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        /**
         * Draws on the engine's surface instead of a window of its own.
         */
        class EngineSurfaceView extends GLSurfaceView {
            EngineSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            /**
             * Stops the GL thread when the engine goes.
             */
            @Override
            public void onDetachedFromWindow() {
                super.onDetachedFromWindow();
            }
        }
    }
}
