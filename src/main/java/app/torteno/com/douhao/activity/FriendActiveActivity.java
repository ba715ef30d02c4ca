/*
 * Shows one user's activity feed. The title comes from the "name" extra, and a TabFragment made
 * for the "userId" extra replaces the contents of R.id.linearLayout. The back text and back image
 * both close the screen, and touching either one dims both together. On resume, a refresh token is
 * posted when the last refresh is older than the configured interval.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.fragment.TabFragment;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.InitApplication;

import org.simple.eventbus.EventBus;

public class FriendActiveActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    TextView titleText;
    TextView backText;
    ImageView backImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_active);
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
        // The time since InitApplication.lastRefreshTime is compared with
        // tokenRefreshIntervalMillis. If it is longer, the stored refresh token is posted under
        // the refreshToken tag, or an empty string when none is saved.
        if (DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis) {
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.textView_title);
        backText = (TextView) findViewById(R.id.textView_back);
        backText.setOnClickListener(this);
        backText.setOnTouchListener(this);
        backImage = (ImageView) findViewById(R.id.imageView_back);
        backImage.setOnTouchListener(this);
        backImage.setOnClickListener(this);
        // The title and the user id both come from the launching Intent's extras; the id goes to
        // newInstanceForUser together with the fixed value 5.
        titleText.setText(getIntent().getStringExtra("name"));

        //获取该用户的动态
        String userId = getIntent().getStringExtra("userId");
        Log.e("UseriD", userId);
        TabFragment friendActive = TabFragment.newInstanceForUser(5, userId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in R.id.linearLayout before adding this one.
        fragmentTransaction.replace(R.id.linearLayout, friendActive);
        fragmentTransaction.commit();
    }

    /*
        View.OnClickListener
        */
    @Override
    public void onClick(View v) {
        // Both back controls just finish the activity.
        switch (v.getId()) {
            case R.id.imageView_back:
                this.finish();
                break;
            case R.id.textView_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {  //当按下时
            // Either back control dims both to half opacity, so they act as one button; any other
            // view with this listener gets a grey background instead.
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backText.setAlpha((float) 0.5);
                backImage.setAlpha((float) 0.5);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
            }
        }
        // Release and cancel both restore the look, so a press dragged off the view does not stay
        // dimmed.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {  //当被释放或者取消时
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backText.setAlpha(1);
                backImage.setAlpha(1);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles it and onClick
        // fires on release.
        return false;
    }
}
