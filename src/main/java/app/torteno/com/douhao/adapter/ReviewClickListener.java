package app.torteno.com.douhao.adapter;

import android.view.View;

/**
 * Forwards a tap on a review to the adapter's replyToUser, with the position captured when this
 * listener was made.
 */
class ReviewClickListener implements View.OnClickListener {
    final ReviewAdapter adapter;
    final int position;

    ReviewClickListener(ReviewAdapter reviewAdapter, int i) {
        this.adapter = reviewAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.replyToUser(this.position);
    }
}
