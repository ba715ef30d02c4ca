/*
 * Lets the user pick a school and saves the choice to the server. onCreate wires the views, reads
 * the stored school JSON into initialSchoolId and schoolId, and puts its name in the search box,
 * which has a SchoolSearchTextWatcher2 attached; SchoolAdapter lists whatever School list it is
 * handed. Confirm closes the screen when schoolId still equals initialSchoolId; otherwise it shows
 * a spinner and posts an EventBus event. The ASYNC subscriber updateSchoolId then sends schoolId
 * in a PUT and reports back through the Handler with message codes 400 (with a "msg" string), 401
 * or 500.
 */
package app.torteno.com.douhao.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.dao.School;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.pojo.body.UpdateUserProfileBodyPOJO;
import app.torteno.com.douhao.pojo.sub.SchoolEntity;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.tool.KeyboardUtil;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.e.a.b_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class SettingUserBaiscinfoSchoolActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    EditText searchEditText;
    private RecyclerView schoolList;
    private TextView backText;
    private ImageView backImage;
    private TextView confirmText;
    SchoolAdapter schoolAdapter;
    Handler handler;

    Pattern pattern;
    Matcher matcher;

    /**
     * The school loaded at start. Confirm compares schoolId with it to decide whether any request
     * is needed.
     */
    long initialSchoolId;
    long schoolId;


    /**
     * Built once in onCreate. Shown on confirm before the request is posted.
     */
    ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_baiscinfo_school);

        //获取handler
        handler = new Handler(new SchoolInfoHandler(this));

        //验证单词只包含字母的正则表达式
        pattern = Pattern.compile("^[A-Za-z]+$");

        //返回按钮
        backImage = (ImageView) findViewById(R.id.imageView_back);
        backImage.setOnClickListener(this);
        backImage.setOnTouchListener(this);

        backText = (TextView) findViewById(R.id.textView_back);
        backText.setOnClickListener(this);
        backText.setOnTouchListener(this);

        //设置确定按键
        confirmText = (TextView) findViewById(R.id.textView_confirm);
        confirmText.setOnClickListener(this);
        confirmText.setOnTouchListener(this);

        schoolList = (RecyclerView) findViewById(R.id.recyclerView);
        schoolList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        schoolList.setLayoutManager(linearLayoutManager);

        schoolAdapter = new SchoolAdapter();
        schoolList.setAdapter(schoolAdapter);

        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getText(R.string.message_sending));

        searchEditText = (EditText) findViewById(R.id.editText_search);
        searchEditText.addTextChangedListener(new SchoolSearchTextWatcher2(this));

        // Expects preferences to hold a school serialized as JSON under "school". With the empty
        // default, Gson returns null and getId would throw.
        SchoolEntity schoolEntity = InitApplication.gson.fromJson(InitApplication.preferences.getString("school", ""), SchoolEntity.class);
        initialSchoolId = schoolEntity.getId();
        schoolId = initialSchoolId;

        // The watcher is registered above, before this setText, so the stored name also passes
        // through it when the screen opens.
        searchEditText.setText(schoolEntity.getSchoolName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.b(this);

        // Posts the stored refresh token under the "refreshToken" tag only when more than
        // tokenRefreshIntervalMillis has passed since lastRefreshTime.
        if (DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis) {
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按键
            case R.id.textView_back:
                KeyboardUtil.hideKeyboard(searchEditText, this);
                finish();
                break;
            case R.id.imageView_back:
                KeyboardUtil.hideKeyboard(searchEditText, this);
                finish();
                break;
            case R.id.textView_confirm:
                // An unchanged school closes the screen without a request and without the spinner.
                if (schoolId == initialSchoolId) {
                    finish();
                } else {
                    progressDialog.show();
                    // The payload 0 is never read; the tag alone routes to updateSchoolId, whose
                    // ASYNC mode keeps the network call off the main thread.
                    EventBus.getDefault().post(0, "updateSchoolIdInSettingUserSchool");
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Gives pressed feedback. Back text and image dim together as one button, confirm dims
        // itself, and any other view gets a grey background. Returning false leaves the event
        // unconsumed, so onClick still fires.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backText.setAlpha(0.5f);
                backImage.setAlpha(0.5f);
            } else if (v.getId() == R.id.textView_confirm) {
                v.setAlpha(0.5f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backText.setAlpha(1.0f);
                backImage.setAlpha(1.0f);
            } else if (v.getId() == R.id.textView_confirm) {
                v.setAlpha(1.0f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        return false;
    }

    @Subscriber(mode = ThreadMode.ASYNC, tag = "updateSchoolIdInSettingUserSchool")
    private void updateSchoolId(int ignored) {

        UpdateUserProfileBodyPOJO profileBody = new UpdateUserProfileBodyPOJO();
        // Only schoolId is set on the body; it is read here on the async thread at the time the
        // event is handled.
        profileBody.setSchoolId(schoolId);

        String jsonString = InitApplication.gson.toJson(profileBody);
        RequestBody requestBody = RequestBody.create(InitApplication.jsonMediaType, jsonString);
        Log.e("sendJson", jsonString);
        Request request = new Request.Builder()
                .url("https://login.service.example/user/updateUserProfile")
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .header("Authorization", InitApplication.getAuthorizationHeader())
                .put(requestBody)
                .build();
        try {

            // A blocking call, which is acceptable only because this subscriber runs in ASYNC
            // mode. An IOException goes to the catch and becomes message 500.
            Response response = HttpClientUtil.executeRequest(request);
            // The body is read once into rr and that string serves both the log and the parsing
            // below.
            String rr = response.body().string();
            Log.e("修改学校结果：", response.code() + rr);

            if (response.isSuccessful()) {
                NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(rr, NullPayloadReturnPOJO.class);
                // The server message goes to the handler as 400 either way. Only when
                // isHundredsDigitOne accepts the error code is it also toasted, the change count
                // stored and the screen closed.
                boolean changed = HundredsDigitChecker.isHundredsDigitOne(nullPayloadReturnPOJO.getErrorCode());
                if (changed) {
                    EventBus.getDefault().post(nullPayloadReturnPOJO.getErrorMessage(), "toastInSettingUserBaiscinfoSchoolActivity");
                    // Records that the school was changed once; commit writes synchronously before
                    // the screen closes.
                    InitApplication.editor.putInt("schoolChangedNumber", 1).commit();
                }

                Bundle data = new Bundle();
                data.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
                Message message = new Message();
                message.setData(data);
                message.what = 400;
                handler.sendMessage(message);
                // finish comes after the message is queued, so the handler still receives the
                // server message.
                if (changed) {
                    finish();
                }
            } else {
                // 401 sends an empty message and then sends the user to the login screen through
                // redirectToLogin.
                if (response.code() == 401) {
                    handler.sendEmptyMessage(401);
                    InitApplication.redirectToLogin(getApplicationContext());
                } else if (response.code() == 400) {
                    NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(rr, NullPayloadReturnPOJO.class);
                    Bundle data = new Bundle();
                    // Error code 102311 is replaced by the local toast_school_changed text; any
                    // other code passes the server's own message on.
                    if (nullPayloadReturnPOJO.getErrorCode() == 102311) {
                        data.putString("msg", getString(R.string.toast_school_changed));
                    } else {
                        data.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
                    }
                    Message message = new Message();
                    message.setData(data);
                    message.what = 400;
                    handler.sendMessage(message);
                } else {
                    // Any other failing status, like an IOException, is reported as the single
                    // code 500.
                    handler.sendEmptyMessage(500);
                }
            }
        } catch (IOException e) {
            handler.sendEmptyMessage(500);
            e.printStackTrace();
        }
    }

    /**
     * MAIN mode is needed because updateSchoolId posts this from a background thread and Toast
     * must run on the UI thread.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "toastInSettingUserBaiscinfoSchoolActivity")
    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the rows for the RecyclerView. schools stays null until setSchools is called, and
     * getItemCount reports 0 until then.
     */
    class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.SchoolViewHolder> {


        ArrayList<School> schools;
        final SettingUserBaiscinfoSchoolActivity activity = SettingUserBaiscinfoSchoolActivity.this;

        /**
         * Replaces the whole list reference and redraws every row. The list is not copied, so
         * later changes to it by the caller show on the next bind.
         */
        public void setSchools(ArrayList<School> schools) {
            this.schools = schools;
            notifyDataSetChanged();
        }

        @Override
        public SchoolAdapter.SchoolViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_schoollist, null);
            SchoolViewHolder schoolViewHolder = new SchoolViewHolder(v);
            return schoolViewHolder;
        }

        @Override
        public void onBindViewHolder(SchoolAdapter.SchoolViewHolder schoolViewHolder, int i) {
            schoolViewHolder.schoolNameView.setText(schools.get(i).getLocalizedName());
            // A new listener is made on every bind with this adapter and the row index i, so a
            // recycled row always carries its current position.
            schoolViewHolder.itemLayout.setOnClickListener(new SchoolItemClickListener2(this, i));
            // Each row gets a fresh TouchAlphaListener built with this adapter.
            schoolViewHolder.itemLayout.setOnTouchListener(new TouchAlphaListener(this));
        }

        @Override
        public int getItemCount() {
            return (schools == null) ? 0 : schools.size();
        }

        /**
         * Caches the name text and the clickable row layout so that binds do not search the view
         * tree.
         */
        class SchoolViewHolder extends RecyclerView.ViewHolder {

            TextView schoolNameView;
            LinearLayout itemLayout;

            public SchoolViewHolder(View itemView) {
                super(itemView);

                schoolNameView = (TextView) itemView.findViewById(R.id.textView);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            }
        }


    }
}
