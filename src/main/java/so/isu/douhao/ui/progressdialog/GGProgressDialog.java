/*
 * Modal loading dialog built from its own layout and style. createDialog makes a new instance,
 * centers it, blocks cancelling and records it in a static field. onStart and onStop keep that
 * field pointing at the showing dialog, and setMessage writes to the recorded instance's message
 * view.
 */
package so.isu.douhao.ui.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import so.isu.douhao.R;

/**
 * 自定义模态进度对话框
 */
public class GGProgressDialog extends Dialog {
    /**
     * Holds the most recently created or started dialog, and is cleared only when that same dialog
     * stops.
     */
    private static GGProgressDialog customProgressDialog = null;
    private Context context = null;

    public GGProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public GGProgressDialog(final Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public static GGProgressDialog createDialog(final Context context){
        customProgressDialog = new GGProgressDialog(context,R.style.GGProgressDialog);
        customProgressDialog.setContentView(R.layout.gg_progress_dialog_layout);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setCancelable(false);
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        if(customProgressDialog == null){
            return;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // This dialog is adopted only if none is recorded, so a newer one is not displaced.
        if (customProgressDialog == null) {
            customProgressDialog = this;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (customProgressDialog == this) {
            customProgressDialog = null;
        }
    }

    public GGProgressDialog setTitile(final String strTitle){
        return customProgressDialog;
    }

    public GGProgressDialog setMessage(final String strMessage) {
        // The view is looked up on the recorded dialog, not necessarily on this one, and a layout
        // without the view leaves the text unchanged.
        TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }
}
