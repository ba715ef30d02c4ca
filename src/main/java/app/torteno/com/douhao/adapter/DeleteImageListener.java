package app.torteno.com.douhao.adapter;

import app.torteno.com.douhao.widget.UIActionSheet;

class DeleteImageListener implements UIActionSheet.OnSheetItemClickListener {
    final ImageItemClickListener clickListener;

    DeleteImageListener(ImageItemClickListener imageItemClickListener) {
        this.clickListener = imageItemClickListener;
    }

    @Override
    public void onClick(int i) {
        // Size 9 with full set means nine real images; every other case already ends in "+".
        if (this.clickListener.adapter.getItemCount() == 9 && this.clickListener.adapter.full) {
            // a full grid gets its "+" slot back after a removal
            this.clickListener.adapter.full = false;
            // The index comes from holder.getLayoutPosition() at click time, not from the position
            // captured at bind time.
            this.clickListener.adapter.notifyItemRemoved(this.clickListener.holder.getLayoutPosition());
            this.clickListener.adapter.images.remove(this.clickListener.holder.getLayoutPosition());
            this.clickListener.adapter.notifyItemInserted(this.clickListener.adapter.getItemCount());
            this.clickListener.adapter.images.add("+");
        } else {
            this.clickListener.adapter.notifyItemRemoved(this.clickListener.holder.getLayoutPosition());
            this.clickListener.adapter.images.remove(this.clickListener.holder.getLayoutPosition());
        }
    }
}
