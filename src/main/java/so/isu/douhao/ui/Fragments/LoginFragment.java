/*
 * Shows the login form and turns a login attempt into either a move to the main screen or a toast.
 * All three buttons share one ButtonClick listener that dispatches on view id. The login button
 * sends the typed user name and password to ApiWrapper.userLogin. On success the global account
 * bean is marked valid and given the returned id, updataAccountBean is called, then MainActivity
 * is started and the host finishes. The host activity must implement
 * LoginFragmentCallbackInterface; onAttach enforces this, the back button uses it to return to
 * register step one, and onDetach clears it.
 */
package so.isu.douhao.ui.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import so.isu.douhao.R;
import so.isu.douhao.api.ApiWrapper;
import so.isu.douhao.bean.UserLoginBean;
import so.isu.douhao.ui.activitys.MainActivity;
import so.isu.douhao.ui.activitys.ResetPasswordActivity;
import so.isu.douhao.ui.flatui.views.FlatButton;
import so.isu.douhao.ui.flatui.views.FlatEditText;
import so.isu.douhao.ui.supertoasts.SuperToast;
import so.isu.douhao.util.GlobalContext;

/**
 * 登录对话框
 */
public class LoginFragment extends AbsAnimationFragment {

    /**
     * Set to the host activity in onAttach and cleared in onDetach, so the back button checks it
     * for null before calling it.
     */
    private LoginFragmentCallbackInterface mListener;

    /**
     * The one listener shared by all three buttons; onClick tells them apart by view id.
     */
    private ButtonClick buttonClick;
    private FlatButton btn_login;//登录
    private FlatButton btn_back;//返回注册第一步
    private FlatButton btn_forgetPasswd;//重置密码

    private FlatEditText edt_username;//用户名
    private FlatEditText edt_passwd;//密码

    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment LoginFragment.
     */
    public static LoginFragment newInstance() {
        // No arguments bundle is set, so the fragment needs no state from its creator.
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than as a field initializer because ButtonClick's field and
        // constructor call getActivity() and getResources(), which need the fragment attached to a
        // host.
        buttonClick = new ButtonClick();
        btn_login = (FlatButton) view.findViewById(R.id.btn_login);
        btn_back = (FlatButton) view.findViewById(R.id.btn_back);
        // The forget-password button uses the id btn_get_verifycode, which is the id the click
        // switch matches to open ResetPasswordActivity.
        btn_forgetPasswd = (FlatButton) view.findViewById(R.id.btn_get_verifycode);
        edt_username = (FlatEditText)view.findViewById(R.id.edt_username);
        edt_passwd = (FlatEditText)view.findViewById(R.id.edt_passwd);
        btn_login.setOnClickListener(buttonClick);
        btn_back.setOnClickListener(buttonClick);
        btn_forgetPasswd.setOnClickListener(buttonClick);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast at attach time with a clearer message if the host does not implement the
        // callback interface.
        try {
            mListener = (LoginFragmentCallbackInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement LoginFragmentCallbackInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding a detached activity; the
        // back-button branch then does nothing.
        mListener = null;
    }

    private class ButtonClick implements View.OnClickListener{

        /**
         * A single toast is reused for every message; setText replaces the previous text before
         * each show().
         */
        final SuperToast superToast = new SuperToast(getActivity());

        private ButtonClick(){
            superToast.setAnimations(SuperToast.Animations.FADE);
            superToast.setDuration(2750);
            superToast.setBackground(SuperToast.Background.WHITE);
            superToast.setTextColor(getResources().getColor(R.color.isu_all_black));
            superToast.setTextSize(14);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_login:
                    // Disabled so a second tap cannot send another request while one is pending;
                    // it is enabled again at the end of the callback on every outcome.
                    btn_login.setEnabled(false);
                    String userName = edt_username.getText().toString();
                    String passwd = edt_passwd.getText().toString();
                    ApiWrapper.userLogin(userName, passwd, true, new ApiWrapper.OnDataArrive<UserLoginBean>() {
                        @Override
                        public void onDataArrive(UserLoginBean data) {
                            // A null reply is reported as a network error, while a reply whose
                            // isSuccess() is false shows the server's own message from getMsg().
                            if (data == null) {
                                superToast.setText("登陆失败，网络错误！");
                                superToast.show();
                            } else {
                                if (data.isSuccess()) {
                                    // The valid flag and the returned id are set on the shared
                                    // account bean before updataAccountBean is called, so that
                                    // call sees both values.
                                    GlobalContext.getInstance().getAccountBean().setValid(true);
                                    GlobalContext.getInstance().getAccountBean().setId(data.getObj().getId());
                                    GlobalContext.getInstance().updataAccountBean();
                                    // The reply can arrive after the fragment has left its
                                    // activity; the account state is still updated, but navigation
                                    // is skipped when getActivity() is null.
                                    if (getActivity() != null) {
                                        startActivity(new Intent(getActivity(), MainActivity.class));
                                        getActivity().finish();
                                    }
                                } else {
                                    superToast.setText(data.getMsg());
                                    superToast.show();
                                }
                            }
                            // Reached after every branch, including after finish() on a successful
                            // login.
                            btn_login.setEnabled(true);
                        }
                    });
                    break;
                case R.id.btn_back:
                    if (mListener != null) {
                        mListener.gotoRegisterStep1();
                    }
                    break;
                case R.id.btn_get_verifycode:
                    startActivity(new Intent(getActivity(), ResetPasswordActivity.class));
                    break;
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface LoginFragmentCallbackInterface {
        /**
         * Invoked by the back button so the host can show the first registration step.
         */
        public void gotoRegisterStep1();
    }

}
