/*
 * Drives a password-reset form. One button asks ApiWrapper for a verification code for the entered
 * phone number, another submits the phone, password, repeated password and code, and a third
 * cancels. A successful code request starts a java.util.Timer whose task posts a tick every second
 * to a main-thread Handler, which counts down in the code button's label and re-enables the button
 * at zero. Views are looked up in onCreateView while the listeners and the Handler are set up in
 * onViewCreated, so clicks and ticks need both to have run. Results go to the host Activity
 * through OnResetPasswordClickListener as the action strings "Cancle" and "OK", and onDestroyView
 * stops the timer and drops pending ticks.
 */
package so.isu.douhao.ui.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Timer;
import java.util.TimerTask;

import so.isu.douhao.R;
import so.isu.douhao.api.ApiWrapper;
import so.isu.douhao.bean.CommonBean;
import so.isu.douhao.ui.flatui.views.FlatButton;
import so.isu.douhao.ui.flatui.views.FlatEditText;
import so.isu.douhao.ui.supertoasts.SuperToast;

/**
 *
 * 重置密码界面
 *
 */

public class ResetPasswordFragment extends Fragment {

    /**
     * Set from the host Activity in onAttach and cleared in onDetach; the click handlers check it
     * for null before reporting an action.
     */
    private OnResetPasswordClickListener mListener;
    private FragmentResetpasswordEvent buttonClick;

    /**
     * Created with the fragment and filled in onCreateView; the click handlers and the countdown
     * Handler reach the views only through it.
     */
    private ViewHolder viewHolder = new ViewHolder();//控件容器

    private static final int SECOND_COUNT_DOWN = 60;//倒计时时间：60s
    /**
     * Message codes for handler: MSG_INIT_COUNTDOWN carries the start value in obj as a boxed
     * Integer, and MSG_DO_COUNTDOWN is one one-second tick.
     */
    private static final int MSG_INIT_COUNTDOWN = 1;//倒计时初始化消息
    private static final int MSG_DO_COUNTDOWN = 2;//倒计时更新消息

    /**
     * A new Timer is made on each successful code request, because a cancelled Timer cannot
     * schedule again; it is cancelled when the count reaches zero and in onDestroyView.
     */
    private Timer timer;//计时器
    /**
     * Created in onViewCreated on the main thread, so its messages are handled there and may
     * change views.
     */
    Handler handler; //处理消息的Handler

    public static ResetPasswordFragment newInstance() {
        ResetPasswordFragment fragment = new ResetPasswordFragment();

        return fragment;
    }
    public ResetPasswordFragment() {
        // Required empty public constructor
    }

    //定时任务，用于实现倒计时功能
    private TimerTask task = createCountdownTask();

