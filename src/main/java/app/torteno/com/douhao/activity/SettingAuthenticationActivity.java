/*
 * Shows three image slots and a back text on a settings screen; tapping a slot opens a cancelable
 * action sheet offering a gallery choice or a camera choice. The gallery listener receives the
 * tapped slot's view id, while the camera listener receives only the activity. On resume it asks
 * for a token refresh once the refresh interval has passed.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.UIActionSheet;

import com.facebook.drawee.view.SimpleDraweeView;

import org.simple.eventbus.EventBus;

public class SettingAuthenticationActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {

    SimpleDraweeView backgroundImage;
    SimpleDraweeView picImage;
    SimpleDraweeView picImage2;
    TextView backText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_authentication);

        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.e.a.b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.e.a.b_2.b(this);
        long now = DateUtil.now();
        // Requests a token refresh only when more than tokenRefreshIntervalMillis has passed since
        // the last refresh, posting the cached refresh token on the "refreshToken" tag.
        if(now - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis){
            //如果离上次refresh时间超过刷新间隔，则刷新token
            String cachedRefreshToken = InitApplication.preferences.getString("refresh_token", "");
            EventBus.getDefault().post(cachedRefreshToken,"refreshToken");
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.textView_back:
                finish();
                break;

            case R.id.simpleDraweeView_bk:
                // Each slot passes its own view id, so one picker method serves all three slots.
                showImagePicker(R.id.simpleDraweeView_bk);
                break;

            case R.id.simpleDraweeView_pic:
                showImagePicker(R.id.simpleDraweeView_pic);
                break;

            case R.id.simpleDraweeView_pic2:
                showImagePicker(R.id.simpleDraweeView_pic2);
                break;

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returns false without acting, so a touch is never consumed.
        return false;
    }

    /**
     * 弹出图片选择器，id为当前点击的图片view
     *
     * @param id
     */
    private void showImagePicker(final int id){

        // The sheet closes on the back key or on a touch outside it; its two item labels are fixed
        // strings rather than resources.
        new UIActionSheet(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("照片图库", UIActionSheet.SheetItemColor.Blue, new GallerySheetClickListener(this,id) )
                .addSheetItem("拍照",UIActionSheet.SheetItemColor.Blue, new CameraSheetClickListener(this))
                .show();
    }
    private void initViews(){

        backgroundImage = (SimpleDraweeView) findViewById(R.id.simpleDraweeView_bk);
        backgroundImage.setOnClickListener(this);
        picImage = (SimpleDraweeView) findViewById(R.id.simpleDraweeView_pic);
        picImage.setOnClickListener(this);
        picImage2 = (SimpleDraweeView) findViewById(R.id.simpleDraweeView_pic2);
        picImage2.setOnClickListener(this);
        backText = (TextView) findViewById(R.id.textView_back);
        // Only click listeners are set here, one for each slot and one for the back text.
        backText.setOnClickListener(this);

    }
}
