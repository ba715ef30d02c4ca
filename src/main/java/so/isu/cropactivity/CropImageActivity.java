/*
 * onCreate decodes the source once into mSource and wires the buttons only if that succeeds, so
 * saveOutput always has a decoded bitmap. saveOutput reads the options Crop put on the launching
 * intent, derives the crop rectangle and scale, and writes the file. Caught failures in both paths
 * end through finishWithError.
 */
package so.isu.cropactivity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import so.isu.douhao.R;

/**
 * Crop screen: shows the source image; Done cuts the centred part of the requested aspect (the
 * whole image without one), scales it down to the maximum size, writes it as JPEG to the output
 * uri and returns RESULT_OK with that uri. Cancel returns RESULT_CANCELED; a failure returns
 * Crop.RESULT_ERROR with the error.
 */
public class CropImageActivity extends Activity {

    private static final int MAX_DECODE = 2048;

    private Bitmap mSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        try {
            mSource = decode(getIntent().getData());
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(mSource);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOutput();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private Bitmap decode(Uri source) throws IOException {
        if (source == null) {
            throw new IOException("No image to crop");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This pass reads only the dimensions, without pixels, to choose the sample size.
        bounds.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(source);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles until both sides fit. Example: 5000 x 3000 with 2 is still 2500 wide, so it goes
        // to 4, giving 1250 x 750.
        while (bounds.outWidth / options.inSampleSize > MAX_DECODE
                || bounds.outHeight / options.inSampleSize > MAX_DECODE) {
            options.inSampleSize *= 2;
        }
        in = getContentResolver().openInputStream(source);
        // Decodes from a second stream, since the bounds pass consumed the first one.
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // decodeStream returns null rather than throwing when the data is not an image.
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + source);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    private void saveOutput() {
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        int aspectX = intent.getIntExtra(Crop.EXTRA_ASPECT_X, 0);
        int aspectY = intent.getIntExtra(Crop.EXTRA_ASPECT_Y, 0);
        int maxX = intent.getIntExtra(Crop.EXTRA_MAX_X, 0);
        int maxY = intent.getIntExtra(Crop.EXTRA_MAX_Y, 0);

        int width = mSource.getWidth();
        int height = mSource.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            // Cross-multiplying compares the ratios without division. Example: 1200 x 800 at 1:1
            // has 1200 > 800, so width becomes 800 and the crop starts 200 px from the left.
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        // With no aspect the sizes are unchanged and the crop spans the whole image.
        Bitmap cropped = Bitmap.createBitmap(mSource, (mSource.getWidth() - width) / 2,
                (mSource.getHeight() - height) / 2, width, height);
        float scale = 1f;
        if (maxX > 0 && width > maxX) {
            scale = (float) maxX / width;
        }
        // Checked against the already scaled height; a smaller scale replaces the larger, so both
        // limits hold. Example: 800 x 1000 with max 400 x 400 gives 0.5, then 1000 * 0.5 > 400
        // gives 0.4, i.e. 320 x 400.
        if (maxY > 0 && height * scale > maxY) {
            scale = (float) maxY / height;
        }
        // Only ever shrinks. A crop within both limits keeps its size, and Math.max keeps each
        // side at least 1 px.
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        try {
            // file: uris are written straight to their path; other schemes go through the content
            // resolver.
            OutputStream out = ContentResolver.SCHEME_FILE.equals(output.getScheme())
                    ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Any exception from opening or writing, including one from a missing output uri, is
            // returned as the error.
            finishWithError(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        finish();
    }

    private void finishWithError(Throwable error) {
        setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, error));
        finish();
    }
}
