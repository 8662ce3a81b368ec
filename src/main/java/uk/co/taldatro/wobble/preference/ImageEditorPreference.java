/*
 * Previews the background image and lets the user rotate, stretch, pick or remove it through the
 * host activity's options menu. Rotation and stretch are edited locally and marked unsaved until
 * the save item writes them to shared preferences or discard reloads the stored values; while
 * unsaved they survive instance-state save and restore. Picking locks the orientation and starts a
 * gallery pick with request code 323. On result, an ImageCopyTask copies the image into the app's
 * files directory. The fragment's ImageCallbacks then call showLoading, setProgress, saveCrop or
 * showReadError, and each of the three that end a pick unlocks the orientation.
 */
package uk.co.taldatro.wobble.preference;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import uk.co.taldatro.wobble.AppConstants;
import uk.co.taldatro.wobble.AppSettings;
import uk.co.taldatro.wobble.R;
import uk.co.taldatro.wobble.activity.SettingsActivity;
import uk.co.taldatro.wobble.fragment.ImageFragment;
import uk.co.taldatro.wobble.util.ImageMatrixFactory;
import uk.co.taldatro.wobble.util.ScreenOrientation;

@SuppressLint("MissingSuperCall")
public class ImageEditorPreference extends Preference implements MenuItem.OnMenuItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private LinearLayout imageHolder;
    private TextView unsavedText;
    private ImageView imageView;
    private CheckBox stretchCheckBox;

    /**
     * Taken by casting the preference's context in onCreateView, so this preference only works
     * when hosted by SettingsActivity.
     */
    private SettingsActivity activity;

    /**
     * Working copies of stretch and rotation (in degrees, kept below 360 by onClick); they can
     * differ from the stored values while unsaved is true.
     */
    private boolean stretch;
    private int rotation;
    private String imagePath;
    /**
     * Destination of the copy started in onActivityResult; saveCrop stores this path, so it relies
     * on a pick having set the field first.
     */
    private File imageFile;
    /**
     * Found by the tag ImageFragment and given to the copy task, whose progress comes back through
     * that fragment's ImageCallbacks.
     */
    private ImageFragment imageFragment;

    /**
     * The last menu handed to updateMenu; internal calls pass null and reuse it.
     */
    private Menu menu;

    private boolean unsaved = false;

    private ProgressBar progressBar;
    private LinearLayout progressLayout;

    public ImageEditorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public ImageEditorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ImageEditorPreference(Context context) {
        super(context);
    }

    /**
     * Off, so that notifyChanged rebuilds the view through onCreateView, which reloads the stored
     * settings; a recycled view would keep the old ones.
     */
    @Override
    public boolean isRecycleEnabled() {
        return false;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // States not written by onSaveInstanceState here go straight to Preference.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState)state;
        super.onRestoreInstanceState(myState.getSuperState());
        rotation = myState.rotation;
        // Booleans travel as ints, with 1 meaning true.
        stretch = myState.stretch == 1;
        unsaved = myState.unsaved == 1;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState myState = new SavedState(superState);
        myState.rotation = rotation;
        myState.stretch = (stretch?1:0);
        myState.unsaved = (unsaved?1:0);
        return myState;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.preference_image_selector, parent, false);

        activity = (SettingsActivity) getContext();
        imageFragment = (ImageFragment) activity.getFragmentManager().findFragmentByTag("ImageFragment");
        imageHolder = view.findViewById(R.id.imageHolder);
        unsavedText = view.findViewById(R.id.unsavedText);
        imageView = view.findViewById(R.id.imageView);
        stretchCheckBox = view.findViewById(R.id.stretchButton);
        ImageButton leftRotateButton = view.findViewById(R.id.leftRotateButton);
        ImageButton rightRotateButton = view.findViewById(R.id.rightRotateButton);
        progressBar = view.findViewById(R.id.progressBar);
        progressLayout = view.findViewById(R.id.progressBarLayout);
        // Hidden until showLoading reports that a copy has started.
        progressLayout.setVisibility(View.GONE);

        loadSettings(false);

        leftRotateButton.setOnClickListener(this);
        rightRotateButton.setOnClickListener(this);
        // Listeners are attached after loadSettings, so its setChecked call does not fire
        // onCheckedChanged and wrongly mark the state unsaved.
        stretchCheckBox.setOnCheckedChangeListener(this);

        return view;

    }

    private void loadSettings(boolean resetUnsaved) {
     
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // While edits are unsaved, the working values, possibly restored from instance state, are
        // kept so a rebuilt view still shows them.
        if (!unsaved) {
            rotation = preferences.getInt("backgroundImageRotation", 0);
            stretch = preferences.getBoolean("backgroundImageStretch", false);
        } 
        unsavedText.setVisibility(unsaved?View.VISIBLE:View.INVISIBLE);
        stretchCheckBox.setChecked(stretch);

        // The preview box is half the screen each way; a 1080x1920 screen gives 540x960, the same
        // box updateMatrix fits the image into.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppSettings.screenWidth /2, AppSettings.screenHeight /2);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(params);
        updateMatrix();

        imagePath = preferences.getString("backgroundImage", AppConstants.UNSET);
        showImage(imagePath);

    }

    public void showImage(String path) {
        // Only null or empty counts as no image. In both branches the cached menu is refreshed to
        // match.
        if (path!=null && !path.equals("")) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            imageView.setImageBitmap(bitmap);
            imageHolder.setVisibility(View.VISIBLE);
            updateMenu(null);
        } else {
            imageHolder.setVisibility(View.GONE);
            updateMenu(null);
        }
    }

    public void updateMatrix() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        int boundsWidth = AppSettings.screenWidth /2;
        int boundsHeight = AppSettings.screenHeight /2;
        int imageWidth = preferences.getInt("backgroundImageWidth", 0);
        int imageHeight = preferences.getInt("backgroundImageHeight", 0);
        // Width and height come from the last saved crop and read as 0 until saveCrop has stored
        // them.
        Matrix matrix = ImageMatrixFactory.createFitMatrix(rotation,stretch,boundsWidth,boundsHeight,imageWidth,imageHeight);
        imageView.setImageMatrix(matrix);
    }

    public void refresh() {
        // With recycling off, the rebuilt view comes from onCreateView again, which reloads the
        // settings.
        notifyChanged();
    }

    public void onClick (View view) {
        if (view.getId()==R.id.leftRotateButton) {
            // Adding 270 and taking the remainder turns left by 90 without going negative: 0
            // becomes 270, and 90 becomes 0.
            rotation = rotation + 270;
            rotation = rotation % 360;
            updateMatrix();
            setUnsaved(true);
        } else if (view.getId()==R.id.rightRotateButton) {
            // For example, 270 + 90 = 360 wraps to 0.
            rotation = rotation + 90;
            rotation = rotation % 360;
            updateMatrix();
            setUnsaved(true);
        }
    }

    public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId()==R.id.stretchButton) {
            stretch = isChecked;
            updateMatrix();
            setUnsaved(true);
        }
    }

    private void setUnsaved(boolean isUnsaved) {
        unsaved = isUnsaved;
        unsavedText.setVisibility(unsaved?View.VISIBLE:View.INVISIBLE);
        updateMenu(null);
    }

    public void setImageFile(File image) {
        // A null file becomes an empty path, which showImage treats as no image.
        imagePath = image==null?"":image.getAbsolutePath();
        showImage(imagePath);
        refresh();
    }

    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        // Every result unlocks the orientation taken in the pick branch of onMenuItemClick.
        ScreenOrientation.unlockOrientation(activity);
        if (requestCode==323) {
            if (resultCode == Activity.RESULT_OK) {
                Uri returnUri = data.getData();
                // The name is fixed, so each pick overwrites the previous copy.
                imageFile = new File(activity.getFilesDir(), "backgroundImage.png");
                ImageCopyTask task = new ImageCopyTask(imageFragment,activity,imageFile);
                task.execute(returnUri);
            }
        }
    }

    public boolean onMenuItemClick (MenuItem item) {

        if (item.getItemId()==R.id.action_save) {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("backgroundImageStretch",stretch);
            editor.putInt("backgroundImageRotation",rotation);
            editor.apply();
            // Clearing unsaved afterwards makes the rebuilt view's loadSettings read the values
            // just stored; discard relies on the same step to reload the old ones.
            notifyChanged();
            setUnsaved(false);

        } else if (item.getItemId()==R.id.action_discard) {

            notifyChanged();
            setUnsaved(false);

        } else if (item.getItemId()==R.id.action_pick) {

            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // Locked here and unlocked again in onActivityResult.
            ScreenOrientation.lockToNaturalOrientation(activity);
            activity.startActivityForResult(intent, 323);

        } else if (item.getItemId()==R.id.action_remove) {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("backgroundImage");
            editor.apply();
            // Empties the path so the preview hides and the menu switches to offering only pick.
            setImageFile(null);

        }
        return true;
    }

    /**
     * A non-null menu is cached and wired to this listener, with items addressed by position.
     * Visibility then follows the state: no image shows pick only, an image with unsaved edits
     * shows save and discard, and an image without edits shows remove only.
     */
    public void updateMenu (Menu menu) {
        if (menu!=null) {
            this.menu = menu;
            this.menu.getItem(0).setOnMenuItemClickListener(this);
            this.menu.getItem(1).setOnMenuItemClickListener(this);
            this.menu.getItem(2).setOnMenuItemClickListener(this);
            this.menu.getItem(3).setOnMenuItemClickListener(this);
        }
        if (this.menu!=null) {
            if (imagePath!=null && !imagePath.equals("")) {
                if (unsaved) {
                    this.menu.getItem(0).setVisible(true); //save
                    this.menu.getItem(1).setVisible(true); //discard
                    this.menu.getItem(2).setVisible(false); //pick
                    this.menu.getItem(3).setVisible(false); //remove
                } else {
                    this.menu.getItem(0).setVisible(false); //save
                    this.menu.getItem(1).setVisible(false); //discard
                    this.menu.getItem(2).setVisible(false); //pick
                    this.menu.getItem(3).setVisible(true); //remove
                }
            } else {
                this.menu.getItem(0).setVisible(false); //save
                this.menu.getItem(1).setVisible(false); //discard
                this.menu.getItem(2).setVisible(true); //pick
                this.menu.getItem(3).setVisible(false); //remove
            }
        }
    }

    public void setProgress(Integer progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Stores the copied file's path and crop size for updateMatrix, and drops the stored rotation
     * and stretch so the new image starts at 0 and false.
     */
    public void saveCrop(Rect bounds) {
        ScreenOrientation.unlockOrientation(activity);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("backgroundImage", imageFile.getAbsolutePath());
        editor.putInt("backgroundImageWidth", bounds.width());
        editor.putInt("backgroundImageHeight", bounds.height());
        editor.remove("backgroundImageStretch");
        editor.remove("backgroundImageRotation");
        editor.apply();
        setImageFile(imageFile);
    }

    public void showReadError() {
        ScreenOrientation.unlockOrientation(activity);
        Toast.makeText(activity, R.string.settings_imageSelector_error_fileRead, Toast.LENGTH_LONG).show();
        // Hides the progress bar that showLoading made visible.
        progressLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        // Stays locked until saveCrop or showReadError unlocks it.
        ScreenOrientation.lockToNaturalOrientation(activity);
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }

}
