/*
 * Keeps process-wide settings in static fields and mirrors some of them to the default
 * SharedPreferences. initialize reads the real screen size and rotation, stamps a preference
 * version on first run and loads the lock flag. The setters write a preference with apply and then
 * update the matching static field. recordStart counts launches into numberOfStarts, which
 * shouldShowRatingDialog reads, so recordStart must run first in a process or the count stays 0
 * and the dialog never shows.
 */
package uk.co.taldatro.wobble;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Observable;

public class AppSettings extends Observable {
    public static boolean debugOptionsUnlocked = false;

    /**
     * Mirrors the "lockScreen" preference; loaded by initialize and changed by setLockScreen.
     */
    public static boolean screenLocked;

    /**
     * These stay 0 below API 14, or when the reflective lookup in initialize fails, because
     * nothing is assigned in those cases.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    /**
     * Holds the surface rotation constant from Display.getRotation, not a value in degrees.
     */
    public static int screenOrientation;

    public static int screenDensity;

    public static boolean wallpaperVisible;

    public static int scrollX = 0;
    public static int scrollY = 0;

    public static int touchCount = 0;

    public static int frameCount = 0;
    public static boolean debugMode = false;
    public static boolean hasSensor;

    public static String backgroundImagePath;
    public static boolean inputEnabled;

    /**
     * Launch count as last written by recordStart; it is 0 in a process until recordStart runs.
     */
    private static int numberOfStarts = 0;

    public static void initialize(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        // On API 17 and up, getRealMetrics gives the full display size, including areas taken by
        // system decorations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //New pleasant way to get real metrics
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            AppSettings.screenWidth = realMetrics.widthPixels;
            AppSettings.screenHeight = realMetrics.heightPixels;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            //Reflection for this weird in-between time
            try {
                // On API 14 to 16 the raw size getters are looked up by reflection; any failure is
                // logged and the size keeps its previous value.
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) mGetRawW.invoke(display);
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                screenHeight = (Integer) mGetRawH.invoke(display);
            } catch (IllegalAccessException e) {
                Log.e(AppSettings.class.getSimpleName(), e.getMessage(), e);
            } catch (InvocationTargetException e) {
                Log.e(AppSettings.class.getSimpleName(), e.getMessage(), e);
            } catch (NoSuchMethodException e) {
                Log.e(AppSettings.class.getSimpleName(), e.getMessage(), e);
            }
        }

        AppSettings.screenOrientation = display.getRotation();

        Log.d(AppSettings.class.getSimpleName(), "Screen Settings:");
        Log.d(AppSettings.class.getSimpleName(), "Screen Width: " + screenWidth);
        Log.d(AppSettings.class.getSimpleName(), "Screen Height: " + screenHeight);
        Log.d(AppSettings.class.getSimpleName(), "Screen Orientation: " + screenOrientation);
        Log.d(AppSettings.class.getSimpleName(), "------------------------------------------");

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored version of 0 means the key was never written, so it is set to 1 once and later
        // runs skip the write.
        int version = settings.getInt("version", 0);
        if (version == 0) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("version", 1);
            editor.apply();
        }

        // Defaults to locked when the preference has never been saved.
        screenLocked = settings.getBoolean("lockScreen", true);
    }

    /**
     * Returns false only for the lock and rating keys, so changes to them do not reload render
     * settings; any other key, including unknown ones, returns true.
     */
    public static boolean requiresWallpaperReset(String key) {
        switch (key) {
            case "lockScreen":
                return false;
            case "ratingDialogShouldNotOpen":
                return false;
            case "ratingDialogLastOpenTime":
                return false;
        }
        return true;
    }

    /**
     * apply writes asynchronously, but the static field changes at once, so readers in this
     * process see the new value before the disk write ends.
     */
    public static void setLockScreen(boolean lockScreen, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("lockScreen", lockScreen);
        editor.apply();
        screenLocked = lockScreen;
    }

    /**
     * Follows the same pattern as setLockScreen, stored under the key "debug".
     */
    public static void setDebugMode(boolean debugMode, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("debug", debugMode);
        editor.apply();
        AppSettings.debugMode = debugMode;
    }

    /**
     * Reads the stored count, adds one and stores it back; for example, a stored 2 becomes 3 both
     * in preferences and in numberOfStarts.
     */
    public static void recordStart(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        numberOfStarts = preferences.getInt("numberOfStarts", 0);
        numberOfStarts++;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("numberOfStarts", numberOfStarts);
        editor.apply();
        Log.d(AppSettings.class.getSimpleName(), "Preference opened: " + numberOfStarts);
    }

    public static boolean shouldShowRatingDialog(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Once the user has chosen not to be reminded, nothing else is checked.
        boolean noremind = preferences.getBoolean("ratingDialogShouldNotOpen", false);
        if (noremind) {
            return false;
        }

        // Requires numberOfStarts of 3 or more, that is at least the third recorded start.
        if (numberOfStarts > 2) {
            Date now = new Date();
            long lastOpen = preferences.getLong("ratingDialogLastOpenTime", 0);
            // A stored time of 0 means the dialog has never shown, so the current time is saved
            // and the dialog is shown.
            if (lastOpen == 0){
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("ratingDialogLastOpenTime", now.getTime());
                editor.apply();
                return true;
            }

            long diff = now.getTime() - lastOpen;
            // The threshold is 12 hours, or 43,200,000 ms. For example, a last open 13 hours ago
            // gives 46,800,000 ms, so the time is refreshed and true is returned; after 11 hours
            // the method falls through to false.
            if (diff > 1000 * 60 * 60 * 12) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("ratingDialogLastOpenTime", now.getTime());
                editor.apply();
                return true;
            }
        }

        return false;
    }

    /**
     * Stores the flag that shouldShowRatingDialog checks first; true stops every later prompt.
     */
    public static void setRatingDialogDisabled(boolean doNotShow, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ratingDialogShouldNotOpen", doNotShow);
        editor.apply();
    }
}
