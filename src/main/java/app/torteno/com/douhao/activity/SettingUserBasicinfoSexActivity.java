/*
 * Lets the user choose a sex value ("MAN", "WOMAN" or "UNKNOWN") and posts it on the EventBus when
 * leaving. onCreate reads the "sex" extra; initViews wires the listeners, sets the selection to
 * that value and shows its check mark. Row taps move the check and change selectedSex. Back posts
 * under the "setSex" tag only if the selection differs from what was passed in, and there is no
 * separate confirm.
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

import com.analytics.agent.ActivityStatistics;
import org.simple.eventbus.EventBus;

public class SettingUserBasicinfoSexActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {
    // 传进来的性别
    String initialSex;
    // 选择的性别
    String selectedSex;
    // 控件
    ImageView backIcon;
    TextView backLabel;

    ImageView maleCheck;
    ImageView femaleCheck;
    ImageView neuterCheck;

    RelativeLayout maleRow;
    RelativeLayout femaleRow;
    RelativeLayout neuterRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_basicinfo_sex);
        // The "sex" extra must be present: initViews and onClick call equals on this value.
        initialSex = getIntent().getStringExtra("sex");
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
        // Same token refresh check as on the other settings screens: it posts the stored refresh
        // token under "refreshToken" once more than the interval has passed since the last
        // refresh.
        if(DateUtil.now()-InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis){
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token",""),"refreshToken");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textView_back: {
                // Posts only when the selection changed. For example, opened with "MAN": tapping
                // female and going back posts "WOMAN". Tapping female and then male posts nothing,
                // because the selection is "MAN" again.
                if (!initialSex.equals(selectedSex)){
                    EventBus.getDefault().post(selectedSex,"setSex");
                }
                finish();
            }
            break;
            case R.id.imageView_back: {
                if (!initialSex.equals(selectedSex)){
                    EventBus.getDefault().post(selectedSex,"setSex");
                }
                finish();
            }
            break;
            case R.id.relativeLayout_male: {
                // Each row clears all checks, shows its own and stores a fixed code rather than
                // the displayed text, so the posted value is always one of the three codes.
                hideAllChecks();
                maleCheck.setVisibility(View.VISIBLE);
                selectedSex = "MAN";
            }
            break;
            case R.id.relativeLayout_female: {
                hideAllChecks();
                femaleCheck.setVisibility(View.VISIBLE);
                selectedSex = "WOMAN";
            }
            break;
            case R.id.relativeLayout_neuter: {
                hideAllChecks();
                neuterCheck.setVisibility(View.VISIBLE);
                selectedSex = "UNKNOWN";
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The back label and back icon dim together as one button. Any other view with this
        // listener (the three rows) turns grey while pressed and white again on release or cancel.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if((v.getId() == R.id.textView_back || v.getId()==R.id.imageView_back) ){
                backLabel.setAlpha(0.5f);
                backIcon.setAlpha(0.5f);
            }else {
                v.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
            }
        }
        if(event.getAction() == MotionEvent.ACTION_UP||event.getAction() == MotionEvent.ACTION_CANCEL) {
            if((v.getId() == R.id.textView_back || v.getId()==R.id.imageView_back) ){
                backLabel.setAlpha(1f);
                backIcon.setAlpha(1f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        // Returning false lets the view go on handling the touch, so onClick still fires.
        return false;
    }

    private void initViews(){
        // 导航栏
        backIcon = (ImageView)this.findViewById(R.id.imageView_back);
        backIcon.setOnTouchListener(this);
        backIcon.setOnClickListener(this);
        backLabel = (TextView) this.findViewById(R.id.textView_back);
        backLabel.setOnTouchListener(this);
        backLabel.setOnClickListener(this);
        // 性别选项
        maleRow = (RelativeLayout) this.findViewById(R.id.relativeLayout_male);
        maleRow.setOnTouchListener(this);
        maleRow.setOnClickListener(this);
        femaleRow = (RelativeLayout) this.findViewById(R.id.relativeLayout_female);
        femaleRow.setOnTouchListener(this);
        femaleRow.setOnClickListener(this);
        neuterRow = (RelativeLayout) this.findViewById(R.id.relativeLayout_neuter);
        neuterRow.setOnTouchListener(this);
        neuterRow.setOnClickListener(this);
        maleCheck = (ImageView)this.findViewById(R.id.imageView_male);
        femaleCheck = (ImageView)this.findViewById(R.id.imageView_female);
        neuterCheck = (ImageView)this.findViewById(R.id.imageView_neuter);
        // 初始化性别
        hideAllChecks();
        // Starts equal to the incoming value, so going back without tapping a row posts nothing.
        selectedSex = initialSex;
        // An incoming value other than the three codes leaves all checks hidden. The selection
        // keeps that value until a row is tapped.
        if(initialSex.equals("UNKNOWN")){
            neuterCheck.setVisibility(View.VISIBLE);
        } else if(initialSex.equals("MAN")){
            maleCheck.setVisibility(View.VISIBLE);
        } else if (initialSex.equals("WOMAN")) {
            femaleCheck.setVisibility(View.VISIBLE);
        }
    }

    // 隐藏所有对号
    public void hideAllChecks(){
        // INVISIBLE keeps the check marks' layout space, so the rows do not shift when the
        // selection changes.
        maleCheck.setVisibility(View.INVISIBLE);
        femaleCheck.setVisibility(View.INVISIBLE);
        neuterCheck.setVisibility(View.INVISIBLE);
    }
}
