package uk.co.taldatro.wobble.core;

import android.content.Context;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Hands settings changes from the screens to every running renderer, the preview's and the
 * wallpaper's. Each change bumps a version; a renderer that sees a newer version than it last
 * loaded reloads its settings on its own GL thread at its next frame.
 */
public class RenderContext {
    private static final RenderContext instance = new RenderContext();

    private final ReentrantLock lock = new ReentrantLock();
    private int settingsVersion = 0;

    public static RenderContext getInstance() {
        return instance;
    }

    /**
     * Holds back renderers that read the version until endUpdate, so a group of changes reaches
     * them at once. Calls nest.
     */
    public void beginUpdate() {
        lock.lock();
    }

    public void endUpdate() {
        lock.unlock();
    }

    /**
     * Entering the settings screen changes nothing yet; its changes are picked up when it pauses.
     */
    public void onSettingsResumed() {
    }

    public void onSettingsPaused() {
        requestReload();
    }

    public void reloadSettings(Context context) {
        requestReload();
    }

    private void requestReload() {
        beginUpdate();
        try {
            settingsVersion++;
        } finally {
            endUpdate();
        }
    }

    public int getSettingsVersion() {
        beginUpdate();
        try {
            return settingsVersion;
        } finally {
            endUpdate();
        }
    }
}
