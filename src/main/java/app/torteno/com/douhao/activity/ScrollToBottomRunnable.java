/*
 * Deferred task that selects the reply list's last row, using the count the list itself reports.
 */
package app.torteno.com.douhao.activity;

class ScrollToBottomRunnable implements Runnable {
    final ReplyInputListener owner;

    ScrollToBottomRunnable(ReplyInputListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.listView.setSelection(owner.activity.listView.getCount() - 1);
    }
}