    //创建倒计时任务（同一个TimerTask不能被重复调度）
    private TimerTask createCountdownTask() {
        // The task runs on the Timer's own background thread, so instead of touching the button it
        // posts a tick message to handler.
        return new TimerTask() {
            @Override
            public void run() {
                // The field initializer builds a task before onViewCreated assigns handler, so
                // handler can be null here and the tick is then skipped.
                if (handler != null) {
                    //发送消息
                    handler.obtainMessage(MSG_DO_COUNTDOWN).sendToTarget();
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        //初始化控件
        viewHolder.edt_phoneNumber = (FlatEditText) view.findViewById(R.id.edt_phonenumber);
        viewHolder.edt_passwd = (FlatEditText) view.findViewById(R.id.edt_passwd);
        viewHolder.edt_reppasswd = (FlatEditText) view.findViewById(R.id.edt_passwdrepet);
        viewHolder.edt_verifyCode = (FlatEditText) view.findViewById(R.id.edt_verifycode);
        viewHolder.btn_cancle = (FlatButton) view.findViewById(R.id.btn_cancle);
        viewHolder.btn_get_verifycode = (FlatButton) view.findViewById(R.id.btn_get_verifycode);
        viewHolder.btn_OK = (FlatButton) view.findViewById(R.id.btn_ok);
        return  view;
    }

    //为按钮设置监听器
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置监听器
        buttonClick = new FragmentResetpasswordEvent();
        // One listener object serves all three buttons and picks the action by view id in onClick.
        viewHolder.btn_get_verifycode.setOnClickListener(buttonClick);
        viewHolder.btn_cancle.setOnClickListener(buttonClick);
        viewHolder.btn_OK.setOnClickListener(buttonClick);
        //实例化handler
        handler = new Handler(){
            // The countdown value lives in the Handler and is only read or written on the main
            // thread; each MSG_INIT_COUNTDOWN resets it.
            private int countDown = SECOND_COUNT_DOWN;
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_INIT_COUNTDOWN:
                        // Unboxes the Integer sent with the init message, normally
                        // SECOND_COUNT_DOWN.
                        countDown = (int)msg.obj;
                        break;
                    case MSG_DO_COUNTDOWN :
                        // Worked example: after init to 60 the first tick comes at once and shows
                        // (60), the next (59), and so on, so the tick at about 60 s shows (0),
                        // cancels the timer, restores the original label and enables the button;
                        // 61 ticks in all.
                        viewHolder.btn_get_verifycode.setText("重新发送(" + countDown + ")");
                        if (countDown <= 0 ) {
                            timer.cancel();
                            viewHolder.btn_get_verifycode.setEnabled(true);
                            viewHolder.btn_get_verifycode.setText(getString(R.string.btn_send_verifycode));
                        }
                        // Also runs after the zero branch, leaving countDown at -1 until the next
                        // init message.
                        countDown--;
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //停止倒计时
        if (timer != null) {
            // Stops the timer and removes queued ticks so nothing updates the code button after
            // its view is gone.
            timer.cancel();
        }
        if (handler != null) {
            handler.removeMessages(MSG_DO_COUNTDOWN);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host Activity must implement OnResetPasswordClickListener; any other Activity
            // makes attaching fail with a ClassCastException.
            mListener = (OnResetPasswordClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnResetPasswordClickListener {
        /**
         * Receives "Cancle" from the cancel button and "OK" after a successful reset.
         */
        void onResetPasswordClickListener(String action);
    }

    private class ViewHolder{
        FlatEditText edt_phoneNumber;
        FlatEditText edt_passwd;
        FlatEditText edt_reppasswd;
        FlatEditText edt_verifyCode;
        FlatButton btn_get_verifycode;
        FlatButton btn_cancle;
        FlatButton btn_OK;
    }
    //内部Onclick类
    private  class FragmentResetpasswordEvent implements View.OnClickListener{
        final SuperToast superToast = new SuperToast(getActivity());
        /**
         * Constructed in onViewCreated, when getActivity and getResources are available; one toast
         * is configured here and reused by every result, each setting its own text before show.
         */
        private FragmentResetpasswordEvent(){
            //初始化superToast
            superToast.setAnimations(SuperToast.Animations.FADE);
            superToast.setDuration(2750);
            superToast.setBackground(SuperToast.Background.WHITE);
            superToast.setTextColor(getResources().getColor(R.color.isu_all_black));
            superToast.setTextSize(14);
        }
        @Override
        public void onClick(View v) {

            switch (v.getId()){
                //发送验证码
                case R.id.btn_get_verifycode:
                    // Disabled before the request so repeated taps cannot send several requests;
                    // only a failed or null result re-enables it here, while a success leaves it
                    // to the countdown.
                    viewHolder.btn_get_verifycode.setEnabled(false);
                    ApiWrapper.getVerifyCode(viewHolder.edt_phoneNumber.getText().toString(),
                            new ApiWrapper.OnDataArrive<CommonBean>() {
                                @Override
                                public void onDataArrive(CommonBean data) {
                                    // A null result is treated as a network error.
                                    if(data != null) {
                                        if (data.isSuccess()) {
                                            superToast.setText("发送验证码成功");
                                            //发送初始化倒计时消息
                                            handler.obtainMessage(MSG_INIT_COUNTDOWN, SECOND_COUNT_DOWN).sendToTarget();
                                            // The init message queued just above reaches the same
                                            // Handler queue before the first tick, so the count is
                                            // already 60 when the immediate first tick arrives.
                                            timer = new Timer();
                                            // A TimerTask can be scheduled only once, so each
                                            // countdown gets a fresh task along with the fresh
                                            // Timer.
                                            task = createCountdownTask();
                                            timer.schedule(task,0,1000);

                                        } else {
                                            superToast.setText(data.getMsg());
                                            viewHolder.btn_get_verifycode.setEnabled(true);
                                        }
                                        superToast.show();
                                    }else{
                                        superToast.setText("网络错误");
                                        superToast.show();
                                        viewHolder.btn_get_verifycode.setEnabled(true);
                                    }
                                }
                            });
                    break;
                    //取消
                case R.id.btn_cancle:
                    if (mListener != null) {
                        mListener.onResetPasswordClickListener("Cancle");
                    }
                    break;
                    //提交
                case R.id.btn_ok:
                    // Disabled while the reset request is pending and re-enabled after every
                    // result branch below.
                    viewHolder.btn_OK.setEnabled(false);
                    ApiWrapper.forgetPasswd(viewHolder.edt_phoneNumber.getText().toString(),viewHolder.edt_passwd.getText().toString(),
                                            viewHolder.edt_reppasswd.getText().toString(),viewHolder.edt_verifyCode.getText().toString(),
                                            new ApiWrapper.OnDataArrive<CommonBean>(){
                                                @Override
                                                public void onDataArrive(CommonBean data){
                                                    if (data != null){
                                                        if(data.isSuccess()){
                                                            superToast.setText("重置成功");
                                                            //登陆
                                                            if (mListener != null) {
                                                                // Only a successful reset reports "OK" to the host
                                                                // Activity.
                                                                mListener.onResetPasswordClickListener("OK");
                                                            }
                                                        }else
                                                            superToast.setText(data.getMsg());
                                                        // Runs on success and on failure, since the else
                                                        // above covers only the single setText line.
                                                        superToast.show();
                                                    }else
                                                    {
                                                        superToast.setText("网络错误");
                                                        superToast.show();
                                                    }
                                                    viewHolder.btn_OK.setEnabled(true);
                                                }
                    });
                    break;
            }
        }
    }
}
