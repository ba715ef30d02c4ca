/*
 * Checks the typed name and password locally, then sends the sign-up request. SignUpCallback runs
 * on OkHttp's background thread and reports the outcome to the main-thread handler as a what code
 * of 200, 400, 402 or 500. Before posting 200, the callback saves the login token, the masked
 * phone number and the logged-in flag, and sets signedUp; finish() reads signedUp to decide
 * whether to open NewAccountSchoolActivity. onActivityResult fills avatarPath from a gallery or
 * camera pick and shows a preview, and the event-bus subscriber later uploads that file.
 */
package app.torteno.com.douhao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.LoginTokenPOJO;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.CacheUtil;
import app.torteno.com.douhao.tool.ChineseNameParser;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.tool.UriPathUtil;
import app.torteno.com.douhao.widget.UIActionSheet;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.simple.eventbus.Subscriber;

/**
 * Register step 2: name, password and avatar. POST https://login.example/user/signUp with
 * {phoneNumber, token, password, firstName, lastName} creates the account and answers its login
 * token; NewAccountNameMessageHandler acts on the result and, with an avatar chosen, the avatar is
 * uploaded. Once signed up, closing this screen leads on to the school step.
 */
public class NewAccountNameActivity extends BaseActivity implements View.OnClickListener {

    ImageView backImage;
    ImageView avatarImage;
    EditText nameEdit;
    EditText passwordEdit;
    Button signUpButton;
    /**
     * Shown by signUp just before the request is queued; the user cannot cancel it, and onDestroy
     * dismisses it if it is still up.
     */
    ProgressDialog progressDialog;
    /**
     * Created in onCreate without a looper argument, so its callback runs on the main thread; code
     * on OkHttp's thread posts here instead of touching views.
     */
    Handler handler;

