/*
 * Gathers the crop options as extras on one intent aimed at CropImageActivity, which reads the
 * same package-private keys. The caller picks a source with pickImage, builds a Crop from the
 * returned uri and starts it. The result is then read with getOutput or getError.
 */
package so.isu.cropactivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Builder for the crop screen, plus picking an image to crop and reading the crop result.
 */
public class Crop {

    public static final int REQUEST_CROP = 6709;
    public static final int REQUEST_PICK = 9162;
    /**
     * Result code CropImageActivity returns on failure; it differs from RESULT_OK and
     * RESULT_CANCELED.
     */
    public static final int RESULT_ERROR = 404;

    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_MAX_X = "max_x";
    static final String EXTRA_MAX_Y = "max_y";
    static final String EXTRA_ERROR = "error";

    /**
     * Every builder call adds to this one intent, and start hands out the same object.
     */
    private final Intent cropIntent;

    public Crop(Uri source) {
        cropIntent = new Intent();
        cropIntent.setData(source);
    }

    public Crop output(Uri output) {
        // Without an output uri the crop screen has nowhere to write and ends with RESULT_ERROR.
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    public Crop asSquare() {
        // CropImageActivity applies an aspect only when both values are positive; otherwise it
        // keeps the whole image.
        cropIntent.putExtra(EXTRA_ASPECT_X, 1);
        cropIntent.putExtra(EXTRA_ASPECT_Y, 1);
        return this;
    }

    public Crop withMaxSize(int width, int height) {
        cropIntent.putExtra(EXTRA_MAX_X, width);
        cropIntent.putExtra(EXTRA_MAX_Y, height);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    public void start(Context context, Fragment fragment) {
        // Started from the support fragment so the result is delivered to that fragment's
        // onActivityResult.
        fragment.startActivityForResult(getIntent(context), REQUEST_CROP);
    }

    private Intent getIntent(Context context) {
        // The explicit class is set at start time because it needs a Context.
        cropIntent.setClass(context, CropImageActivity.class);
        return cropIntent;
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static void pickImage(Activity activity) {
        try {
            activity.startActivityForResult(getImagePicker(), REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的图片来源", Toast.LENGTH_SHORT).show();
        }
    }

    public static void pickImage(Fragment fragment) {
        try {
            fragment.startActivityForResult(getImagePicker(), REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.getActivity(), "没有可用的图片来源", Toast.LENGTH_SHORT).show();
        }
    }

    private static Intent getImagePicker() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }
}
