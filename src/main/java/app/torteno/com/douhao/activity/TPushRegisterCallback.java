/*
 * Reports the result of registering with the Tencent XG push service. Success only logs the device
 * token passed in as the data object. Failure shows a toast with the error code and logs both the
 * code and the message.
 */
package app.torteno.com.douhao.activity;

import android.util.Log;
import android.widget.Toast;

import com.tencent.android.tpush.XGIOperateCallback;

class TPushRegisterCallback implements XGIOperateCallback {

    final MainActivity activity;

    TPushRegisterCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o, int i) {
        Log.e("TPush","注册成功，设备token为：" + o);
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        Toast.makeText(activity.getApplicationContext(), "推送服务注册失败，错误码" + errCode,
                Toast.LENGTH_SHORT).show();
        Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
    }
}
