/*
 * Edits the signed-in user's profile: onCreate binds the form fields and pickers, bindViewDate
 * fills them from ApiWrapper.getMyDetail, and the save button runs EditInfoTask, which posts every
 * field to the server. The birth date picker, year picker and school chooser write into the form
 * through onDateSet, onYearSet and onActivityResult. The age field is shared state: it is set from
 * the server record, recomputed from the picked birth date, and sent with the save. A successful
 * save returns RESULT_OK to the caller and closes; a failure shows a toast and keeps the form
 * open.
 */
package so.isu.douhao.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import so.isu.datetimepicker.date.DatePickerDialog;
import so.isu.datetimepicker.date.YearPickerDialog;
import so.isu.douhao.R;
import so.isu.douhao.api.ApiWrapper;
import so.isu.douhao.bean.UserInfoBean;
import so.isu.douhao.bean.UserInfoWrapperBean;
import so.isu.douhao.ui.flatui.views.FlatEditText;
import so.isu.douhao.ui.supertoasts.SuperToast;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.MyAsyncTask;
import so.isu.douhao.util.http.HttpMethod;
import so.isu.douhao.util.http.HttpUtility;

public class EditMyProfileActivity extends FragmentActivity implements
        DatePickerDialog.OnDateSetListener, YearPickerDialog.OnYearSetListener {
    private FlatEditText edt_nick,edt_gender,edt_birth,edt_interest,edt_specialty,edt_profile,edt_qq,edt_sNum,edt_major,edt_dept,edt_grade;
    private TextView tv_school;
    /**
     * Sent as the "age" parameter on save; stays 0 if neither the server record nor the date
     * picker has set it.
     */
    private int age = 0;
    /**
     * Taken once when the activity object is built, so "today" for the pickers and the age
     * calculation is that moment, not the moment a date is picked.
     */
    final Calendar calendar = Calendar.getInstance();
    /**
     * Opens on today's date; month is zero-based, as Calendar returns it.
     */
    final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                    .get(Calendar.DAY_OF_MONTH));

    final YearPickerDialog yearPickerDialog = YearPickerDialog.newInstance(this,
            calendar.get(Calendar.YEAR));

    /**
     * Request code for ChoiseSchoolActivity, checked in onActivityResult.
     */
    public static final int GET_SCHOOL = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_profile);
        edt_nick = (FlatEditText) findViewById(R.id.edt_name);
        edt_gender = (FlatEditText) findViewById(R.id.edt_gender);
        edt_birth = (FlatEditText) findViewById(R.id.edt_birth);
        edt_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.setVibrate(true);
                // Birth years run from 1985 up to the current year.
                datePickerDialog.setYearRange(1985, calendar.get(Calendar.YEAR));
                datePickerDialog.setCloseOnSingleTapDay(false);
                datePickerDialog.show(getSupportFragmentManager(),
                        "Show DatePicker Dialog");
            }
        });

        edt_interest = (FlatEditText) findViewById(R.id.edt_interest);
        edt_specialty = (FlatEditText) findViewById(R.id.edt_specialty);
        edt_profile = (FlatEditText) findViewById(R.id.edt_profile);
        edt_sNum = (FlatEditText) findViewById(R.id.edt_sNum);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(EditMyProfileActivity.this, ChoiseSchoolActivity.class),GET_SCHOOL);
            }
        });
        edt_major = (FlatEditText) findViewById(R.id.edt_major);
        edt_dept = (FlatEditText) findViewById(R.id.edt_dept);
        edt_grade = (FlatEditText) findViewById(R.id.edt_grade);
        edt_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yearPickerDialog.setVibrate(true);
                // Grade can be picked only from the six years before the current year up to the
                // current year.
                yearPickerDialog.setYearRange(calendar.get(Calendar.YEAR) - 6, calendar.get(Calendar.YEAR));
                yearPickerDialog.show(getSupportFragmentManager(),
                        "Show DatePicker Dialog");
            }
        });
        edt_qq = (FlatEditText) findViewById(R.id.edt_qq);
        buildActionbar();
        // Runs last so that every field reference and the action bar are set before the server
        // data arrives.
        bindViewDate();
    }

    /**
     * Fills the form from the user's stored profile; if the response is null or not successful,
     * the fields keep whatever they held.
     */
    public void bindViewDate(){
        ApiWrapper.getMyDetail(new ApiWrapper.OnDataArrive<UserInfoWrapperBean>() {
            @Override
            public void onDataArrive(UserInfoWrapperBean data) {
                if (data != null && data.isSuccess()) {
                    UserInfoBean userinfo = data.getObj();
                    edt_nick.setText(userinfo.getNick());

                    edt_gender.setText(userinfo.getGender());
                    edt_birth.setText(userinfo.getBirth());
                    edt_interest.setText(userinfo.getInterest());
                    edt_specialty.setText(userinfo.getSpecialty());
                    edt_profile.setText(userinfo.getProfile());
                    edt_sNum.setText(userinfo.getsNum());
                    tv_school.setText(userinfo.getSchool());
                    edt_major.setText(userinfo.getMajor());
                    edt_dept.setText(userinfo.getDept());
                    edt_grade.setText(userinfo.getGrade());
                    edt_qq.setText(userinfo.getQq());
                    // Server age is kept so that a save without picking a new birth date still
                    // sends it.
                    age = userinfo.getAge();
                }
            }
        });
    }

    protected void buildActionbar() {
        Button btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setText("保存");
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new task on the shared pool, which reads the current field
                // values when it runs.
                new EditInfoTask().executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        Button btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setText("返回");
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EditMyProfileActivity.this.finish();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("详情");
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year,
                          int month, int day) {
        // Formats the picked date as yyyy-MM-dd, the same text that the save sends as "birth".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        edt_birth.setText(df.format(cal.getTime()));
        // Subtracts one year if today's month and day come before the birthday, comparing
        // month*100+day; e.g. birthday month 5 day 10 gives 510, today month 3 day 2 gives 302,
        // and 302 < 510 removes a year.
        age = calendar.get(Calendar.YEAR) - year
                - (calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH) < month * 100 + day ? 1 : 0);
    }

    @Override
    public void onYearSet(YearPickerDialog datePickerDialog, int year) {
        edt_grade.setText(String.valueOf(year));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed school choice for this request updates the school text; a cancelled
        // chooser leaves it unchanged.
        if (resultCode == RESULT_OK && requestCode == GET_SCHOOL) {
            tv_school.setText(data.getStringExtra("School"));
        }
    }

    /**
     * Posts the whole form and reports whether the server accepted it; the toast is prepared when
     * the task is created so it can be shown from onPostExecute.
     */
    private class EditInfoTask extends MyAsyncTask<Void, Void, Boolean> {
        final SuperToast superToast = new SuperToast(EditMyProfileActivity.this);

        private EditInfoTask() {
            superToast.setAnimations(SuperToast.Animations.FADE);
            superToast.setDuration(2750);
            superToast.setBackground(SuperToast.Background.WHITE);
            superToast.setTextColor(getResources().getColor(R.color.isu_all_black));
            superToast.setTextSize(14);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Empty fields are sent as empty strings; approveKey and deviceParam come from the
            // stored account and identify the session.
            Map<String, String> urlParam = new HashMap<String, String>();
            urlParam.put("nick", edt_nick.getText().toString());
            urlParam.put("gender", edt_gender.getText().toString());
            urlParam.put("birth", edt_birth.getText().toString());
            urlParam.put("interest", edt_interest.getText().toString());
            urlParam.put("specialty", edt_specialty.getText().toString());
            urlParam.put("profile", edt_profile.getText().toString());
            urlParam.put("qq", edt_qq.getText().toString());
            urlParam.put("sNum", edt_sNum.getText().toString());
            urlParam.put("school", tv_school.getText().toString());
            urlParam.put("dept", edt_dept.getText().toString());
            urlParam.put("age", String.valueOf(age));
            urlParam.put("grade", edt_grade.getText().toString());
            urlParam.put("major", edt_major.getText().toString());
            urlParam.put("approveKey", GlobalContext.getInstance().getAccountBean().getApproveKey());
            urlParam.put("deviceParam", GlobalContext.getInstance().getAccountBean().getDeviceParam());
            try {
                String ret = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, "https://www.campus-app.example/user/mobi_edit", urlParam);
                Gson gson = new Gson();
                // The reply is parsed as the same wrapper used for loading, and only a non-null
                // result with success counts as saved.
                UserInfoWrapperBean result = gson.fromJson(ret, UserInfoWrapperBean.class);
                if (result != null && result.isSuccess()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                // Tells the calling activity that the profile changed.
                setResult(RESULT_OK);
                finish();
            } else {
                superToast.setText("信息上传失败！请重试，亲");
                superToast.show();
            }
        }
    }
}
