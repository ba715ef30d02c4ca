/*
 * Lets the user pick one of eight preset self-descriptions and posts the choice on the EventBus.
 * onCreate loads the eight preset strings and the incoming "desc" extra, then initViews finds the
 * views, wires the touch and click listeners and checks the row whose preset equals that extra.
 * Each row tap moves the single check mark and replaces the current description with that row's
 * text. Confirm posts the description under the "setDescribe" tag and closes; back closes without
 * posting. onTouch gives press feedback and leaves click handling to onClick.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.InitApplication;

import java.util.ArrayList;

import com.analytics.agent.ActivityStatistics;
import org.simple.eventbus.EventBus;

public class SettingUserBasicinfoDescribeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Current choice: starts as the "desc" extra and is replaced by the tapped row's text. It is
     * posted only on confirm, and only when it is neither null nor empty.
     */
    String describe;
    // 控件
    ImageView backIcon;
    TextView backLabel;
    TextView confirmLabel;

    ImageView checkIcon0;
    ImageView checkIcon1;
    ImageView checkIcon2;
    ImageView checkIcon3;
    ImageView checkIcon4;
    ImageView checkIcon5;
    ImageView checkIcon6;
    ImageView checkIcon7;
    /**
     * Check marks in row order 0 to 7. Index i here must match index i in describeValues, because
     * initViews uses the same index for both when it picks the first check to show.
     */
    ArrayList<ImageView> checkIcons;

    RelativeLayout optionRow0;
    RelativeLayout optionRow1;
    RelativeLayout optionRow2;
    RelativeLayout optionRow3;
    RelativeLayout optionRow4;
    RelativeLayout optionRow5;
    RelativeLayout optionRow6;
    RelativeLayout optionRow7;

    /**
     * The eight preset strings in row order. They are read only when the screen opens, to find
     * which row to check; taps read the row's TextView instead.
     */
    ArrayList<String> describeValues;
    TextView optionText0;
    TextView optionText1;
    TextView optionText2;
    TextView optionText3;
    TextView optionText4;
    TextView optionText5;
    TextView optionText6;
    TextView describeText7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_basicinfo_describe);
        // Both lists must exist before initViews runs, because initViews adds to checkIcons and
        // compares against describeValues.
        describeValues = new ArrayList<>();
        checkIcons = new ArrayList<>();
        describeValues.add(getString(R.string.describe_overlord));
        describeValues.add(getString(R.string.describe_underdog));
        describeValues.add(getString(R.string.describe_onee));
        describeValues.add(getString(R.string.describe_loli));
        describeValues.add(getString(R.string.describe_kw1));
        describeValues.add(getString(R.string.describe_ojisan));
        describeValues.add(getString(R.string.describe_lol));
        describeValues.add(getString(R.string.describe_god));
        // Null when the extra is absent. In that case no row starts checked, and confirm closes
        // without posting until a row is tapped.
        describe = getIntent().getStringExtra("desc");
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityStatistics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStatistics.onResume(this);
        // Asks for a token refresh once more time than the interval has passed since the last
        // refresh. For example, with an interval of 60000 ms and 70000 ms elapsed, the post is
        // sent; with 50000 ms elapsed, nothing is sent.
        if (DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis) {
            // Posts the stored refresh token, or an empty string if none is stored, under the
            // "refreshToken" tag. What follows depends on the subscribers to that tag.
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back text and back icon both leave without posting, so a row tapped before going
            // back is not saved.
            case R.id.textView_back: {
                finish();
            }
            break;
            case R.id.imageView_back: {
                finish();
            }
            break;
            case R.id.textView_confirm: {
                // Covers both the missing extra (null) and an empty string. Either way the screen
                // closes and no "setDescribe" event is sent.
                if (describe == null || describe.equals("")) {
                    finish();
                } else {
                    // Posts before finish so that subscribers receive the chosen text under the
                    // "setDescribe" tag.
                    EventBus.getDefault().post(describe, "setDescribe");
                    finish();
                }
            }
            break;
            case R.id.relativeLayout0: {
                // Each row follows the same three steps: clear every check, show its own check,
                // then take the text shown in that row as the new description. This keeps exactly
                // one row checked after any tap.
                hideAllChecks();
                checkIcon0.setVisibility(View.VISIBLE);
                describe = optionText0.getText().toString();
            }
            break;
            case R.id.relativeLayout1: {
                hideAllChecks();
                checkIcon1.setVisibility(View.VISIBLE);
                describe = optionText1.getText().toString();
            }
            break;
            case R.id.relativeLayout2: {
                hideAllChecks();
                checkIcon2.setVisibility(View.VISIBLE);
                describe = optionText2.getText().toString();
            }
            break;
            case R.id.relativeLayout3: {
                hideAllChecks();
                checkIcon3.setVisibility(View.VISIBLE);
                describe = optionText3.getText().toString();
            }
            break;
            case R.id.relativeLayout4: {
                hideAllChecks();
                checkIcon4.setVisibility(View.VISIBLE);
                describe = optionText4.getText().toString();
            }
            break;
            case R.id.relativeLayout5: {
                hideAllChecks();
                checkIcon5.setVisibility(View.VISIBLE);
                describe = optionText5.getText().toString();
            }
            break;
            case R.id.relativeLayout6: {
                hideAllChecks();
                checkIcon6.setVisibility(View.VISIBLE);
                describe = optionText6.getText().toString();
            }
            break;
            case R.id.relativeLayout7: {
                hideAllChecks();
                checkIcon7.setVisibility(View.VISIBLE);
                // Row 7 reads describeText7, the text view found for textView7, in the same way
                // the other rows read optionText0 to optionText6.
                describe = describeText7.getText().toString();
            }
            break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pressing the back label or back icon dims both to half opacity, so the pair looks like
        // one button. Confirm dims only itself, and every other view wired here (the option rows)
        // turns grey.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backLabel.setAlpha(0.5f);
                backIcon.setAlpha(0.5f);
            } else if (v.getId() == R.id.textView_confirm) {
                confirmLabel.setAlpha(0.5f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backLabel.setAlpha(1.0f);
                backIcon.setAlpha(1.0f);
            } else if (v.getId() == R.id.textView_confirm) {
                confirmLabel.setAlpha(1f);
            } else {
                // Up and cancel both restore the look, so a press that slides off the view does
                // not stay dimmed or grey. Rows return to white whatever colour the layout gave
                // them.
                v.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles it and onClick
        // fires after the feedback.
        return false;
    }

    private void initViews() {
        // 导航栏
        backIcon = (ImageView) this.findViewById(R.id.imageView_back);
        backIcon.setOnTouchListener(this);
        backIcon.setOnClickListener(this);
        backLabel = (TextView) this.findViewById(R.id.textView_back);
        backLabel.setOnTouchListener(this);
        backLabel.setOnClickListener(this);
        confirmLabel = (TextView) this.findViewById(R.id.textView_confirm);
        confirmLabel.setOnTouchListener(this);
        confirmLabel.setOnClickListener(this);
        // 描述选项
        optionRow0 = (RelativeLayout) this.findViewById(R.id.relativeLayout0);
        optionRow0.setOnTouchListener(this);
        optionRow0.setOnClickListener(this);
        optionRow1 = (RelativeLayout) this.findViewById(R.id.relativeLayout1);
        optionRow1.setOnTouchListener(this);
        optionRow1.setOnClickListener(this);
        optionRow2 = (RelativeLayout) this.findViewById(R.id.relativeLayout2);
        optionRow2.setOnTouchListener(this);
        optionRow2.setOnClickListener(this);
        optionRow3 = (RelativeLayout) this.findViewById(R.id.relativeLayout3);
        optionRow3.setOnTouchListener(this);
        optionRow3.setOnClickListener(this);
        optionRow4 = (RelativeLayout) this.findViewById(R.id.relativeLayout4);
        optionRow4.setOnTouchListener(this);
        optionRow4.setOnClickListener(this);
        optionRow5 = (RelativeLayout) this.findViewById(R.id.relativeLayout5);
        optionRow5.setOnTouchListener(this);
        optionRow5.setOnClickListener(this);
        optionRow6 = (RelativeLayout) this.findViewById(R.id.relativeLayout6);
        optionRow6.setOnTouchListener(this);
        optionRow6.setOnClickListener(this);
        optionRow7 = (RelativeLayout) this.findViewById(R.id.relativeLayout7);
        optionRow7.setOnTouchListener(this);
        optionRow7.setOnClickListener(this);
        // 对号
        checkIcon1 = (ImageView) this.findViewById(R.id.imageView1);
        checkIcon2 = (ImageView) this.findViewById(R.id.imageView2);
        checkIcon3 = (ImageView) this.findViewById(R.id.imageView3);
        checkIcon4 = (ImageView) this.findViewById(R.id.imageView4);
        checkIcon5 = (ImageView) this.findViewById(R.id.imageView5);
        checkIcon6 = (ImageView) this.findViewById(R.id.imageView6);
        checkIcon7 = (ImageView) this.findViewById(R.id.imageView7);
        checkIcon0 = (ImageView) this.findViewById(R.id.imageView0);
        // The order of these adds fixes the index of each check mark, which must line up with
        // describeValues.
        checkIcons.add(checkIcon0);
        checkIcons.add(checkIcon1);
        checkIcons.add(checkIcon2);
        checkIcons.add(checkIcon3);
        checkIcons.add(checkIcon4);
        checkIcons.add(checkIcon5);
        checkIcons.add(checkIcon6);
        checkIcons.add(checkIcon7);
        optionText1 = (TextView) this.findViewById(R.id.textView1);
        optionText2 = (TextView) this.findViewById(R.id.textView2);
        optionText3 = (TextView) this.findViewById(R.id.textView3);
        optionText4 = (TextView) this.findViewById(R.id.textView4);
        optionText5 = (TextView) this.findViewById(R.id.textView5);
        optionText6 = (TextView) this.findViewById(R.id.textView6);
        describeText7 = (TextView) this.findViewById(R.id.textView7);
        optionText0 = (TextView) this.findViewById(R.id.textView0);

        // 初始化描述
        hideAllChecks();
        for (int i = 0; i < describeValues.size(); i++) {
            // The preset string is the receiver of equals, so a null describe matches nothing. If
            // two presets were equal, both of their rows would be checked.
            if (describeValues.get(i).equals(describe)) {
                checkIcons.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    // 隐藏所有对号
    public void hideAllChecks() {
        // INVISIBLE keeps each check mark's space in the layout, so showing or hiding one does not
        // shift the row contents.
        checkIcon0.setVisibility(View.INVISIBLE);
        checkIcon1.setVisibility(View.INVISIBLE);
        checkIcon2.setVisibility(View.INVISIBLE);
        checkIcon3.setVisibility(View.INVISIBLE);
        checkIcon4.setVisibility(View.INVISIBLE);
        checkIcon5.setVisibility(View.INVISIBLE);
        checkIcon6.setVisibility(View.INVISIBLE);
        checkIcon7.setVisibility(View.INVISIBLE);
    }
}
