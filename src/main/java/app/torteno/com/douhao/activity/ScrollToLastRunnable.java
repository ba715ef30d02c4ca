/*
 * Deferred task that selects the last row, using the count reported by the list's adapter.
 */
package app.torteno.com.douhao.activity;

class ScrollToLastRunnable implements Runnable {
    final ReplyInputListener owner;

    ScrollToLastRunnable(ReplyInputListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // getAdapter() must return an adapter when this runs, or the call throws.
        owner.activity.listView.setSelection(owner.activity.listView.getAdapter().getCount() - 1);
    }
}
