/*
 * Lets the user pick one of two preset organization labels or type a custom one of at most 10
 * characters, and sends the choice as a "desc=..." body in a PUT through postDescription. Tapping
 * a preset row stores its label in originalDesc and clears the text box. Confirm then sends the
 * preset when the box is empty and the typed text otherwise, and isFixed records which kind was
 * sent. initViews restores the previous choice from the "ATTACHED_desc" and "ATTACHED_fix"
 * preferences. The response goes to SettingWorkOrganizationSubmitCallback, and strings posted on
 * "toastSettingUserWorkOrganization" appear as toasts.
 */
package app.torteno.com.douhao.activity;

import android.app.ProgressDialog;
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
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.e.a.b_2;

import java.net.URLEncoder;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class SettingUserWorkOrganizationActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    TextView textViewBack;
    TextView textViewConfirm;
    ImageView imageViewBack;

    ImageView imageViewUnion;
    ImageView imageViewAssociation;

    RelativeLayout relativeLayoutUnion;
    RelativeLayout relativeLayoutAssociation;

    TextView textViewUnion;
    TextView textViewAssociation;

    EditText editText;

    /**
     * Holds the text most recently sent on confirm, either a preset label or the trimmed custom
     * input.
     */
    String selectedDesc;

    /**
     * True when the sent or restored value is a preset label, false when it is custom text. It
     * stays false if "ATTACHED_fix" was never stored.
     */
    boolean isFixed;

    Handler handler;

    ProgressDialog progressDialog = null;
    /**
     * Label of the preset row last tapped. It stays null until a row is tapped, because initViews
     * does not set it even when it restores a preset checkmark.
     */
    String originalDesc = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_organization);
        handler = new Handler(new SettingUserWorkOrganizationHandler(this));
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_back:
                finish();
                break;
            case R.id.textView_confirm:
                String body;
                try {
                    // Three cases are tested in order. An empty box with a tapped preset sends the
                    // preset, and a non-empty box sends the typed text if it fits. An empty box
                    // with no tapped preset closes the screen without a request. Example: tap a
                    // preset and type nothing, and the preset is sent; type "Dept A" afterwards
                    // and "desc=Dept+A" is sent instead.
                    if (editText.getText().toString().trim().equals("") && originalDesc != null) {
                        selectedDesc = originalDesc;
                        body = "desc=" + selectedDesc;
                        postDescription(body);
                        isFixed = true;
                        Log.e("body", body);
                    } else if (!editText.getText().toString().trim().equals("")) {
                        selectedDesc = editText.getText().toString().trim();
                        // A custom value over 10 characters only triggers a toast; the screen
                        // stays open and nothing is sent.
                        if (selectedDesc.length() > 10) {
                            Toast.makeText(getApplicationContext(), getString(R.string.limit_CustomOrganization_length) + "10" + getString(R.string.limit_text), Toast.LENGTH_SHORT).show();
                        } else {
                            // URLEncoder with UTF-8 turns spaces into "+" and non-ASCII characters
                            // into %XX escapes, as form encoding expects.
                            body = "desc=" + URLEncoder.encode(selectedDesc, "UTF-8");
                            postDescription(body);
                            isFixed = false;
                            Log.e("body", body);
                        }
                    } else if (originalDesc == null) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.relativeLayout_union:
                // Both checkmarks are cleared before the tapped one is shown, so at most one
                // preset appears selected. Emptying the box makes the next confirm take the preset
                // path.
                hideSelectionIcons();
                imageViewUnion.setVisibility(View.VISIBLE);
                originalDesc = textViewUnion.getText().toString();
                editText.setText("");
                break;
            case R.id.relativeLayout_association:
                hideSelectionIcons();
                imageViewAssociation.setVisibility(View.VISIBLE);
                originalDesc = textViewAssociation.getText().toString();
                editText.setText("");
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                textViewBack.setAlpha(0.5f);
                imageViewBack.setAlpha(0.5f);
            } else if (v.getId() == R.id.textView_confirm) {
                textViewConfirm.setAlpha(0.5f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                textViewBack.setAlpha(1f);
                imageViewBack.setAlpha(1f);
            } else if (v.getId() == R.id.textView_confirm) {
                textViewConfirm.setAlpha(1.0f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }

        // Returning false leaves the tap to onClick.
        return false;
    }

    private void initViews() {

        imageViewBack = (ImageView) findViewById(R.id.imageView_back);
        imageViewBack.setOnTouchListener(this);
        imageViewBack.setOnClickListener(this);

        textViewBack = (TextView) findViewById(R.id.textView_back);
        textViewBack.setOnTouchListener(this);
        textViewBack.setOnClickListener(this);

        textViewConfirm = (TextView) findViewById(R.id.textView_confirm);
        textViewConfirm.setOnTouchListener(this);
        textViewConfirm.setOnClickListener(this);

        relativeLayoutUnion = (RelativeLayout) findViewById(R.id.relativeLayout_union);
        relativeLayoutUnion.setOnTouchListener(this);
        relativeLayoutUnion.setOnClickListener(this);

        relativeLayoutAssociation = (RelativeLayout) findViewById(R.id.relativeLayout_association);
        relativeLayoutAssociation.setOnTouchListener(this);
        relativeLayoutAssociation.setOnClickListener(this);

        textViewUnion = (TextView) findViewById(R.id.textView_union);
        textViewAssociation = (TextView) findViewById(R.id.textView_association);

        imageViewUnion = (ImageView) findViewById(R.id.imageView_union);
        imageViewAssociation = (ImageView) findViewById(R.id.imageView_association);

        editText = (EditText) findViewById(R.id.editText);

        hideSelectionIcons();

        String position = InitApplication.preferences.getString("ATTACHED_desc", "");

        // If "ATTACHED_fix" was never written, neither branch runs, leaving no checkmark, an empty
        // box and isFixed false.
        if (InitApplication.preferences.contains("ATTACHED_fix")) {
            if (InitApplication.preferences.getBoolean("ATTACHED_fix", false)) {
                isFixed = true;
                // A stored fixed value is matched against the two preset labels; if it matches
                // neither, no checkmark is shown.
                if (textViewUnion.getText().equals(position)) {
                    imageViewUnion.setVisibility(View.VISIBLE);
                } else if (textViewAssociation.getText().equals(position)) {
                    imageViewAssociation.setVisibility(View.VISIBLE);
                }
            } else {
                isFixed = false;
                // A stored custom value is put back into the box, so confirm resends it unless it
                // is edited.
                editText.setText(position);
            }
        }

    }

    public void hideSelectionIcons() {
        imageViewUnion.setVisibility(View.INVISIBLE);
        imageViewAssociation.setVisibility(View.INVISIBLE);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "toastSettingUserWorkOrganization")
    private void toast(String toast) {
        Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates the dialog on first use, reapplies its settings on every call and shows it. Because
     * the dialog is not cancelable, it stays up until it is dismissed.
     */
    private void postDescription(String body) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getText(R.string.message_sending));

        progressDialog.show();

        // The body already has the "desc=value" form and is sent as it is, using
        // InitApplication.formMediaType.
        RequestBody formBody = RequestBody.create(InitApplication.formMediaType, body);

        // Accept-Language is built as on the work screen, for example "en-US".
        Request request = new Request.Builder()
                .url("https://app.profileapp.example/user/description/ATTACHED")
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Authorization", InitApplication.getAuthorizationHeader())
                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .put(formBody)
                .build();
        HttpClientUtil.enqueueRequest(request, new SettingWorkOrganizationSubmitCallback(this));
    }

}
