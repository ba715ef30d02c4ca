/*
 * Lets the user edit first name, last name, college, department and major. initViews loads the
 * stored values from preferences into the fields and keeps them as the originals. Back and confirm
 * both call saveProfile, which validates only the fields that differ from their originals and
 * copies them into an UpdateUserProfileBodyPOJO. If anything changed, the JSON is sent as a PUT in
 * the background behind a progress dialog; otherwise the screen just finishes. The school row
 * opens the school screen only while no school change has been recorded.
 */
package app.torteno.com.douhao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.body.UpdateUserProfileBodyPOJO;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.e.a.b_2;

public class SettingUserPersonalActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {

    private ImageView backImage;//返回按钮图标
    private TextView backText;//返回按钮文字
    private TextView confirmText;//确定
    private RelativeLayout schoolLayout;//跳转至学校
    private EditText firstNameEdit;//名
    private EditText lastNameEdit;//姓
    private EditText collegeEdit;//院系
    private EditText departmentEdit;//系别
    private EditText majorEdit;//专业

    /**
     * Snapshot taken in initViews. saveProfile compares the trimmed input against these values, so
     * an unchanged field is neither validated nor sent. Example: original "Li" and input " Li "
     * trim to equal strings, so nothing is sent for that field.
     */
    private String originalFirstName;
    private String originalLastName;
    private String originalCollege;
    private String originalDepartment;
    private String originalMajor;
    /**
     * Created on the first send and reused by later sends.
     */
    ProgressDialog progressDialog=null;

