/*
 * Shows one image full screen, given by the "url" intent extra, with pinch and zoom handled by
 * PhotoViewAttacher. On open, the image and a black backdrop fade in; a tap on the image or the
 * back key runs the reverse fade and finishes the activity when it ends. The backdrop is one
 * shared ColorDrawable whose alpha both animations change.
 */
package so.isu.douhao.ui.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import so.isu.douhao.R;
import so.isu.douhao.ui.progressdialog.LineRotationDrawable;
import so.isu.photoview.PhotoViewAttacher;

public class GallaryActivity extends FragmentActivity {
    private PhotoViewAttacher mAttacher;
    private String url;
    private ImageView imageView;
    /**
     * Backdrop behind the image, shared by both animations so the close fade starts from the alpha
     * the open fade reached.
     */
    private ColorDrawable backgroundColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);
        // The image is kept in neither memory nor disk cache, shows a rotating indicator while
        // loading and a placeholder on failure, and fades in over 300 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .showImageOnLoading(new LineRotationDrawable.Builder(this).build())
                .showImageOnFail(R.drawable.placeholder)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        url = getIntent().getStringExtra("url");
        imageView = (ImageView) findViewById(R.id.photo);
        // Starts invisible so that animationOpen can fade it in.
        imageView.setAlpha(0f);
        backgroundColor = new ColorDrawable(Color.BLACK);
        findViewById(android.R.id.content).setBackgroundDrawable(backgroundColor);
        mAttacher = new PhotoViewAttacher(imageView);
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                animationClose();
            }
        });
        ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Lets the attacher recompute its scale for the newly loaded bitmap; without it,
                // zooming would use the size of the loading drawable.
                mAttacher.update();
            }
        });
        animationOpen();
    }

    private void animationOpen() {
        findViewById(android.R.id.content).setBackgroundDrawable(backgroundColor);
        // The backdrop rises to 220 out of 255, so it stays slightly see-through.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(backgroundColor, "alpha", 0, 220);
        bgAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Re-applies the drawable on each frame so the content view shows the new alpha.
                findViewById(android.R.id.content).setBackgroundDrawable(backgroundColor);
            }
        });
        AnimatorSet animationSet = new AnimatorSet();
        // The set's duration and interpolator apply to both the backdrop and the image fade.
        animationSet.setDuration(300);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.playTogether(bgAnim);
        animationSet.playTogether(ObjectAnimator.ofFloat(imageView, "alpha", 1f));
        animationSet.start();
    }

    private void animationClose() {
        // Fades from the current alpha, so closing mid-open starts where the open fade stopped.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(backgroundColor, "alpha", 0);
        bgAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                findViewById(android.R.id.content).setBackgroundDrawable(backgroundColor);
            }
        });
        bgAnim.addListener(new AnimatorListenerAdapter() {

            // Finishing waits for the backdrop fade to end, so the image fade and backdrop both
            // finish before the activity closes.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                GallaryActivity.this.finish();
                overridePendingTransition(-1, -1);
            }
        });
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.setDuration(200);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.playTogether(bgAnim);
        animationSet.playTogether(ObjectAnimator.ofFloat(imageView, "alpha", 0f));
        animationSet.start();
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(0, 0);
        animationClose();
    }
}
