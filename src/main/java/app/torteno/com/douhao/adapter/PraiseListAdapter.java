/*
 * Lists the users who praised an item, one row for each payload entry of a PraiseListJB, with the
 * name and the small avatar. Data arrives through setPraiseList, which rebinds every row; until
 * then, or while the payload is null, the list has no rows. Avatar taps go to
 * PraiseAvatarClickListener with the row position.
 */
package app.torteno.com.douhao.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.PraiseListJB;

import com.facebook.drawee.view.SimpleDraweeView;

public class PraiseListAdapter extends RecyclerView.Adapter {
    Context context;
    PraiseListJB praiseList;

    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameText;

        public ViewHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.textView);
            this.avatarView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
        }
    }

    public PraiseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows are inflated with a null parent.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_infomationdetail_praise, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder sVar, int i) {
        ViewHolder viewHolder = (ViewHolder) sVar;
        // The last name comes first, joined to the first name with no separator.
        viewHolder.nameText.setText(this.praiseList.getPayload().get(i).getLastName() + this.praiseList.getPayload().get(i).getFirstName());
        // Without an avatar URL no image is set, so a recycled row keeps the image it showed
        // before.
        if (this.praiseList.getPayload().get(i).getAvatarUrl() != null) {
            viewHolder.avatarView.setImageURI(Uri.parse(this.praiseList.getPayload().get(i).getAvatarUrl().getSmall()));
        }
        viewHolder.avatarView.setOnClickListener(new PraiseAvatarClickListener(this, i));
    }

    @Override
    public int getItemCount() {
        // A missing list or payload counts as zero rows, so the adapter can be attached before
        // setPraiseList is called.
        return (this.praiseList == null || this.praiseList.getPayload() == null) ? 0 : this.praiseList.getPayload().size();
    }

    public void setPraiseList(PraiseListJB praiseListJB) {
        this.praiseList = praiseListJB;
        notifyDataSetChanged();
    }
}
