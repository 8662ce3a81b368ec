package uk.co.taldatro.wobble.app.feature.preview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import javax.inject.Inject
import kotlinx.android.synthetic.main.screen_preview.*
import uk.co.taldatro.wobble.AndroidApplication
import uk.co.taldatro.wobble.AppFlags
import uk.co.taldatro.wobble.R
import uk.co.taldatro.wobble.config.ConfigListener
import uk.co.taldatro.wobble.config.ConfigService
import uk.co.taldatro.wobble.app.sensor.SensorListenerBase
import uk.co.taldatro.wobble.app.wallpaper.WallpaperPicker
import uk.co.taldatro.wobble.app.feature.settings.SettingsOpener
import uk.co.taldatro.wobble.presenter.PreviewPresenter
import uk.co.taldatro.wobble.util.OrientationLocker

/**
* Preview activity including the surface view and hooking up all of the required bits of the
* application.
*/
class PreviewActivity : AppCompatActivity() {

    /**
     * Injected config service shared between activities.
     */
    @Inject lateinit var configService: ConfigService

    /**
     * Controller for the preview, this wraps the renderer and updates it when new sensor data comes in
     * as well as writing input data necessary to interact with the content.
     */
    @Inject lateinit var presenter: PreviewPresenter

    /**
     * Should we wait before showing the toast? This is needed so as it doesn't pop up every single
     * time the screen is rotated.
     */
    private var isFirstRun: Boolean = true

    /**
     * Sensor manager for actually getting the gravity information needed for the live wallpaper.
     */
    private val sensorManager: SensorManager get() = (getSystemService(Context.SENSOR_SERVICE) as SensorManager)

    /**
     * Basic sensor listener which simply forwards the sensor data onto the presenter.
     */
    private val sensorListener = object : SensorListenerBase() {
        override fun onSensorChanged(event: SensorEvent) {
            presenter.onSensorChanged(event)
        }
    }

    /**
     * All set up for the activity to start hooking up the views and various managers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic toolbar, surfaceView and adView lookups need this layout set first.
        setContentView(R.layout.screen_preview)

        //Inject dependencies.
        (application as AndroidApplication).appComponent().inject(this)

        //Hook up the toolbar icons.
        this.toolbar.inflateMenu(R.menu.menu_main)
        this.toolbar.setOnMenuItemClickListener(object: Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when(item.itemId) {

                    //Show the settings actiting.
                    R.id.action_settings -> {
                        SettingsOpener(this@PreviewActivity).open()
                    }

                    //Lock/unlock the orientation of the screen.
                    R.id.action_lock -> {
                        // updateLockItem reads AppFlags.isLocked, so it must run after the toggle
                        // to show the new state.
                        configService.toggleOrientationLock()
                        updateLockItem(item)
                    }

                    //Change the image wallpaper.
                    R.id.action_wallpaper -> {
                        WallpaperPicker(this@PreviewActivity).pick()
                    }
                }
                // Every item, including unknown IDs, is reported as handled.
                return true
            }
        })

        //Update the icon to reflect the initial state.
        val item = this.toolbar.menu.findItem(R.id.action_lock)
        // isFirstRun is still true here, so this first sync applies the saved lock state without a
        // toast.
        updateLockItem(item)

        //Configure the OpenGL surface.
        configureGlSurface(this.surfaceView)

        //Listen for config changes to reset the state.
        configService.addListener(object : ConfigListener {
            // Any key triggers a full restart, which rebuilds the surface, menu and sensor hookup
            // from the new config.
            override fun onConfigChanged(key: String) {
                //Best way to reset state is just to restart the activity.
                recreate()
            }
        })

        //Prepare and load the ads
        MobileAds.initialize(this, getString(R.string.app_ad_id))
        val extras = Bundle()
        // "npa" = "1" asks AdMob for non-personalized ads only.
        extras.putString("npa", "1")
        val adRequest = AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
        this.adView.loadAd(adRequest)
    }


    /**
     * Start listening for sensor data and start the presenter updating the renderer.
     */
    override fun onResume() {
        super.onResume()
        // If the device has no accelerometer, getDefaultSensor returns null, registration returns
        // false and the presenter gets no data.
        this.sensorManager.registerListener(this.sensorListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME)
        this.presenter.start()
    }

    /**
     * Stop listening to the sensor updates once the screen isn't in view.
     */
    override fun onPause() {
        super.onPause()
        this.sensorManager.unregisterListener(this.sensorListener)
    }

    /**
     * Configure various holds OpenGL parameters and the Wobble Renderer and interaction listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun configureGlSurface(view: GLSurfaceView) {
        //OpenGL 2.0.
        view.setEGLContextClientVersion(2)

        //Setup the config with an Alpha channel.
        view.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        // Checks glGetError after every GL call and throws a GLException on the first error found.
        view.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR)

        //Prepare the renderer and listener.
        view.setRenderer(this.presenter.renderer())
        // GLSurfaceView requires setRenderer before setting the render mode. The EGL version and
        // config chooser above must also be set before setRenderer.
        view.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
        // The presenter must implement View.OnTouchListener, otherwise this cast throws
        // ClassCastException.
        view.setOnTouchListener(this.presenter as View.OnTouchListener)
    }

    /**
     * Update the lock icon based on the current state.
     */
    private fun updateLockItem(item: MenuItem) {
        if (AppFlags.isLocked) {
            item.setIcon(R.drawable.ic_screen_lock_rotation)
            OrientationLocker.lock(this)
            // A recreate builds a new instance with isFirstRun true again, so rotating or
            // restarting never toasts. Only later calls from the menu do.
            if (!isFirstRun) {
                Toast.makeText(this, R.string.preview_lock_toast_lock, Toast.LENGTH_SHORT).show()
            }
        } else {
            item.setIcon(R.drawable.ic_screen_rotation)
            OrientationLocker.unlock(this)
            if (!isFirstRun) {
                Toast.makeText(this, R.string.preview_lock_toast_unlock, Toast.LENGTH_SHORT).show()
            }
        }
        isFirstRun = false
    }

    /**
     * Handle the results from the intents we've opened; the state is reset whenever request 1222
     * returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Any resultCode, including a cancel, recreates. Other request codes are ignored.
        if (requestCode == 1222) {
            //Reset state once more.
            recreate()
        }
    }

    companion object
}
