/*
 * Completes the clearing of RongIM chat data that SettingPrivacyActivity started. Both outcomes
 * close the progress dialog if it is showing, and each shows its own success or failure toast.
 * Only success also posts 0 under "regFragmentInFriendMessageFragment" so the chat list can
 * refresh.
 */
package app.torteno.com.douhao.activity;

import android.widget.Toast;

import app.torteno.com.douhao.R;

import io.rong.imlib.RongIMClient;

import org.simple.eventbus.EventBus;

class CleanRongDataCallback extends RongIMClient.ResultCallback {
    private final SettingPrivacyActivity activity;CleanRongDataCallback(SettingPrivacyActivity activity){this.activity = activity;}
    @Override
    public void onSuccess(Object o){
        // The isShowing check skips the dismissal when the dialog was already closed.
        if(activity.progressDialog!=null&&activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.toast_cleanRongIMdata_success),Toast.LENGTH_SHORT).show();
        //刷新聊天界面
        EventBus.getDefault().post(0,"regFragmentInFriendMessageFragment");

    }
    @Override
    public void onError(RongIMClient.ErrorCode errorCode){
        if(activity.progressDialog!=null&&activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.toast_cleanRongIMdata_fail),Toast.LENGTH_SHORT).show();
    }
}
