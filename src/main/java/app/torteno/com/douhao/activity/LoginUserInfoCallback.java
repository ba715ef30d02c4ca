/*
 * Finishes a login once the user detail request answers. It stores the token the login activity
 * already holds, saves the user detail with a masked phone number, announces the login over
 * EventBus and opens the main screen. Every failure path, whether network or parsing, dismisses
 * the progress dialog and posts the same network error toast to the login screen.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.util.Log;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.GetUserDetailPOJO;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class LoginUserInfoCallback implements com.squareup.okhttp.Callback {
    final LoginActivity activity;
    final String phone;

    LoginUserInfoCallback(LoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        // The body is read before the status check because it can be consumed only once and is
        // needed both for the log and for parsing.
        String returnString = response.body().string();
        Log.e("获取返回的用户信息", returnString);
        try {
            // A refused reply is reported like a network error, before anything is stored.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response.code());
            }
            // The token is saved and the user marked as logged in before the body is parsed, so an
            // exception later in this block leaves those values set while the user sees the error
            // toast.
            InitApplication.saveLoginToken(activity.tokenData);
            InitApplication.loggedIn = true;
            InitApplication.accessToken = activity.tokenData.getAccess_token();
            Log.e(activity.logTag, "getAccess_token: obtained");
            // 保存用户信息
            GetUserDetailPOJO userDetailPOJO = InitApplication.gson.fromJson(returnString, GetUserDetailPOJO.class);
            // This masks the typed number, not the one in the reply. Characters 3 to 7 become five
            // stars, so 12345678901 becomes 123*****901. Input shorter than 3 characters makes
            // delete throw, and control ends in the catch below.
            StringBuffer buf = new StringBuffer(activity.phoneNumberEditText.getText().toString().trim());// 创建StringBuffer对象
            buf.delete(3, 8); // 删除位置3到位置8的内容
            buf.insert(3, "*****");// 在删除位置后插入“*****”
            userDetailPOJO.setPhoneNumber(buf.toString());
            InitApplication.userDetail = userDetailPOJO;
            InitApplication.saveUserDetail(userDetailPOJO);
            // 关闭对话框并跳转
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            EventBus.getDefault().post(0, "logined");
            EventBus.getDefault().post(phone, "regRongyun");
            // The main screen is started and this login screen finished, so going back does not
            // return to login.
            Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            EventBus.getDefault().post(activity.getString(R.string.error_bad_internet), "toastLoginActivity");
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        try {
            Log.e("获取用户信息失败", request.headers().toString());
            // Rethrowing only routes the failure into the shared catch, which closes the dialog
            // and shows the toast.
            throw e;
        } catch (Exception e2) {
            e2.printStackTrace();
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            EventBus.getDefault().post(activity.getString(R.string.error_bad_internet), "toastLoginActivity");
        }
    }
}
