/*
 * Runs the first registration screen: a phone number gets a verification code, then the phone,
 * password and code are sent to create the account. ButtonClick starts the network calls. When a
 * code is sent, it starts a Timer whose CountDownTask posts a tick every second to the main-thread
 * handler, which counts the resend button down from 60 and then re-enables it. A successful
 * registration stores the new id in the shared account bean and asks the host activity, which must
 * implement RegisterStep1CallbackInterface, to move to step 2. The back button asks the host to
 * return to login, and onDestroyView stops the timer and drops queued ticks.
 */
package so.isu.douhao.ui.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.Timer;
import java.util.TimerTask;

import so.isu.douhao.R;
import so.isu.douhao.api.ApiWrapper;
import so.isu.douhao.bean.CommonBean;
import so.isu.douhao.bean.UserLoginBean;
import so.isu.douhao.ui.flatui.views.FlatButton;
import so.isu.douhao.ui.flatui.views.FlatEditText;
import so.isu.douhao.ui.supertoasts.SuperToast;
import so.isu.douhao.util.GlobalContext;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 * Use the {@link RegisterStep1Fragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class RegisterStep1Fragment extends AbsAnimationFragment {
    FlatEditText edt_phoneNumber;
    FlatEditText edt_verifyCode;
    FlatEditText edt_passwd;
    FlatButton btn_get_verifycode;
    FlatButton btn_next;
    FlatButton btn_back;
    ImageButton btn_show_passwd;
    /**
     * Created in onCreateView, after the activity is attached, because its toast is built from
     * getActivity() and getResources().
     */
    ButtonClick buttonClick;
    private static final int MSG_INIT_COUNTDOWN=1;
    private static final int MSG_DO_COUNTDOWN=2;
    /**
     * Seconds shown on the resend button. Starting at 60 produces 61 ticks (60 down to 0), so the
     * button re-enables about 60 seconds after the code is sent.
     */
    private static final int SECOND_COUNT_DOWN=60;
    private RegisterStep1CallbackInterface mListener;
    Handler handler;
    /**
     * Both are replaced on each successful code request and cancelled together when the count
     * reaches zero; onDestroyView also cancels the timer.
     */
    private TimerTask task;
    private Timer timer;



    public static RegisterStep1Fragment newInstance() {
        RegisterStep1Fragment fragment = new RegisterStep1Fragment();
        return fragment;
    }

    public RegisterStep1Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup view= (ViewGroup) inflater.inflate(R.layout.fragment_register_step1, container, false);
        buttonClick=new ButtonClick();
        btn_get_verifycode= (FlatButton) view.findViewById(R.id.btn_get_verifycode);
        btn_next= (FlatButton) view.findViewById(R.id.btn_next);
        btn_back= (FlatButton) view.findViewById(R.id.btn_back);
        btn_show_passwd=(ImageButton)view.findViewById(R.id.btn_show_passwd);
        edt_phoneNumber= (FlatEditText) view.findViewById(R.id.edt_phonenumber);
        edt_passwd= (FlatEditText) view.findViewById(R.id.edt_passwd);
        edt_verifyCode=(FlatEditText)view.findViewById(R.id.edt_verifycode);
        btn_get_verifycode.setOnClickListener(buttonClick);
        btn_next.setOnClickListener(buttonClick);
        btn_back.setOnClickListener(buttonClick);
        btn_show_passwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Masking with 0xff strips the pointer index, so multi-touch variants of down and
                // up still match. The password shows as plain text only while the finger is down.
                // Returning false lets the button keep its normal touch handling.
                switch (motionEvent.getAction()&0xff){
                    case MotionEvent.ACTION_DOWN:
                        edt_passwd.setTransformationMethod(new HideReturnsTransformationMethod());
                        break;
                    case MotionEvent.ACTION_UP:
                        edt_passwd.setTransformationMethod(new PasswordTransformationMethod());
                        break;
                }
                return false;
            }
        });

        // Created without a Looper inside onCreateView, so it handles messages on the main thread;
        // the Timer thread only posts messages to it and never touches views directly.
        handler=new Handler(){
            private int countDown=SECOND_COUNT_DOWN;
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case MSG_INIT_COUNTDOWN:
                        // The init message is queued before the Timer is scheduled, so the count
                        // is reset to 60 before the first tick reads it.
                        countDown=(Integer)msg.obj;
                        break;
                    case MSG_DO_COUNTDOWN:
                        // Trace: the ticks show 60, 59 and so on down to 0. On the tick that shows
                        // 0, the timer stops and the normal label returns; the count then drops to
                        // -1 and no further ticks arrive.
                        btn_get_verifycode.setText("重新发送("+countDown+")");
                        if (countDown<=0){
                            timer.cancel();
                            task.cancel();
                            btn_get_verifycode.setEnabled(true);
                            btn_get_verifycode.setText(R.string.btn_send_verifycode);
                        }
                        countDown--;
                        break;
                }
                super.handleMessage(msg);
            }
        };
        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast throws at attach time, with a message naming the activity, rather than
        // later on a button press.
        try {
            mListener = (RegisterStep1CallbackInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement RegisterStep1CallbackInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that late network callbacks, which check for null, do not call into a
        // detached activity.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer and removing every pending message keeps later ticks from updating
        // the button of the destroyed view.
        if (timer!=null)
            timer.cancel();
        if (handler!=null)
            handler.removeCallbacksAndMessages(null);
    }
    private class CountDownTask extends TimerTask{
        @Override
        public void run() {
            if (handler!=null)
            handler.obtainMessage(MSG_DO_COUNTDOWN).sendToTarget();
        }
    }
    public interface RegisterStep1CallbackInterface {
        public void gotoLogin();
        public void gotoRegisterStep2();
    }
    private class ButtonClick implements View.OnClickListener{
        /**
         * One toast per listener, configured once in the initializer below: fade animation, 2750
         * ms, white background, and black text at size 14. Each result only changes the text
         * before showing it.
         */
        final SuperToast superToast=new SuperToast(getActivity());

        {
            superToast.setAnimations(SuperToast.Animations.FADE);
            superToast.setDuration(2750);
            superToast.setBackground(SuperToast.Background.WHITE);
            superToast.setTextColor(getResources().getColor(R.color.isu_all_black));
            superToast.setTextSize(14);
        }
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btn_get_verifycode:{
                    // Stays disabled for the whole request. It is re-enabled on a failure reply,
                    // on a null reply (network error), or when the countdown ends.
                    btn_get_verifycode.setEnabled(false);
                    ApiWrapper.getVerifyCode(edt_phoneNumber.getText().toString(), new ApiWrapper.OnDataArrive<CommonBean>() {
                        @Override
                        public void onDataArrive(CommonBean response) {

                            if (response!=null){
                                if (response.isSuccess()){//验证码发送成功
                                    superToast.setText("发送验证码成功");
                                    handler.obtainMessage(MSG_INIT_COUNTDOWN,SECOND_COUNT_DOWN).sendToTarget();
                                    timer=new Timer();
                                    task=new CountDownTask();
                                    // The first tick runs immediately (delay 0), then one runs
                                    // every 1000 ms.
                                    timer.schedule(task,0,1000);//1秒执行1次
                                }else{
                                    superToast.setText(response.getMsg());
                                    btn_get_verifycode.setEnabled(true);
                                }
                                superToast.show();
                            }else{
                                superToast.setText("网络错误");
                                superToast.show();
                                btn_get_verifycode.setEnabled(true);
                            }
                        }
                    });
                    break;
                }
                case R.id.btn_next:{
                    // Disabled while the request runs and re-enabled after every outcome, so a
                    // double tap cannot send two registrations at once.
                    btn_next.setEnabled(false);
                    ApiWrapper.registerUser(edt_phoneNumber.getText().toString(),
                            edt_passwd.getText().toString(),
                            edt_verifyCode.getText().toString(),
                            true,
                            new ApiWrapper.OnDataArrive<UserLoginBean>() {
                        @Override
                        public void onDataArrive(UserLoginBean response) {

                            if (response!=null){
                                if (response.isSuccess()){//注册成功
                                    // The account is marked valid, given its id and persisted
                                    // before moving on to step 2.
                                    GlobalContext.getInstance().getAccountBean().setValid(true);
                                    GlobalContext.getInstance().getAccountBean().setId(response.getObj().getId());
                                    GlobalContext.getInstance().updataAccountBean();
                                    superToast.setText("注册成功！");
                                    if (mListener!=null)
                                    mListener.gotoRegisterStep2();
                                }else{
                                    // On failure the user stays on this screen, with the server's
                                    // message shown in the toast.
                                    superToast.setText("注册失败("+response.getMsg()+")");
                                }
                                superToast.show();
                            }else{
                                superToast.setText("网络错误");
                                superToast.show();
                            }
                            btn_next.setEnabled(true);
                        }
                    });
                    break;
                }
                case R.id.btn_back:
                    if (mListener!=null)
                        mListener.gotoLogin();
                    break;
            }
        }
    }
}
