/*
 * Hosts the background-image preference screen and passes work on to its ImageEditorPreference. On
 * Android M and later, onCreate checks read-storage permission and, if it is missing, requests it
 * with code 574. The editor is looked up only once the permission is known to be granted, either
 * in onResume or in onRequestPermissionsResult. Activity results and the options menu are
 * forwarded to the editor. The ImageCallbacks methods pass progress, saved crop bounds, read
 * errors and load start on to it while the fragment is attached.
 */
package uk.co.taldatro.wobble.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import uk.co.taldatro.wobble.R;
import uk.co.taldatro.wobble.preference.ImageCallbacks;
import uk.co.taldatro.wobble.preference.ImageEditorPreference;

public class ImageFragment extends PreferenceFragment implements ImageCallbacks {

    private ImageEditorPreference imageEditor;
    /**
     * Starts at 0, which equals PackageManager.PERMISSION_GRANTED, so below Android M, where
     * onCreate never checks, the editor is treated as permitted.
     */
    private int storagePermission;
    private Menu menu;

    @Bind(R.id.settings_toolbar) Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_image);
        setHasOptionsMenu(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            storagePermission = getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), R.string.settings_imageSelector_permission_notification, Toast.LENGTH_SHORT).show();
                // The answer arrives later in onRequestPermissionsResult under the same code 574,
                // where the editor is then looked up.
                requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 574);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar lives in the activity's layout, so the activity is the binding source rather
        // than this fragment's own view.
        ButterKnife.bind(this, getActivity());
        if (toolbar!=null) {
            toolbar.setTitle(getActivity().getString(R.string.settings_imageSelector_backLabel));
        }
        if (storagePermission==PackageManager.PERMISSION_GRANTED) {
            // Until this runs, onActivityResult and onCreateOptionsMenu skip forwarding because
            // the editor is null.
            imageEditor = (ImageEditorPreference) findPreference("backgroundImage");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        if (imageEditor != null) {
            imageEditor.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_imageedit, menu);
        // Kept so that a permission granted later can still hand the menu to the newly found
        // editor.
        this.menu = menu;
        if (imageEditor != null) {
            imageEditor.updateMenu(menu);
        }
    }

    @Override
    public void onProgress(Integer progress) {
        // Ignored while the fragment is not attached to an activity; the same check guards the
        // other three callbacks.
        if (this.isAdded()) {
            imageEditor.setProgress(progress);
        }
    }

    @Override
    public void onImageSaved(Rect bounds) {
        if (this.isAdded()) {
            imageEditor.saveCrop(bounds);
        }
    }

    @Override
    public void onReadError() {
        if (this.isAdded()) {
            imageEditor.showReadError();
        }
    }

    @Override
    public void onReadStart() {
        if (this.isAdded()) {
            imageEditor.showLoading();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 574: {
                // Walks the parallel arrays; only a granted READ_EXTERNAL_STORAGE entry sets the
                // flag, so a single denied entry leaves storagePermission as it was.
                for (int i = 0; i<permissions.length; i++) {
                    if (grantResults[i]==PackageManager.PERMISSION_GRANTED && permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        storagePermission = PackageManager.PERMISSION_GRANTED;
                    }
                }
                if (storagePermission==PackageManager.PERMISSION_GRANTED) {
                    imageEditor = (ImageEditorPreference) findPreference("backgroundImage");
                    imageEditor.updateMenu(menu);
                }
                break;
            }
            default:
                // Other request codes get the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
