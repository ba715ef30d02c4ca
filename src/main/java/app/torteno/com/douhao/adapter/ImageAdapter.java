/*
 * Feeds a RecyclerView with one Fresco image per URL string. Each cell is inflated from
 * item_message_image, and ImageViewHolder looks up its image and add-button views once. Binding
 * loads the URL into the image and attaches a PhotoClickListener for that position. It shows the
 * add button only on the first cell, wired to OpenDetailListener.
 */
package app.torteno.com.douhao.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.torteno.com.douhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<String> imageUrls;
    String tag;

    public ImageAdapter(ArrayList<String> imageUrls, Context context) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the item layout's root are not
        // applied from the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.item_message_image, null);
        RecyclerView.ViewHolder holder = new ImageViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ImageAdapter.ImageViewHolder imageHolder = (ImageAdapter.ImageViewHolder) holder;
        if (position == 0) {
            imageHolder.addButton.setVisibility(View.VISIBLE);
            imageHolder.addButton.setOnClickListener(new OpenDetailListener(this));
        } else {
            // Hiding is needed because holders are recycled: a holder that showed the button at
            // position 0 can later be rebound to position 3.
            imageHolder.addButton.setVisibility(View.GONE);
        }

        Uri uri = Uri.parse(imageUrls.get(position));
        imageHolder.image.setImageURI(uri);
        imageHolder.image.setOnClickListener(new PhotoClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cells are created.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        LinearLayout addButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            addButton = (LinearLayout) itemView.findViewById(R.id.linearLayout);
        }
    }
}