    String phoneNumber;
    String token;
    /**
     * Null until a gallery or camera pick succeeds; the upload subscriber passes it straight to
     * new File, which throws NullPointerException on null.
     */
    String avatarPath;
    /**
     * Set on OkHttp's callback thread before message 200 is posted, and read by finish() on the
     * main thread.
     */
    boolean signedUp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_account_name);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        token = getIntent().getStringExtra("token");
        handler = new Handler(new NewAccountNameMessageHandler(this));
        initViews();
    }

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.imageView_back);
        backImage.setOnClickListener(this);
        avatarImage = (ImageView) findViewById(R.id.imageView_avatar);
        avatarImage.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.editText_name);
        passwordEdit = (EditText) findViewById(R.id.editText_password);
        signUpButton = (Button) findViewById(R.id.button_sign_up);
        signUpButton.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getText(R.string.message_sending));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.imageView_avatar:
                new UIActionSheet(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem(getString(R.string.signup_sheet_gallery), UIActionSheet.SheetItemColor.Blue, new AvatarGalleryClickListener(this))
                        .addSheetItem(getString(R.string.signup_sheet_camera), UIActionSheet.SheetItemColor.Blue, new AvatarCameraClickListener(this))
                        .show();
                break;
            case R.id.button_sign_up:
                signUp();
                break;
        }
    }

    private void signUp() {
        String name = nameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // The name is trimmed first, so a name made only of spaces is refused too.
        if (name.equals("")) {
            Toast.makeText(this, getText(R.string.signup_error_no_name), Toast.LENGTH_SHORT).show();
            return;
        }
        // Six to twenty letters or digits, not all digits and not all letters: abc123 passes,
        // while 123456, abcdef, ab12 and abc_123 fail.
        if (!password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$")) {
            Toast.makeText(this, getText(R.string.limit_password), Toast.LENGTH_SHORT).show();
            return;
        }
        // The parsed given name goes into firstName and the family name into lastName.
        ChineseNameParser nameParser = new ChineseNameParser(name);
        JsonObject body = new JsonObject();
        body.addProperty("phoneNumber", phoneNumber);
        body.addProperty("token", token);
        body.addProperty("password", password);
        body.addProperty("firstName", nameParser.getGivenName());
        body.addProperty("lastName", nameParser.getFamilyName());
        progressDialog.show();
        Request request = new Request.Builder()
                .url("https://login.example/user/signUp")
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .post(RequestBody.create(InitApplication.jsonMediaType, InitApplication.gson.toJson(body)))
                .build();
        // The call is asynchronous, so signUp returns at once and every outcome arrives through
        // SignUpCallback.
        HttpClientUtil.enqueueHttps(request, new SignUpCallback());
    }

    /**
     * Uploads the chosen avatar once the account exists.
     */
    @Subscriber(tag = "setImageInNewAccountNameActivity")
    private void setImageInNewAccountNameActivity(int i) {
        File file = new File(avatarPath);
        // The file is sent as one form part named file, declared as image/jpg whatever its real
        // format.
        RequestBody requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=" + file.getName()),
                        RequestBody.create(MediaType.parse("image/jpg"), file))
                .build();
        // The Authorization header is read when this subscriber runs, not when the avatar was
        // picked.
        Request request = new Request.Builder()
                .url("https://account.example/user/uploadAvatarImage")
                .header("Accept", "application/json")
                .header("Authorization", InitApplication.getAuthorizationHeader())
                .post(requestBody)
                .build();
        HttpClientUtil.enqueueHttps(request, new SignUpAvatarCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here and keeps any earlier avatarPath and preview.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 0 carries a content URI that is turned into a file path; request 1 reads the
        // path held in CacheUtil.lastPath.
        if (requestCode == 0 && data != null) {
            avatarPath = UriPathUtil.getPathFromUri(this, data.getData());
        } else if (requestCode == 1) {
            avatarPath = CacheUtil.lastPath;
        }
        // When the path cannot be resolved the preview stays as it was, though avatarPath is now
        // null.
        if (avatarPath != null) {
            avatarImage.setImageBitmap(BitmapFactory.decodeFile(avatarPath));
        }
    }

    void showMessage(final String msg) {
        // Posts to the main thread, so this may be called from a network callback thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // super.finish() runs first, so the school step starts as this screen closes; without a
        // completed sign-up, going back only closes it.
        if (signedUp) {
            startActivity(new Intent(this, NewAccountSchoolActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void sendMessage(int what, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        Message message = new Message();
        message.what = what;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Keeps the new account's token and reports 200; a refused sign-up reports 400 with the
     * server's message, an SMS token that is no longer valid (HTTP 402) reports 402.
     */
    class SignUpCallback implements Callback {

        @Override
        public void onFailure(Request request, IOException e) {
            e.printStackTrace();
            // A network failure is reported with the same 500 code as an unexpected server reply.
            handler.sendEmptyMessage(500);
        }

        @Override
        public void onResponse(Response response) throws IOException {
            // The body can be read only once, so it is kept as a string before parsing.
            String json = response.body().string();
            try {
                JsonObject reply = InitApplication.gson.fromJson(json, JsonObject.class);
                if (response.isSuccessful()) {
                    // HTTP success alone is not enough: the errorCode in the JSON reply must also
                    // be accepted by HundredsDigitChecker, otherwise the server's errorMessage is
                    // reported as 400.
                    if (HundredsDigitChecker.isHundredsDigitOne(reply.get("errorCode").getAsInt())) {
                        InitApplication.saveLoginToken(InitApplication.gson.fromJson(reply.get("payload"), LoginTokenPOJO.class));
                        // Characters 3 to 7 become stars, so 12345678901 is stored as 123*****901;
                        // a number shorter than three characters makes replace throw, which the
                        // catch below turns into 500.
                        InitApplication.editor.putString("phoneNumber", new StringBuffer(phoneNumber).replace(3, 8, "*****").toString()).commit();
                        InitApplication.loggedIn = true;
                        signedUp = true;
                        handler.sendEmptyMessage(200);
                    } else {
                        sendMessage(400, reply.get("errorMessage").getAsString());
                    }
                } else if (response.code() == 400 || response.code() == 402) {
                    sendMessage(response.code(), reply.get("errorMessage").getAsString());
                } else {
                    handler.sendEmptyMessage(500);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(500);
            }
        }
    }
}
