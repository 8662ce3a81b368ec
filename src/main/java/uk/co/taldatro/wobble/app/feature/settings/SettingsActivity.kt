package uk.co.taldatro.wobble.app.feature.settings

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import uk.co.taldatro.wobble.AndroidApplication
import uk.co.taldatro.wobble.R
import uk.co.taldatro.wobble.config.ConfigService

/**
 * An [android.app.Activity] showing a list of settings.
 */
class SettingsActivity : AppCompatActivity() {


    /**
     * Injected config service shared between activities.
     */
    @Inject lateinit var configService: ConfigService


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_settings)

        //Use the settings fragment to render the lists
        if (savedInstanceState == null) {
            val fragment = SettingsFragment.newInstance()
            supportFragmentManager.beginTransaction().add(R.id.fragment, fragment).commit()
        }

        //Inject dependencies
        (application as AndroidApplication).appComponent().inject(this)

        //Record that the app has been launched again.
        configService.recordLaunch()

        //If it is appropriate, prompt the user to go to the app store to volunteer some stars.
        if (configService.shouldPromptRating()) {
            // The neutral button leaves the prompted flag unset, so shouldPromptRating may ask
            // again on a later launch.
            AlertDialog.Builder(this)
                    .setMessage(getString(R.string.settings_rating_summary))
                    .setPositiveButton(getString(R.string.settings_rating_yes), DialogInterface.OnClickListener({ dialog, which ->
                        //Save the fact we've prompted for this.
                        configService.setRatingPrompted(true)

                        //Try to open the store.
                        val appPackageName = packageName
                        try {
                            // The market scheme opens the store app. When no app handles it,
                            // startActivity throws ActivityNotFoundException and the web page is
                            // opened instead.
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                        } catch (anfe: ActivityNotFoundException) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                        }
                    }))
                    .setNegativeButton(getString(R.string.settings_rating_no), DialogInterface.OnClickListener({ dialog, which ->
                        //Save the fact we've prompted for this.
                        configService.setRatingPrompted(true)
                    }))
                    //Dismiss without recording anything.
                    .setNeutralButton(getString(R.string.settings_rating_later), DialogInterface.OnClickListener { _, _ -> })
                    .show()
        }
    }

    fun showImagePicker() {
        //Show the image picker on top of the settings.
        val fragment = ImagePickerFragment.newInstance()
        // Added rather than replaced, so settings stays underneath. The back stack entry lets Back
        // pop the picker.
        supportFragmentManager.beginTransaction().add(R.id.fragment, fragment).addToBackStack("imagepicker").commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        //Let the image picker handle the callback.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment)
        // findFragmentById returns the most recently added fragment in the container, so the
        // picker gets the result while shown. It is null when the container is empty.
        fragment?.onActivityResult(requestCode, resultCode, intent)
    }
}
