/*
 * Collects the year of entry, department and major for a new account and saves them, together with
 * the school id from the intent, in one authorized PUT. saveProfile checks the fields on the main
 * thread and shows a spinner that cannot be cancelled. ProfileCallback maps the HTTP reply to a
 * message whose what is an HTTP status, and handleMessage, which runs because the activity is the
 * handler's callback, dismisses the spinner and acts on that status. Success clears back to
 * MainActivity, 400 shows the server's message, 401 sends the user to login, and anything else
 * reports a network problem.
 */
package app.torteno.com.douhao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.pojo.body.UpdateUserProfileBodyPOJO;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Locale;

/**
 * Last register step: the class of the new account (year of entry, department, major) at the
 * school chosen before (extras school, schoolName). Saves them with the school through
 * PUT /user/updateUserProfile, then opens the main screen signed in.
 */
public class NewAccountClassActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    ImageView backImage;
    TextView backText;
    TextView doneText;
    TextView schoolText;
    EditText termEdit;
    EditText departmentEdit;
    EditText majorEdit;
    ProgressDialog progressDialog;
    Handler handler;

    int schoolId;
    String schoolName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_account_class);
        // Without the extra the school id is 0, and that 0 is what gets sent.
        schoolId = getIntent().getIntExtra("school", 0);
        schoolName = getIntent().getStringExtra("schoolName");
        // The activity is the handler's callback, and the handler is created on the main thread,
        // so messages from ProfileCallback reach handleMessage there.
        handler = new Handler(this);
        initViews();
    }

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.imageView_back);
        backImage.setOnClickListener(this);
        backText = (TextView) findViewById(R.id.textView_back);
        backText.setOnClickListener(this);
        doneText = (TextView) findViewById(R.id.textView_done);
        doneText.setOnClickListener(this);
        schoolText = (TextView) findViewById(R.id.textView_school);
        schoolText.setText(schoolName);
        termEdit = (EditText) findViewById(R.id.editText_term);
        departmentEdit = (EditText) findViewById(R.id.editText_department);
        majorEdit = (EditText) findViewById(R.id.editText_major);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getText(R.string.message_saving));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
            case R.id.textView_back:
                finish();
                break;
            case R.id.textView_done:
                saveProfile();
                break;
        }
    }

    private void saveProfile() {
        String termString = termEdit.getText().toString().trim();
        String department = departmentEdit.getText().toString().trim();
        String major = majorEdit.getText().toString().trim();
        // The year of entry is required; the department is the only field that may stay empty.
        if (termString.equals("")) {
            Toast.makeText(this, getText(R.string.error_no_term), Toast.LENGTH_SHORT).show();
            return;
        }
        int term = Integer.parseInt(termString);
        // A year after the current one is refused: if the current year is Y, Y+1 fails and Y
        // passes.
        if (term > Calendar.getInstance().get(Calendar.YEAR)) {
            Toast.makeText(this, getText(R.string.error_term_late_than_today), Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty department passes, but 11 or more characters are refused; the toast is built
        // from two strings around the literal 10.
        if (department.length() > 10) {
            Toast.makeText(this, getString(R.string.limit_department_length) + "10" + getString(R.string.limit_text), Toast.LENGTH_SHORT).show();
            return;
        }
        // The major is required and has the same 10-character limit as the department.
        if (major.equals("")) {
            Toast.makeText(this, getText(R.string.error_no_major), Toast.LENGTH_SHORT).show();
            return;
        }
        if (major.length() > 10) {
            Toast.makeText(this, getString(R.string.limit_major_length) + "10" + getString(R.string.limit_text), Toast.LENGTH_SHORT).show();
            return;
        }
        UpdateUserProfileBodyPOJO profileBody = new UpdateUserProfileBodyPOJO();
        // The int school id from the intent is widened to long for the body.
        profileBody.setSchoolId((long) schoolId);
        profileBody.setTerm(term);
        profileBody.setDepartment(department);
        profileBody.setMajor(major);
        String json = InitApplication.gson.toJson(profileBody);
        Log.e("sendJson", json);
        progressDialog.show();
        // Uses the authorization header stored in InitApplication, and a 401 reply to it leads to
        // the login screen.
        Request request = new Request.Builder().url("https://login.service.example/user/updateUserProfile")
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .header("Authorization", InitApplication.getAuthorizationHeader())
                .put(RequestBody.create(InitApplication.jsonMediaType, json)).build();
        HttpClientUtil.enqueueHttps(request, new ProfileCallback());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Checked first because every status passes through here, whether or not the spinner is
        // still up.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // On 200 the main screen is opened with CLEAR_TOP and this step is finished.
        if (msg.what == HttpURLConnection.HTTP_OK) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (msg.what == HttpURLConnection.HTTP_BAD_REQUEST) {
            Toast.makeText(this, msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
        } else if (msg.what == HttpURLConnection.HTTP_UNAUTHORIZED) {
            Toast.makeText(this, getText(R.string.error_login_out_of_date), Toast.LENGTH_SHORT).show();
            // The login redirect is given the application context.
            InitApplication.redirectToLogin(getApplicationContext());
        } else {
            Toast.makeText(this, getText(R.string.error_bad_internet), Toast.LENGTH_SHORT).show();
        }
        // Returning true marks each message as handled.
        return true;
    }

    class ProfileCallback implements Callback {

        @Override
        public void onFailure(Request request, IOException e) {
            e.printStackTrace();
            // A network failure is sent as 500, which shows the bad-internet toast.
            handler.sendEmptyMessage(HttpURLConnection.HTTP_INTERNAL_ERROR);
        }

        @Override
        public void onResponse(Response response) throws IOException {
            // Read once, since the body can only be consumed once and the 400 and error branches
            // both need it.
            String json = response.body().string();
            if (response.isSuccessful()) {
                // Any 2xx status counts as success without looking at the body.
                handler.sendEmptyMessage(HttpURLConnection.HTTP_OK);
            } else if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                // A 400 body is parsed for errorMessage, which handleMessage shows from the msg
                // key of the bundle.
                NullPayloadReturnPOJO reply = InitApplication.gson.fromJson(json, NullPayloadReturnPOJO.class);
                Bundle data = new Bundle();
                data.putString("msg", reply.getErrorMessage());
                Message message = new Message();
                message.what = HttpURLConnection.HTTP_BAD_REQUEST;
                message.setData(data);
                handler.sendMessage(message);
            } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                handler.sendEmptyMessage(HttpURLConnection.HTTP_UNAUTHORIZED);
            } else {
                // Other statuses are logged with their body and treated as 500, so a 403, for
                // example, shows the bad-internet toast.
                Log.e("NewAccountClassActivity", response.code() + json);
                handler.sendEmptyMessage(HttpURLConnection.HTTP_INTERNAL_ERROR);
            }
        }
    }
}
