/*
 * Splash screen that either runs first-start downloads or goes straight on after 500 ms. On a
 * first start, emotions download first and, only on success, the school list follows, each step
 * posted to mDownloadHandler. Every path ends in delayeClose, which schedules mCloseRunnable to
 * open AccountActivity or MainActivity and finish. The first-start flag is cleared only after the
 * school list succeeds. The mDestroyed flag and onDestroy stop late callbacks and pending
 * runnables from touching a destroyed screen.
 */
package so.isu.douhao.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import so.isu.douhao.R;
import so.isu.douhao.util.EmotionDownloadHelper;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.SchoolListDownloadHelper;
import so.isu.douhao.util.file.FileManager;

public class StartActivity extends Activity {

    private TextView init_info_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        init_info_tv = (TextView) findViewById(R.id.init_info_tv);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(GlobalContext.getInstance().getAppConfig().isFirstStartUp()) {
            init_info_tv.setText("初始化中...");
            // Posting rather than calling directly starts the download after onPostCreate returns.
            mDownloadHandler.post(mDownloadEmotionRunnable);
        } else {
            init_info_tv.setText("");
            delayeClose(500);
        }
    }

    Handler mDownloadHandler = new Handler();
    Runnable mDownloadEmotionRunnable = new Runnable() {
        @Override
        public void run() {
            downEmotion();
        }
    };

    Runnable mDownloadSchoolListRunnable = new Runnable() {
        @Override
        public void run() {
            downSchoolList();
        }
    };


    private void downEmotion() {
        init_info_tv.setText("表情列表下载中");
        EmotionDownloadHelper.downloadEmotion(
            FileManager.getEmotionDir(),
            new EmotionDownloadHelper.DownloadEmotionCallback() {
            @Override
            public void onGetEmotionListIsOK(boolean isOk) {
                init_info_tv.setText("表情列表下载完成");
            }

            @Override
            public void onProgressUpdate(int current, int all) {
                init_info_tv.setText("正在下载表情("+current+"/"+all+")");
            }

            @Override
            public void onIsOK(boolean isOK) {
                // Success chains to the school list. Failure closes the screen and leaves the
                // first-start flag set, so the next start downloads again.
                if(mDestroyed) {
                    return;
                }
                if(isOK) {
                    init_info_tv.setText("表情下载完成");
                    mDownloadHandler.post(mDownloadSchoolListRunnable);
                } else {
                    delayeClose(300);
                }
            }
        });
    }

    private void downSchoolList() {
        init_info_tv.setText("学校列表下载中");
        SchoolListDownloadHelper.downloadSchoolList(
            FileManager.getFilePath(),
            new SchoolListDownloadHelper.DownloadSchoolListCallback() {
                // Tracks whether downloading has finished so later progress is labelled as
                // processing.
                boolean flag = false;

                @Override
                public void onProgressUpdate(final int current, final int all) {
                    if(flag) {
                        init_info_tv.setText("学校列表处理中("+current+"/"+all+")");
                    } else {
                        init_info_tv.setText("学校列表下载中("+current+"/"+all+")");
                        // Integer division makes current/all equal 1 once current reaches all, for
                        // example 50/50; before that, say 49/50, it is 0.
                        if(current/all == 1.0f) {
                            flag = true;
                        }
                    }
                }

                @Override
                public void onIsOK(boolean isOK) {
                    // The screen closes either way; the first-start flag is cleared only on success.
                    if(isOK) {
                        GlobalContext.getInstance().getAppConfig().setFirstStartUp(false);
                    }
                    init_info_tv.setText("学校列表处理完成");
                    delayeClose(300);
                }
            }
        );
    }

    Handler mCloseStartHandler = new Handler();
    Runnable mCloseRunnable = new Runnable() {
        @Override
        public void run() {

            // An account that needs login gets fresh device and approve-key values saved before
            // AccountActivity opens; otherwise MainActivity opens directly.
            if(GlobalContext.getInstance().getAccountBean().isNeedToLogin()) {
                GlobalContext.getInstance().getAccountBean().genDeviceParam();
                GlobalContext.getInstance().getAccountBean().genApproveKey();
                GlobalContext.getInstance().updataAccountBean();
                startActivity(new Intent(StartActivity.this,AccountActivity.class));
            } else {
                startActivity(new Intent(StartActivity.this,MainActivity.class));
            }
            finish();
        }
    };

    /**
     * Set in onDestroy and checked before scheduling a close or continuing after the emotion
     * download.
     */
    private boolean mDestroyed;

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        // Clearing both handlers drops any queued download step or close, so neither runs after
        // destruction.
        mDownloadHandler.removeCallbacksAndMessages(null);
        mCloseStartHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void delayeClose(int delayeMillis) {
        if(mDestroyed) {
            return;
        }
        // A pending close is replaced, not duplicated, so only one target activity is started.
        mCloseStartHandler.removeCallbacks(mCloseRunnable);
        mCloseStartHandler.postDelayed(mCloseRunnable, delayeMillis);
    }




}
