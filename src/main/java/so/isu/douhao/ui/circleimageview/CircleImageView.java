/*
 * Clips the ImageView's normal drawing to a circle centred in the view, with the shorter side as
 * its diameter. The circle is rebuilt on each draw, so it follows size changes. setImageURI reads
 * the uri through the content resolver and shows the decoded bitmap.
 */
package so.isu.douhao.ui.circleimageview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import so.isu.douhao.util.debug.AppLogger;

/**
 * ImageView whose content is clipped to the largest centred circle.
 */
public class CircleImageView extends ImageView {

    private final Path mClip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the picture at the uri, decoded as a bitmap; nothing when it can't be read.
     */
    @Override
    public void setImageURI(Uri uri) {
        if (uri == null) {
            setImageDrawable(null);
            return;
        }
        try {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            // Only the exception's message is logged.
            AppLogger.e(e.getMessage());
            setImageDrawable(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // Example: a 120×80 view gives centre (60, 40) and radius 40, so the sides of a wide image
        // are cut off.
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving and restoring confines the clip to the image, so drawing that happens after
        // onDraw, such as scrollbars, is not clipped.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
