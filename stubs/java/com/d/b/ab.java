// Stand-in for Picasso under its renamed name com.d.b.ab (not served): ab.a(Context).a(url).a(imageView) loads the image through Universal-Image-Loader.
package com.d.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ab {
    private static ab instance;

    private ab() {
    }

    /** Picasso.with(context): the one instance, with ImageLoader initialised if it was not yet. */
    public static synchronized ab a(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        if (instance == null) {
            instance = new ab();
        }
        return instance;
    }

    /** load(url). */
    public ar a(String url) {
        return new ar(url);
    }
}
