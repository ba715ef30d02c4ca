/*
 * Builds the page's view in code and hands loading to Universal Image Loader. The loader is
 * started with its default configuration on first use, so the fragment works without setup
 * elsewhere.
 */
package app.torteno.com.douhao.widget.photoview;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * One page of the photo viewer: the image at the given URL, fitted to the screen on black.
 */
public class PhotoViewFragment extends Fragment {

    private static final String ARG_URL = "url";

    /**
     * Kept as a fragment argument, the URL is restored when the system recreates the fragment.
     */
    public static PhotoViewFragment newInstance(String url) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        if (!ImageLoader.getInstance().isInited()) {
            // The application context is passed so the shared loader does not keep this activity
            // alive.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));
        }
        // displayImage loads asynchronously and sets the bitmap on the view when it is ready.
        ImageLoader.getInstance().displayImage(getArguments().getString(ARG_URL), imageView);
        return imageView;
    }
}
