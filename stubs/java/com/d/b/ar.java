// Stand-in for Picasso's RequestCreator (renamed; reached only through com.d.b.ab.a(String)): into(ImageView) hands on to Universal-Image-Loader.
package com.d.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ar {
    private final String url;

    ar(String url) {
        this.url = url;
    }

    /** into(imageView). */
    public void a(ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