    /**
     * Rebuilt at the start of every saveProfile call, so values set during a rejected attempt
     * never carry over into the next one.
     */
    UpdateUserProfileBodyPOJO profileBody;//个人信息POJO
    Handler handler;//消息处理器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_personal);
        handler=new Handler(new SettingUserPersonalHandler(this));
        initViews();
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
        if(DateUtil.now()-InitApplication.lastRefreshTime> InitApplication.tokenRefreshIntervalMillis){
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token",""),"refreshToken");
        }
    }

    //按钮点击Listener
    @Override
    public void onClick(View view) {
        // Back and confirm both go through saveProfile, so leaving the screen either sends the
        // changes or, when nothing changed, just finishes.
        switch (view.getId()){
            case R.id.imageView_back:
                saveProfile();
                break;
            case R.id.textView_back:
                saveProfile();
                break;
            case R.id.textView_confirm:
                saveProfile();
                break;
            case R.id.relativeLayout_school:
                // A stored count of 0, which is also the default when the key is absent, allows
                // opening the school screen; any other value shows the toast instead.
                if(InitApplication.preferences.getInt("schoolChangedNumber",0)==0){
                    Intent intent=new Intent(this, SettingUserBaiscinfoSchoolActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(this,getResources().getString(R.string.toast_school_changed),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //按钮touch事件Listener
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // On press, confirm dims itself, either back view dims both back views, and other views
        // such as the school row get the grey background.
        if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
            if(view.getId()!=R.id.textView_back&&view.getId()!=R.id.imageView_back){
                if(view.getId()==R.id.textView_confirm)view.setAlpha(0.5f);
                else view.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
            }else{
                backText.setAlpha(0.5f);
                backImage.setAlpha(0.5f);
            }
        }

        if(motionEvent.getAction()==MotionEvent.ACTION_UP||motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
            if(view.getId()!=R.id.textView_back&&view.getId()!=R.id.imageView_back){
                if(view.getId()==R.id.textView_confirm)view.setAlpha(1f);
                else view.setBackgroundColor(getResources().getColor(R.color.white));
            }else{
                backText.setAlpha(1f);
                backImage.setAlpha(1f);
            }
        }

        // Returning false leaves the event unconsumed, so onClick still runs after this feedback.
        return false;
    }

    private void initViews() {

        backImage=(ImageView)findViewById(R.id.imageView_back);
        backImage.setOnTouchListener(this);
        backImage.setOnClickListener(this);

        backText=(TextView)findViewById(R.id.textView_back);
        backText.setOnTouchListener(this);
        backText.setOnClickListener(this);

        confirmText=(TextView)findViewById(R.id.textView_confirm);
        confirmText.setOnTouchListener(this);
        confirmText.setOnClickListener(this);

        schoolLayout=(RelativeLayout)findViewById(R.id.relativeLayout_school);
        schoolLayout.setOnTouchListener(this);
        schoolLayout.setOnClickListener(this);

        lastNameEdit=(EditText)findViewById(R.id.editText_lastName);
        firstNameEdit=(EditText)findViewById(R.id.editText_firstName);
        collegeEdit=(EditText)findViewById(R.id.editText_college);
        departmentEdit=(EditText)findViewById(R.id.editText_department);
        majorEdit=(EditText)findViewById(R.id.editText_major);

        // Missing keys default to "". A field left empty therefore matches its original and skips
        // validation, even for fields that reject empty input once changed.
        originalFirstName=InitApplication.preferences.getString("firstName","");
        originalLastName=InitApplication.preferences.getString("lastName","");
        originalCollege=InitApplication.preferences.getString("college","");
        originalDepartment=InitApplication.preferences.getString("department","");
        originalMajor=InitApplication.preferences.getString("major","");

        lastNameEdit.setText(originalLastName);
        firstNameEdit.setText(originalFirstName);
        collegeEdit.setText(originalCollege);
        departmentEdit.setText(originalDepartment);
        majorEdit.setText(originalMajor);

    }

    //Toast提示
    @Subscriber(mode = ThreadMode.MAIN, tag = "toastInSettingUserPersonalActivity")
    private void toastInSettingUserPersonalActivity(String toast){

        // ThreadMode.MAIN means a background sender can post a string under this tag and have it
        // shown as a toast on the UI thread.
        Toast.makeText(this,toast,Toast.LENGTH_SHORT).show();
    }

    private void saveProfile(){

        profileBody=new UpdateUserProfileBodyPOJO();

        //输入合法性 替换检测
        String firstNameString=firstNameEdit.getText().toString().trim();
        // Only changed fields are checked. The first failed check shows a toast and returns before
        // anything is sent, even if the other fields are valid.
        if(!firstNameString.equals(originalFirstName)){
            //限制与合法性检测
            if(firstNameString.length()>3){
                // The limit applies to the trimmed text: "ABCD" has 4 characters and is rejected,
                // while "ABC" passes this check.
                Toast.makeText(this,getText(R.string.hint_firstName_tooLong),Toast.LENGTH_SHORT).show();
                return;
            }else if(firstNameString.length()==0){
                Toast.makeText(this,getString(R.string.error_no_firstName),Toast.LENGTH_SHORT).show();
                return;
            }else if (!firstNameString.matches("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$")){
                Toast.makeText(this,getString(R.string.error_bad_firstName),Toast.LENGTH_SHORT).show();
                return;
            }else{
                profileBody.setFirstName(firstNameEdit.getText().toString().trim());
            }
        }

        String lastNameString=lastNameEdit.getText().toString().trim();
        // Same three checks in the same order as the first name: at most 3 characters, not empty,
        // then the character pattern.
        if(!lastNameString.equals(originalLastName)){
            if(lastNameString.length()>3){
                Toast.makeText(this,getText(R.string.hint_lastName_tooLong),Toast.LENGTH_SHORT).show();
                return;
            }else if(lastNameString.length()==0){
                Toast.makeText(this,getString(R.string.error_no_lastName),Toast.LENGTH_SHORT).show();
                return;
            }else if (!lastNameString.matches("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$")){
                Toast.makeText(this,getString(R.string.error_bad_lastName),Toast.LENGTH_SHORT).show();
                return;
            }else{
                profileBody.setLastName(lastNameEdit.getText().toString().trim());
            }
        }

        String collegeString=collegeEdit.getText().toString().trim();
        if(!collegeString.equals(originalCollege)){
            // College and department may be cleared to empty; only more than 10 trimmed characters
            // are rejected. The toast text is built as a prefix string, "10", then a suffix
            // string.
            if(collegeString.length()>10){
                Toast.makeText(this,getString(R.string.limit_college_length)+"10"+getString(R.string.limit_text),Toast.LENGTH_SHORT).show();
                return;
            }else{
                profileBody.setCollege(collegeEdit.getText().toString().trim());
            }
        }

        String departmentString=departmentEdit.getText().toString().trim();
        if(!departmentString.equals(originalDepartment)){
            if(departmentString.length()>10){
                Toast.makeText(this,getString(R.string.limit_department_length)+"10"+getString(R.string.limit_text),Toast.LENGTH_SHORT).show();
                return;
            }else {
                profileBody.setDepartment(departmentEdit.getText().toString().trim());
            }
        }

        String majorString=majorEdit.getText().toString().trim();
        if(!majorString.equals(originalMajor)) {
            // Unlike college and department, a changed major may not be empty; the empty check
            // comes before the length check.
            if(majorString.equals("")){
                Toast.makeText(this,getText(R.string.error_no_major),Toast.LENGTH_SHORT).show();
                return;
            }else if(majorString.length()>10){
                Toast.makeText(this,getString(R.string.limit_major_length)+"10"+getString(R.string.limit_text),Toast.LENGTH_SHORT).show();
                return;
            }else {
                profileBody.setMajor(majorEdit.getText().toString().trim());
            }
        }

        // Comparing to "{}" treats an empty JSON object as "nothing changed". This depends on the
        // serializer leaving unset fields out of the output.
        String json= InitApplication.gson.toJson(profileBody);
        if(!json.equals("{}")){
            if (progressDialog==null)progressDialog=new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            // The dialog cannot be cancelled by the user, so it stays up while the request is
            // pending.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getText(R.string.message_sending));
            progressDialog.show();
            RequestBody requestBody=RequestBody.create(InitApplication.jsonMediaType,json);
            Log.e("sendJson",json);

            Request request = new Request.Builder().url("https://login.service.example/user/updateUserProfile")
                    .header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                    .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                    .header("Authorization", InitApplication.getAuthorizationHeader())
                    .put(requestBody).build();
            // The request runs asynchronously and saveProfile returns at once. The reply is
            // handled by SettingUserPersonalCallback with this activity.
            HttpClientUtil.enqueueHttps(request, new SettingUserPersonalCallback(this));
        }else{
            // With no changed fields, the activity closes without any request.
            finish();
        }

    }
}
