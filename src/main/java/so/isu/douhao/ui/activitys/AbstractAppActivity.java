/*
 * Sorts the way an activity is being created into one of three constants, using the saved-state
 * bundle and a per-instance flag. A non-null bundle means fragments are being restored. Without a
 * bundle, the flag separates the first call on this instance from later ones. Every call clears
 * the flag, so only the first call with a null bundle returns FIRST_TIME_START.
 */
package so.isu.douhao.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 程序名：douhao_android<br/>
 * 类名称：AbstractAppActivity<br/>
 * 类描述：处理Activity的3种状态<br/>
 */
public class AbstractAppActivity extends FragmentActivity {

    /** 私有变量，Activity是否为第一次启动 */
    private boolean isFirstTimeStartFlag = true;

    /**
     * 常量声明，由子类继承<br/>
     * FIRST_TIME_START - Activity第一次启动，没有Fragment被恢复 <br/>
     * SCREEN_ROTATE    - 屏幕旋转，Fragment被恢复 <br/>
     * ACTIVITY_DESTROY_AND_CREATE - Activity被销毁后重建，Fragment被恢复<br/>
     */
    protected final int FIRST_TIME_START = 0;
    protected final int SCREEN_ROTATE = 1;
    protected final int ACTIVITY_DESTROY_AND_CREATE = 2;

    /**
     * 判断当前Activity应该处于的状态
     * @param savedInstanceState 是否为进程被杀死回复的状态
     * @return 当前Activity状态
     */

    protected int getCurrentState(Bundle savedInstanceState) {
        int currentState = FIRST_TIME_START;

        // 有保存的状态，说明进程重启，Fragment会被恢复
        if (savedInstanceState != null) {
            this.isFirstTimeStartFlag = false;
            // The flag is cleared here as well, so a later call with a null bundle on this
            // instance reports SCREEN_ROTATE.
            currentState = ACTIVITY_DESTROY_AND_CREATE;
            return currentState;
        }

        // 如果Fragment没有恢复但是Activity被重建，isFirstTimeStartFlag会为false
        if (!this.isFirstTimeStartFlag) {
            // Reached only by a second or later call on the same instance with a null bundle.
            currentState = SCREEN_ROTATE;
        } else { // 如果都为false说明是第一次启动
            this.isFirstTimeStartFlag = false;
            currentState = FIRST_TIME_START;
        }
        return currentState;
    }

}
