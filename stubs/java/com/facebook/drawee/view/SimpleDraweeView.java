// Stand-in for Fresco's SimpleDraweeView (com.facebook.drawee, not served): an ImageView that shows the image at a URI through Universal-Image-Loader.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class SimpleDraweeView extends ImageView {
    private GenericDraweeHierarchy hierarchy;

    public SimpleDraweeView(Context context) {
        super(context);
        hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources()).build();
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources()).build();
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        this.hierarchy = hierarchy;
        if (getDrawable() == null && hierarchy.getPlaceholderImage() != null) {
            setImageDrawable(hierarchy.getPlaceholderImage());
        }
    }

    /** Shows the placeholder, then the image at the URI once loaded (the placeholder stays if it fails). */
    @Override
    public void setImageURI(Uri uri) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // Fresco must be initialized with Fresco.initialize before a SimpleDraweeView is
            // built. This stub instead starts Universal-Image-Loader with its default
            // configuration on the first load.
            loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        }
        Drawable placeholder = hierarchy.getPlaceholderImage();
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true);
        RoundingParams rounding = hierarchy.getRoundingParams();
        // Only round-as-circle is honoured in this stub, while Fresco also applies the corner
        // radii and borders held in RoundingParams.
        if (rounding != null && rounding.getRoundAsCircle()) {
            options.displayer(new CircleBitmapDisplayer());
        }
        loader.displayImage(uri == null ? null : uri.toString(), this, options.build());
    }
}
