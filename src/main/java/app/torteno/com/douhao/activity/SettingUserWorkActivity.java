/*
 * Edits the user's work profile: the term (a year picked from a date dialog), college, department
 * and school department, and shows the organization and position chosen on two sub-screens.
 * initViews copies the stored values from InitApplication.preferences into the saved* snapshots
 * and into the working fields. The confirm branch of onClick then compares the trimmed inputs and
 * the term with those snapshots and sends only the changed fields as JSON in one PUT. Organization
 * and position are not part of that request; their labels change only when the setWorkPosition or
 * setWorkOrganization event-bus subscribers receive a value. Leaving by either back control, or
 * confirming with nothing changed, posts to "updateUserInfo" and finishes.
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
import app.torteno.com.douhao.tool.KeyboardUtil;

import com.android.datetimepicker.date.DatePickerDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.Calendar;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class SettingUserWorkActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, DatePickerDialog.OnDateSetListener {

    TextView textViewBack;
    ImageView imageViewBack;
    TextView textViewConfirm;
    RelativeLayout relativeLayoutYear;
    RelativeLayout relativeLayoutOrganization;
    RelativeLayout relativeLayoutPosition;
    RelativeLayout relativeLayoutRoot;
    EditText editTextCollege;
    EditText editTextSchoolDepartment;
    EditText editTextDepartment;
    TextView textViewTerm;
    TextView textViewOrganization;
    TextView textViewWorkExpPosition;

    /**
     * term is the working value, changed only by onDateSet. savedTerm is the stored value it is
     * compared with on confirm, so the term goes into the request only when the two differ.
     */
    int term;
    int savedTerm;

    /**
     * Each saved* string is read once in initViews and never changed afterwards. Confirm therefore
     * compares the current input with what was stored when the screen opened, not with what was
     * last sent.
     */
    String savedCollege;
    String college;

    String savedDepartment;
    String department;

    String savedSchoolDepartment;
    String schoolDepartment;

    String positionDesc;
    String organizationDesc;

    Handler handler;

    /**
     * Set to the current time in initViews; only its year, month and day are read, to preset the
     * date picker.
     */
    private Calendar calendar;

    /**
     * Built and configured once in initViews. Confirm calls show only when it is not already
     * showing, and the user cannot cancel it.
     */
    ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_work);
        initViews();
        handler = new Handler(new SettingUserWorkHandler(this));
    }

    @Override
    protected void onResume() {
        // If more time has passed since InitApplication.lastRefreshTime than
        // tokenRefreshIntervalMillis, the stored refresh token is posted on the "refreshToken"
        // tag. An empty string is posted if no token is stored. This check runs before
        // super.onResume.
        if (DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis) {
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                KeyboardUtil.hideKeyboard(editTextCollege, this);
                // 不点击确认按钮,直接返回时,也要主页刷新信息
                EventBus.getDefault().post(11, "updateUserInfo");

                finish();
                break;
            case R.id.textView_back:
                // The text back control behaves exactly like the image back control: it hides the
                // keyboard, posts 11 on "updateUserInfo" and finishes.
                KeyboardUtil.hideKeyboard(editTextCollege, this);


                EventBus.getDefault().post(11, "updateUserInfo");

                finish();
                break;
            case R.id.textView_confirm:
                // Stays null until some field differs from its saved value. A null after all the
                // checks means there is nothing to send.
                UpdateUserProfileBodyPOJO updateUserProfileBodyPOJO = null; // used to hold the info to send to the server

                // Each text field follows the same pattern. The trimmed input is compared with the
                // saved value; if it differs and is longer than 10 characters, a toast is shown
                // and the break leaves the whole switch, so nothing is sent. Example: saved
                // "Sales" with input " Sales " trims to an equal value and is skipped. The working
                // field is assigned before the length check, so it keeps rejected text.
                if (!editTextDepartment.getText().toString().trim().equals(savedDepartment)) {
                    department = editTextDepartment.getText().toString().trim();
                    // String.length counts UTF-16 code units, so the limit of 10 applies to those
                    // units, not to visible characters.
                    if (department.length() > 10) {
                        Toast.makeText(getApplicationContext(), getString(R.string.limit_department_length) + "10" + getString(R.string.limit_text), Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        if (updateUserProfileBodyPOJO == null) {
                            updateUserProfileBodyPOJO = new UpdateUserProfileBodyPOJO();
                        }
                        updateUserProfileBodyPOJO.setDepartment(department);
                    }
                }

                // Checked only after department has passed. A too-long college still aborts the
                // confirm even when the department was valid, and no partial request goes out.
                if (!editTextCollege.getText().toString().trim().equals(savedCollege)) {
                    college = editTextCollege.getText().toString().trim();
                    if (college.length() > 10) {
                        Toast.makeText(getApplicationContext(), getString(R.string.limit_college_length) + "10" + getString(R.string.limit_text), Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        if (updateUserProfileBodyPOJO == null) {
                            updateUserProfileBodyPOJO = new UpdateUserProfileBodyPOJO();
                        }
                        updateUserProfileBodyPOJO.setCollege(college);
                    }
                }

                if (!editTextSchoolDepartment.getText().toString().trim().equals(savedSchoolDepartment)) {
                    schoolDepartment = editTextSchoolDepartment.getText().toString().trim();
                    if (schoolDepartment.length() > 10) {
                        Toast.makeText(getApplicationContext(), getString(R.string.limit_school_department_length) + "10" + getString(R.string.limit_text), Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        if (updateUserProfileBodyPOJO == null) {
                            updateUserProfileBodyPOJO = new UpdateUserProfileBodyPOJO();
                        }
                        updateUserProfileBodyPOJO.setSchoolDepartment(schoolDepartment);
                    }
                }


                // term is an int from the picker and is compared directly; no length limit applies
                // to it.
                if (term != savedTerm) {
                    if (updateUserProfileBodyPOJO == null) {
                        updateUserProfileBodyPOJO = new UpdateUserProfileBodyPOJO();
                    }
                    updateUserProfileBodyPOJO.setTerm(term);
                }

                // At least one field changed. The dialog is shown and the POJO, serialized by
                // InitApplication.gson, is sent as a PUT; SettingUserWorkCallback receives the
                // response with this activity.
                if (updateUserProfileBodyPOJO != null) {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    String s = InitApplication.gson.toJson(updateUserProfileBodyPOJO);
                    Log.e("SendJson", s);
                    RequestBody body = RequestBody.create(InitApplication.jsonMediaType, s);
                    // Accept-Language joins the default locale's language and country with a
                    // hyphen. For example, "en" and "US" give "en-US", while a locale without a
                    // country gives "en-".
                    Request request = new Request.Builder()
                            .url("https://login.profileapp.example/user/updateUserProfile")
                            .header("Accept", "application/json")
                            .header("Content-Type", "application/json")
                            .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                            .header("Authorization", InitApplication.getAuthorizationHeader())
                            .put(body)
                            .build();
                    HttpClientUtil.enqueueRequest(request, new SettingUserWorkCallback(this));
                } else {
                    // Nothing differed from the snapshots, so 0 is posted on "updateUserInfo"
                    // instead of 11 and the screen finishes without a request.
                    EventBus.getDefault().post(0, "updateUserInfo");
                    finish();
                }


                break;
            case R.id.relativeLayout_year:

                // This toast appears on every tap of the year row, before the picker opens.
                Toast.makeText(this, getString(R.string.error_no_term), Toast.LENGTH_SHORT).show();

                // The picker opens on calendar's date, which is set once in initViews and is not
                // moved by onDateSet.
                DatePickerDialog dpd =
                        DatePickerDialog.newInstance(SettingUserWorkActivity.this,
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH)
                        );
                dpd.show(getFragmentManager(), "school");


                break;
            case R.id.relativeLayout_organization:
                // No result is requested from the sub-screen. This screen's label changes only
                // when the "setWorkOrganization" or "setWorkPosition" tag is posted.
                startActivity(new Intent(SettingUserWorkActivity.this, SettingUserWorkOrganizationActivity.class));
                break;

            case R.id.relativeLayout_position:
                startActivity(new Intent(SettingUserWorkActivity.this, SettingUserWorkPositionActivity.class));
                break;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // On press, both back views dim together so the icon and its label act as one control. The
        // confirm label also dims, and any other view except the root gets a grey background.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                textViewBack.setAlpha(0.5f);
                imageViewBack.setAlpha(0.5f);
            } else if (v.getId() == R.id.textView_confirm) {
                textViewConfirm.setAlpha(0.5f);
            } else if (v.getId() != R.id.relativeLayout_root) {
                v.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
            }
        }

        // Release or cancel restores full alpha and a white background. Handling ACTION_CANCEL
        // means a press that slides away does not leave the control dimmed or grey.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                textViewBack.setAlpha(1f);
                imageViewBack.setAlpha(1f);
            } else if (v.getId() == R.id.textView_confirm) {
                textViewConfirm.setAlpha(1.0f);
            } else if (v.getId() != R.id.relativeLayout_root) {
                v.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        // Runs for every touch event on every registered view, including the root, so touching
        // anywhere hides the keyboard.
        KeyboardUtil.hideKeyboard(v, SettingUserWorkActivity.this);
        // Returning false leaves the event unconsumed, so onClick still fires for the same tap.
        return false;
    }

    private void initViews() {
        // The preference defaults (0 and empty strings) are what both the saved and the working
        // fields hold when nothing has been stored.
        savedTerm = InitApplication.preferences.getInt("term", 0);
        term = savedTerm;

        savedCollege = InitApplication.preferences.getString("college", "");
        college = savedCollege;

        savedDepartment = InitApplication.preferences.getString("department", "");
        department = savedDepartment;

        savedSchoolDepartment = InitApplication.preferences.getString("schoolDepartment", "");
        schoolDepartment = savedSchoolDepartment;

        positionDesc = InitApplication.preferences.getString("POSITION_desc", "");
        organizationDesc = InitApplication.preferences.getString("ATTACHED_desc", "");

        relativeLayoutRoot = (RelativeLayout) findViewById(R.id.relativeLayout_root);
        // The root gets a click listener but has no case in onClick, so touching it only hides the
        // keyboard.
        relativeLayoutRoot.setOnTouchListener(this);
        relativeLayoutRoot.setOnClickListener(this);

        relativeLayoutYear = (RelativeLayout) findViewById(R.id.relativeLayout_year);
        relativeLayoutYear.setOnTouchListener(this);
        relativeLayoutYear.setOnClickListener(this);

        editTextCollege = (EditText) findViewById(R.id.editText_college);
        editTextSchoolDepartment = (EditText) findViewById(R.id.editText_schoolDepartment);
        editTextDepartment = (EditText) findViewById(R.id.editText_department);

        relativeLayoutOrganization = (RelativeLayout) findViewById(R.id.relativeLayout_organization);
        relativeLayoutOrganization.setOnTouchListener(this);
        relativeLayoutOrganization.setOnClickListener(this);

        relativeLayoutPosition = (RelativeLayout) findViewById(R.id.relativeLayout_position);
        relativeLayoutPosition.setOnTouchListener(this);
        relativeLayoutPosition.setOnClickListener(this);

        imageViewBack = (ImageView) findViewById(R.id.imageView_back);
        imageViewBack.setOnTouchListener(this);
        imageViewBack.setOnClickListener(this);

        textViewBack = (TextView) findViewById(R.id.textView_back);
        textViewBack.setOnTouchListener(this);
        textViewBack.setOnClickListener(this);

        textViewConfirm = (TextView) findViewById(R.id.textView_confirm);
        textViewConfirm.setOnTouchListener(this);
        textViewConfirm.setOnClickListener(this);

        textViewTerm = (TextView) findViewById(R.id.textView_term);

        textViewOrganization = (TextView) findViewById(R.id.textView_organization);
        textViewWorkExpPosition = (TextView) findViewById(R.id.textView_work_exp_position);

        // The label is the number followed by the R.string.term suffix; with no stored term it
        // shows 0 followed by the suffix.
        textViewTerm.setText(term + getString(R.string.term));
        textViewOrganization.setText(InitApplication.preferences.getString("ATTACHED_desc", ""));
        textViewWorkExpPosition.setText(InitApplication.preferences.getString("POSITION_desc", ""));

        editTextDepartment.setText(department);
        editTextCollege.setText(savedCollege);
        editTextSchoolDepartment.setText(savedSchoolDepartment);
        calendar = Calendar.getInstance();

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getText(R.string.message_sending));
    }


    /**
     * Runs on the main thread when a String is posted on "setWorkPosition". It updates only the
     * label and positionDesc and adds nothing to the confirm request.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "setWorkPosition")
    private void setWorkPosition(String positionDesc) {
        textViewWorkExpPosition.setText(positionDesc);
        this.positionDesc = positionDesc;
        Log.e("setWorkPosition", positionDesc);
    }

    /**
     * Mirrors setWorkPosition for the organization label and organizationDesc.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "setWorkOrganization")
    private void setWorkOrganization(String workOrganization) {
        textViewOrganization.setText(workOrganization);
        Log.e("setWorkOrganization", workOrganization);
        this.organizationDesc = workOrganization;
    }


    //因为没有学期后的数据,这里存入了年份
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        // A year after the current year is refused with a toast, and term keeps its previous
        // value. The current year and earlier are accepted, and the month and day are ignored.
        if (year > Calendar.getInstance().get(Calendar.YEAR)) {
            String modified = getString(R.string.error_term_late_than_today);
            Toast.makeText(getApplicationContext(), modified, Toast.LENGTH_SHORT).show();
        }
        else {
            term = year;
            textViewTerm.setText(term + getString(R.string.term));
        }
    }
}
