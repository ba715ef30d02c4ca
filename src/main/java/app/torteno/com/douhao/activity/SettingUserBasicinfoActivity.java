/*
 * Edits the user's age, gender and description and sends them to the server in one PUT. initViews
 * fills the screen from preferences and keeps originalGender and originalDescription for
 * comparison. Gender and description are edited in other activities and come back through the
 * EventBus tags "setSex" and "setDescribe". Birthday is picked in a DatePickerDialog and handled
 * by onDateSet. submitProfile sends the birthday, which is null unless a valid date was picked,
 * plus gender and description only when they differ from the originals, and enqueues the request
 * with SettingUserBasicinfoCallback.
 */
package app.torteno.com.douhao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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

import com.android.datetimepicker.date.DatePickerDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.e.a.b_2;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class SettingUserBasicinfoActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, DatePickerDialog.OnDateSetListener {

    private ImageView backImage;
    private TextView backText;
    private TextView confirmText;
    /**
     * Set to the current time in initViews and used only as the date the picker opens on.
     */
    private Calendar calendar;

    RelativeLayout ageLayout, genderLayout, describeLayout;

    TextView ageText, genderText, describeText;

    Handler handler;

    ProgressDialog progressDialog = null;

    /**
     * Rebuilt on every submit, so fields from an earlier attempt never carry over.
     */
    UpdateUserProfileBodyPOJO profileBody;

    /**
     * Stays null until onDateSet accepts a date. It is then held as "year-month-day" with unpadded
     * numbers.
     */
    String birthday = null;
    String gender = null;
    /**
     * The values read from preferences. submitProfile compares against them so that only edited
     * fields are sent.
     */
    String originalGender = null;
    String originalDescription = null;

    String description = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_basicinfo);

        // BasicInfoHandler is given this activity.
        handler = new Handler(new BasicInfoHandler(this));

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

        if (DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis) {
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
    }

    //用户信息
    private void initViews() {
        //年龄
        ageLayout = (RelativeLayout) findViewById(R.id.relativeLayout_age);
        ageLayout.setOnClickListener(this);
        ageLayout.setOnTouchListener(this);
        //性别
        genderLayout = (RelativeLayout) findViewById(R.id.relativeLayout_sex);
        genderLayout.setOnClickListener(this);
        genderLayout.setOnTouchListener(this);
        //个人描述
        describeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_describe);
        describeLayout.setOnClickListener(this);
        describeLayout.setOnTouchListener(this);

        //返回按钮
        backImage = (ImageView) findViewById(R.id.imageView_back);
        backImage.setOnClickListener(this);
        backImage.setOnTouchListener(this);

        backText = (TextView) findViewById(R.id.textView_back);
        backText.setOnTouchListener(this);
        backText.setOnClickListener(this);

        confirmText = (TextView) findViewById(R.id.textView_confirm);
        confirmText.setOnClickListener(this);
        confirmText.setOnTouchListener(this);

        calendar = Calendar.getInstance();


        ageText = (TextView) findViewById(R.id.textView_age);
        genderText = (TextView) findViewById(R.id.textView_gender);
        describeText = (TextView) findViewById(R.id.textView_describe);


        // With no stored birthday the current time is used, so the age is computed from now.
        long birthdayL = InitApplication.preferences.getLong("birthday", Calendar.getInstance().getTimeInMillis());

        ageText.setText(DateUtil.getAge(birthdayL) + "岁");


        originalGender = InitApplication.preferences.getString("gender", "UNKNOWN");
        gender = originalGender;
        // A stored value other than the three known codes leaves genderText as the layout sets it.
        if (gender.equals("MAN")) {
            genderText.setText(getString(R.string.gender_man));
        } else if (gender.equals("WOMAN")) {
            genderText.setText(getString(R.string.gender_woman));
        } else if (gender.equals("UNKNOWN")) {
            genderText.setText(getString(R.string.gender_unknown));
        }

        originalDescription = InitApplication.preferences.getString("description", "");
        description = originalDescription;
        describeText.setText(description);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_back:
                finish();
                break;
            case R.id.textView_confirm:
                submitProfile();
                break;
            //选择性别
            case R.id.relativeLayout_sex:
                // Gender may be edited only while genderChangedNumber is 0; otherwise only a toast
                // is shown.
                if (InitApplication.preferences.getInt("genderChangedNumber", 0) == 0) {
                    intent = new Intent(this, SettingUserBasicinfoSexActivity.class);
                    // Passes the current gender, which may already differ from the stored one
                    // after a setSex event.
                    intent.putExtra("sex", gender);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getString(R.string.toast_sex_changed), Toast.LENGTH_SHORT).show();
                }

                break;
            //选择生日
            case R.id.relativeLayout_age:
                // The picker opens on the date captured in initViews; Calendar.MONTH is
                // zero-based, as the picker expects.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(SettingUserBasicinfoActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show(getFragmentManager(), "age");
                Toast.makeText(this, getString(R.string.hint_select_birthday), Toast.LENGTH_SHORT).show();
                break;
            //个人描述
            case R.id.relativeLayout_describe:
                intent = new Intent(this, SettingUserBasicinfoDescribeActivity.class);
                intent.putExtra("desc", description);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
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

    /**
     * 选择年龄方法
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // Only the years are subtracted here. The shown age comes from DateUtil.getAge, one less
        // while this year's birthday is still ahead.
        int age = Calendar.getInstance().get(Calendar.YEAR) - year;
        // Age greater than 0 means the year is before the current year, so the date is accepted
        // whatever its month or day.
        if (age > 0) {
            ageText.setText(DateUtil.getAge(new GregorianCalendar(year, month, day).getTimeInMillis()) + getString(R.string.hint_years_old));
            // Calendar months start at 0, hence month + 1: year 1990, month 2, day 7 becomes
            // "1990-3-7".
            birthday = year + "-" + (month + 1) + "-" + day;
        } else {
            // From here the year is the current year or later. A later year, or a later month or
            // day in the current year, is reported as lying after today. An earlier date in the
            // current year matches no branch, so it shows nothing and birthday keeps its previous
            // value.
            if (year > Calendar.getInstance().get(Calendar.YEAR)) {
                Toast.makeText(this, getString(R.string.error_birthday_late_than_today), Toast.LENGTH_SHORT).show();
            } else if (month > Calendar.getInstance().get(Calendar.MONTH)) {
                Toast.makeText(this, getString(R.string.error_birthday_late_than_today), Toast.LENGTH_SHORT).show();
            } else if (month == Calendar.getInstance().get(Calendar.MONTH) && day > Calendar.getInstance().get(Calendar.DATE)) {
                Toast.makeText(this, getString(R.string.error_birthday_late_than_today), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void submitProfile() {
        // The dialog is created on the first submit and reused by later ones.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getText(R.string.message_sending));

        progressDialog.show();
        profileBody = new UpdateUserProfileBodyPOJO();

        profileBody.setBirthday(birthday);
        // Gender and description are set only when they differ from the values loaded in
        // initViews, so unchanged fields stay unset in the body.
        if (!gender.equals(originalGender)) {
            profileBody.setGender(gender);
        }
        if (!description.equals(originalDescription)) {
            profileBody.setDescription(description);
        }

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

        // Sent asynchronously. The response is handled by SettingUserBasicinfoCallback, which is
        // given this activity.
        HttpClientUtil.enqueueHttps(request, new SettingUserBasicinfoCallback(this));
    }

    /**
     * Receives the gender chosen in the other screen. An unrecognized code shows empty text but is
     * still stored in gender and sent on submit.
     */
    @Subscriber(tag = "setSex")
    private void setSex(String sex) {
        String ss = "";
        if (sex.equals("MAN")) {
            ss = getString(R.string.gender_man);
        } else if (sex.equals("WOMAN")) {
            ss = getString(R.string.gender_woman);
        } else if (sex.equals("UNKNOWN")) {
            ss = getString(R.string.gender_unknown);
        }

        genderText.setText(ss);
        gender = sex;
    }

    /**
     * Updates both the shown text and the field that submitProfile compares with
     * originalDescription.
     */
    @Subscriber(tag = "setDescribe")
    private void setDescribe(String d) {
        describeText.setText(d);

        description = d;
    }

    /**
     * MAIN mode makes the toast run on the UI thread whichever thread posted the message.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "toastInSettingUserBasicinfoActivity")
    private void toastInSettingUserBasicinfoActivity(String am) {

        Toast.makeText(this, am, Toast.LENGTH_SHORT).show();
    }
}
