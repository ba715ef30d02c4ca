// Stand-in for Fresco's GenericDraweeHierarchy (com.facebook.drawee, not served): the placeholder and rounding a SimpleDraweeView draws with.
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class GenericDraweeHierarchy {
    private final Resources resources;
    private Drawable placeholderImage;
    private final RoundingParams roundingParams;

    GenericDraweeHierarchy(Resources resources, Drawable placeholderImage, RoundingParams roundingParams) {
        this.resources = resources;
        this.placeholderImage = placeholderImage;
        this.roundingParams = roundingParams;
    }

    /** Shown while the image loads, and when there is none. */
    public void setPlaceholderImage(int resourceId) {
        placeholderImage = resources.getDrawable(resourceId);
    }

    public Drawable getPlaceholderImage() {
        return placeholderImage;
    }

    public RoundingParams getRoundingParams() {
        return roundingParams;
    }
}
