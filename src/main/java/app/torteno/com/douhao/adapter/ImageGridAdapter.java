/*
 * Backs a grid of up to nine picked images, held as URI strings in images. A trailing "+" entry is
 * the add slot, kept while fewer than nine images are present. full marks the state with nine
 * images and no "+"; addImage enters that state and DeleteImageListener leaves it. Taps on images
 * open ImageItemClickListener's sheet and taps on "+" open AddImageClickListener.
 * ChangeImageTakePhotoListener sets replaceIndex before replaceImage writes to it.
 */
package app.torteno.com.douhao.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.torteno.com.douhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter {
    /**
     * The activity is used to inflate rows, to host the action sheets and to start the camera for
     * a result.
     */
    Activity activity;
    ArrayList<String> images;
    boolean full;
    int replaceIndex;

    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;

        public ViewHolder(View view) {
            super(view);
            this.imageView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
        }
    }

    public ImageGridAdapter(Activity activity) {
        this.full = false;
        this.activity = activity;
        this.images = new ArrayList();
        // "+" marks the add-image slot at the end of the list
        this.images.add("+");
    }

    /**
     * The given list is kept and changed in place, not copied, so it must be an ArrayList or the
     * cast throws. A list longer than nine leaves images empty.
     */
    public ImageGridAdapter(Activity activity, List<String> list) {
        this.full = false;
        this.activity = activity;
        this.images = new ArrayList();
        if (list.size() == 9) {
            this.images = (ArrayList) list;
            this.full = true;
        } else if (list.size() < 9) {
            this.images = (ArrayList) list;
            this.images.add("+");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows are inflated with a null parent.
        return new ViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_release_image, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder sVar, final int i) {
        ViewHolder viewHolder = (ViewHolder) sVar;
        // Rows are bound as images only when the list holds more than the "+" entry and this row
        // is not "+". The listener keeps i, the position at bind time.
        if (this.images.size() > 1 && !this.images.get(viewHolder.getLayoutPosition()).equals("+")) {
            Log.e("Uri", this.images.get(i));
            viewHolder.imageView.setImageURI(Uri.parse(this.images.get(i)));
            viewHolder.imageView.setOnClickListener(new ImageItemClickListener(this, i, viewHolder));
        }
        // The "+" row opens the add-image sheet.
        if (this.images.get(i).equals("+")) {
            viewHolder.imageView.setOnClickListener(new AddImageClickListener(this));
        }
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    public ArrayList<String> getImages() {
        return this.images;
    }

    public int getImageCount() {
        // When not full, the "+" entry is left out of the count: three images plus "+" give a size
        // of 4 and a count of 3.
        return this.full ? 9 : this.images.size() - 1;
    }

    public void addImage(String str) {
        // Example: eight images plus "+" give a size of 9 with full false, so the "+" at index 8
        // is dropped and the new image takes its place.
        if (getItemCount() == 9 && !this.full) {
            // the ninth image takes the place of the "+" slot
            notifyItemRemoved(8);
            this.images.remove(8);
            notifyItemInserted(getItemCount());
            // After the removal getItemCount() is 8, so this adds at index 8, the end of the list.
            this.images.add(getItemCount(), str);
            this.full = true;
            return;
        }
        // Otherwise the image is inserted just before "+": with a size of 4 it goes to index 3,
        // and "+" moves to index 4.
        notifyItemInserted(getItemCount() - 1);
        this.images.add(getItemCount() - 1, str);
    }

    public void replaceImage(String str) {
        // Only the slot at replaceIndex changes, but every row is rebound.
        this.images.set(this.replaceIndex, str);
        notifyDataSetChanged();
    }
}
