/*
 * Emoticon keyboard listener that moves the reply list to its last row in one case and ignores its
 * other callbacks.
 */
package app.torteno.com.douhao.activity;

class EmoticonKeyboardListener implements com.keyboard.view.a.a_2 {
    final InformationDetailActivity activity;

    EmoticonKeyboardListener(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int keyBoardHeight) {

    }

    @Override
    public void a(com.keyboard.b.a_2 pageEntity) {
        // Only a pageEntity whose a() returns 2 moves the list, and getCount() - 1 is the index of
        // the list's last row.
        if (pageEntity.a() == 2L) {
            activity.listView.setSelection(activity.listView.getCount() - 1);
        }
    }

    @Override
    public void b(com.keyboard.b.a_2 pageEntity) {

    }
}
