/*
 * Launches the main activity, the wallpaper service and the settings activity in Robolectric with
 * native graphics on a 360x640dp xhdpi screen, and saves PNG pictures of the two activities. The
 * main activity's renderer is taken out by reflection and its GL callbacks are called by hand:
 * created, then changed to the view's size, then five frames. The service's engine is created and
 * then made visible. Each picture first runs the main looper's pending work, then draws the
 * window's decor view into a bitmap.
 */
package uk.co.taldatro.wobble;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;

import uk.co.taldatro.wobble.activity.MainActivity;
import uk.co.taldatro.wobble.activity.SettingsActivity;
import uk.co.taldatro.wobble.service.LiquidWallpaperService;

/**
 * Starts the app in its host, Robolectric, the way Android does, and writes pictures of its
 * screens: mvn -Pstart test (see README). Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's GLSurfaceView never calls its renderer: do the GL thread's part.
        Field field = MainActivity.class.getDeclaredField("renderer");
        field.setAccessible(true);
        GLSurfaceView.Renderer renderer = ((uk.co.taldatro.wobble.renderer.WallpaperRenderer) field.get(main)).getRenderer();
        View surface = main.findViewById(R.id.surfaceView);
        renderer.onSurfaceCreated(null, null);
        // Takes the surface view's laid-out size, so the frames are drawn for the size the screen
        // actually gave it.
        renderer.onSurfaceChanged(null, surface.getWidth(), surface.getHeight());
        for (int frame = 0; frame < 5; frame++) {
            renderer.onDrawFrame(null);
        }
        System.out.println("Started " + main.getClass().getName() + ", drew 5 frames on its "
                + surface.getWidth() + "x" + surface.getHeight() + " surface");
        picture(main, "main-screen.png");

        LiquidWallpaperService service = Robolectric.setupService(LiquidWallpaperService.class);
        // The engine is driven by hand: onCreate with its own surface holder first, then
        // visibility turned on.
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        System.out.println("Started " + service.getClass().getName() + " with a visible engine");

        picture(Robolectric.buildActivity(SettingsActivity.class).setup().get(), "settings-screen.png");
    }

    /**
     * Draws the activity's whole decor view into an ARGB bitmap of the same size and writes it as
     * PNG to target/name, relative to the working directory. Quality 100 has no effect because PNG
     * is lossless, and a missing target directory makes the stream throw.
     */
    private static void picture(Activity activity, String name) throws IOException {
        // Running queued main-thread work first lets posted layout and updates land, so the
        // picture shows the settled screen. Bitmap.createBitmap throws if the view's width or
        // height is zero.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote a picture of " + activity.getClass().getSimpleName() + " to " + file.getAbsolutePath());
    }
}
