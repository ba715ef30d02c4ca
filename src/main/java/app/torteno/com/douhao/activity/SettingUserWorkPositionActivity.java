/*
 * Lets the user pick one of four preset positions or type a custom one of at most 10 characters,
 * and sends the choice as a "desc=..." body in a PUT through postPosition. Tapping a row clears
 * the text box, shows only that row's checkmark and keeps its label in originalPosition. Confirm
 * sends the typed text when the box is not empty, and otherwise the tapped preset; with neither,
 * it closes the screen. initViews restores the previous choice from the "POSITION_desc" and
 * "POSITION_fix" preferences, using two parallel lists that pair each preset label with its
 * checkmark. SettingWorkPositionSubmitCallback handles the response.
 */
package app.torteno.com.douhao.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import java.util.ArrayList;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class SettingUserWorkPositionActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    TextView textViewBack;
    ImageView imageViewBack;

    TextView textViewConfirm;

    EditText editText;

    ImageView imageViewMinister;
    ImageView imageViewMember;
    ImageView imageViewProprieter;
    ImageView imageViewStaff;

    TextView textViewMinister;
    TextView textViewMember;
    TextView textViewProprieter;
    TextView textViewStaff;


    RelativeLayout relativeLayoutMinister;
    RelativeLayout relativeLayoutMember;
    RelativeLayout relativeLayoutProprieter;
    RelativeLayout relativeLayoutStaff;

    /**
     * inputPosition is the trimmed box text read on each confirm. presetPosition and savedPosition
     * are set only in initViews, for a restored preset and a restored custom value respectively.
     */
    String inputPosition;
    String presetPosition;
    String selectedPosition;

    /**
     * True when a preset label is sent or restored, false for custom text. It is also false when
     * "POSITION_fix" is absent.
     */
    boolean isFixed;

    /**
     * Parallel lists: index i of positionNames is the label of the row whose checkmark sits at
     * index i of positionIcons. initViews fills both in the order minister, member, proprieter,
     * staff.
     */
    ArrayList<String> positionNames;
    ArrayList<View> positionIcons;


    Handler handler;

    ProgressDialog progressDialog = null;
    /**
     * Label of the last tapped row. It stays null until a row is tapped, even when initViews has
     * restored a preset checkmark.
     */
    String originalPosition = null;


    String savedPosition = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_user_position);
        handler = new Handler(new SettingWorkPositionMessageHandler(this));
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

                // Example: a box holding " Team Lead " trims to "Team Lead" (9 characters) and is
                // sent as "desc=Team%20Lead", since Uri.encode turns a space into %20. An empty
                // box falls back to originalPosition.
                inputPosition = editText.getText().toString().trim();

                if (inputPosition.equals("")) {

                    // With an empty box and no tapped row, confirm closes the screen without a
                    // request. This also happens when initViews restored a preset, because it
                    // leaves originalPosition null.
                    if (originalPosition != null) {
                        isFixed = true;
                        selectedPosition = originalPosition;
                        String body = "desc=" + selectedPosition;
                        postPosition(body);
                    } else {
                        finish();
                    }
                } else {
                    selectedPosition = editText.getText().toString().trim();
                    // Over 10 characters only triggers a toast; nothing is sent and the screen
                    // stays open.
                    if (selectedPosition.length() > 10) {
                        Toast.makeText(getApplicationContext(), getString(R.string.limit_CustomPosition_length) + "10" + getString(R.string.limit_text), Toast.LENGTH_SHORT).show();
                    } else {
                        isFixed = false;
                        String body = "desc=" + Uri.encode(selectedPosition);
                        postPosition(body);
                    }
                }
                break;


            case R.id.relativeLayout_minister:
                // Each row first clears all four checkmarks and the box, so at most one preset
                // shows as selected and the next confirm takes the preset path.
                hideSelectionIcons();
                editText.setText("");
                originalPosition = textViewMinister.getText().toString();
                imageViewMinister.setVisibility(View.VISIBLE);
                break;
            case R.id.relativeLayout_member:
                hideSelectionIcons();
                editText.setText("");
                originalPosition = textViewMember.getText().toString();
                imageViewMember.setVisibility(View.VISIBLE);
                break;
            case R.id.relativeLayout_proprieter:
                hideSelectionIcons();
                editText.setText("");
                originalPosition = textViewProprieter.getText().toString();
                imageViewProprieter.setVisibility(View.VISIBLE);
                break;
            case R.id.relativeLayout_staff:
                hideSelectionIcons();
                editText.setText("");
                originalPosition = textViewStaff.getText().toString();
                imageViewStaff.setVisibility(View.VISIBLE);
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

        // Returning false lets onClick still run for the tap.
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


        relativeLayoutMinister = (RelativeLayout) findViewById(R.id.relativeLayout_minister);
        relativeLayoutMinister.setOnTouchListener(this);
        relativeLayoutMinister.setOnClickListener(this);

        relativeLayoutMember = (RelativeLayout) findViewById(R.id.relativeLayout_member);
        relativeLayoutMember.setOnTouchListener(this);
        relativeLayoutMember.setOnClickListener(this);

        relativeLayoutProprieter = (RelativeLayout) findViewById(R.id.relativeLayout_proprieter);
        relativeLayoutProprieter.setOnTouchListener(this);
        relativeLayoutProprieter.setOnClickListener(this);

        relativeLayoutStaff = (RelativeLayout) findViewById(R.id.relativeLayout_staff);
        relativeLayoutStaff.setOnTouchListener(this);
        relativeLayoutStaff.setOnClickListener(this);

        textViewMinister = (TextView) findViewById(R.id.textView_minister);
        textViewMember = (TextView) findViewById(R.id.textView_member);
        textViewProprieter = (TextView) findViewById(R.id.textView_proprieter);
        textViewStaff = (TextView) findViewById(R.id.textView_staff);


        imageViewMinister = (ImageView) findViewById(R.id.imageView_minister);
        imageViewMember = (ImageView) findViewById(R.id.imageView_member);
        imageViewProprieter = (ImageView) findViewById(R.id.imageView_proprieter);
        imageViewStaff = (ImageView) findViewById(R.id.imageView_staff);

        editText = (EditText) findViewById(R.id.editText);

        hideSelectionIcons();


        // Labels are read from the layout's text views, so a stored value is matched only if it
        // equals the displayed label exactly.
        positionNames = new ArrayList<String>();
        positionIcons = new ArrayList<View>();

        positionNames.add(textViewMinister.getText().toString());
        positionIcons.add(imageViewMinister);

        positionNames.add(textViewMember.getText().toString());
        positionIcons.add(imageViewMember);

        positionNames.add(textViewProprieter.getText().toString());
        positionIcons.add(imageViewProprieter);

        positionNames.add(textViewStaff.getText().toString());
        positionIcons.add(imageViewStaff);

        String position = InitApplication.preferences.getString("POSITION_desc", "");

        // If the key is absent, nothing is restored and isFixed stays false.
        if (InitApplication.preferences.contains("POSITION_fix")) {
            if (InitApplication.preferences.getBoolean("POSITION_fix", false)) {
                // Stops at the first label equal to the stored value. If none matches, no
                // checkmark is shown, yet isFixed is still set to true.
                for (int i = 0; i < positionNames.size(); i++) {
                    if (positionNames.get(i).equals(position)) {
                        presetPosition = position;
                        positionIcons.get(i).setVisibility(View.VISIBLE);
                        break;
                    }
                }
                isFixed = true;
            } else {
                isFixed = false;
                // A custom value is restored into the box, so confirm resends it unless it is
                // changed.
                savedPosition = position;
                editText.setText(savedPosition);
            }
        }
    }

    /**
     * Called from initViews and from every row branch in onClick before one checkmark is shown.
     */
    public void hideSelectionIcons() {
        imageViewMinister.setVisibility(View.INVISIBLE);
        imageViewMember.setVisibility(View.INVISIBLE);
        imageViewProprieter.setVisibility(View.INVISIBLE);
        imageViewStaff.setVisibility(View.INVISIBLE);
    }

    /**
     * Creates the dialog on first use, reapplies its settings and shows it. It then sends the body
     * with a PUT carrying the same headers as the organization screen, and
     * SettingWorkPositionSubmitCallback handles the response.
     */
    private void postPosition(String body) {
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

        Request request = new Request.Builder()
                .url("https://app.profileapp.example/user/description/POSITION")
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Authorization", InitApplication.getAuthorizationHeader())
                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .put(formBody)
                .build();
        HttpClientUtil.enqueueRequest(request, new SettingWorkPositionSubmitCallback(this));
    }

}
