package com.valmetor.gbpassenger.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Picture input for a web page's file field: take a photo (request 272), pick one from the gallery
 * (273) or from the file manager (274). The activity's onActivityResult hands the result to the
 * pending web callback held here.
 */
public class PickPhotoUtil {

    private static final int REQUEST_TAKE_PHOTO = 272;
    private static final int REQUEST_PICK_PHOTO = 273;
    private static final int REQUEST_FILE_MANAGER = 274;
    private static final String AUTHORITY = "com.valmetor.gbpassenger.fileProvider";

    /** Callback of the current file chooser (Android 5.0+). */
    public static ValueCallback<Uri[]> mFilePathCallback;
    /** Callback of the old openFileChooser path. */
    public static ValueCallback<Uri> mFilePathCallback4;
    /** Path of the last photo taken or picked. */
    public static String photoPath;

    private final Activity mActivity;

    public PickPhotoUtil(Activity activity) {
        mActivity = activity;
    }

    /** Starts the camera, writing the photo to a new file in the app's picture folder. */
    public void goToTakePhoto() {
        File dir = mActivity.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = mActivity.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startOrCancel(intent, REQUEST_TAKE_PHOTO);
    }

    /** Opens the gallery to choose one picture. */
    public void goForPicFile() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startOrCancel(intent, REQUEST_PICK_PHOTO);
    }

    /** Opens the system file picker for one picture. */
    public void openFileManager() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startOrCancel(intent, REQUEST_FILE_MANAGER);
    }

    /** Answers the pending web callbacks with no file, so the page can choose again. */
    public void cancelFilePathCallback() {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
        if (mFilePathCallback4 != null) {
            mFilePathCallback4.onReceiveValue(null);
            mFilePathCallback4 = null;
        }
    }

    private void startOrCancel(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            cancelFilePathCallback();
        }
    }
}
