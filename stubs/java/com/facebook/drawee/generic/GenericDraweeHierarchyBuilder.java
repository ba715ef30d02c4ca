// Stand-in for Fresco's GenericDraweeHierarchyBuilder (com.facebook.drawee, not served): builds a GenericDraweeHierarchy.
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Keeps only placeholder and rounding, while Fresco's builder also sets scale types, fade duration
 * and other layers.
 */
public class GenericDraweeHierarchyBuilder {
    private final Resources resources;
    private Drawable placeholderImage;
    private RoundingParams roundingParams;

    public GenericDraweeHierarchyBuilder(Resources resources) {
        this.resources = resources;
    }

    public static GenericDraweeHierarchyBuilder newInstance(Resources resources) {
        return new GenericDraweeHierarchyBuilder(resources);
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImage(Drawable placeholderImage) {
        this.placeholderImage = placeholderImage;
        return this;
    }

    public GenericDraweeHierarchyBuilder setRoundingParams(RoundingParams roundingParams) {
        this.roundingParams = roundingParams;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(resources, placeholderImage, roundingParams);
    }
}
