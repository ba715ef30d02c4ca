/*
 * Runs the second registration screen: it collects school, nickname, role and gender, then uploads
 * the avatar and the profile in a background task. The school field opens ChoiseSchoolActivity and
 * receives the pick in onActivityResult. Pressing enter disables the button and runs RegisterTask.
 * The task shows a progress dialog, uploads the avatar from the host AccountActivity, and posts
 * the profile only if that upload succeeded. It reports 0 for success or 1 for failure to
 * uiHandler, which closes the dialog, then either opens MainActivity and finishes the host or
 * shows a retry toast, and re-enables the button.
 */
package so.isu.douhao.ui.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import so.isu.douhao.R;
import so.isu.douhao.api.ApiWrapper;
import so.isu.douhao.bean.AvatarBean;
import so.isu.douhao.bean.UserInfoWrapperBean;
import so.isu.douhao.ui.TextSwitchView;
import so.isu.douhao.ui.activitys.AccountActivity;
import so.isu.douhao.ui.activitys.ChoiseSchoolActivity;
import so.isu.douhao.ui.activitys.MainActivity;
import so.isu.douhao.ui.flatui.views.FlatButton;
import so.isu.douhao.ui.flatui.views.FlatEditText;
import so.isu.douhao.ui.progressdialog.GGProgressDialog;
import so.isu.douhao.ui.supertoasts.SuperToast;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.MyAsyncTask;
import so.isu.douhao.util.file.FileUploaderHttpHelper;
import so.isu.douhao.util.http.HttpMethod;
import so.isu.douhao.util.http.HttpUtility;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 * Use the {@link RegisterStep2Fragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class RegisterStep2Fragment extends AbsAnimationFragment {
    /**
     * Request code shared by both school-picker launches and matched in onActivityResult.
     */
    public static final int GET_SCHOOLINFO=0;

    private FlatEditText edt_school;
    private FlatButton btn_enter;
    private FlatEditText edt_name;
    private ViewClick buttonClick=new ViewClick();
    private TextSwitchView textSwitch_role;
    private TextSwitchView textSwitch_gender;
    /**
     * Created in RegisterTask.onPreExecute and set back to null by uiHandler once the task reports
     * back.
     */
    private GGProgressDialog ggProgressDialog;

    public static RegisterStep2Fragment newInstance() {
        RegisterStep2Fragment fragment = new RegisterStep2Fragment();
        return fragment;
    }

    public RegisterStep2Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup view= (ViewGroup) inflater.inflate(R.layout.fragment_register_step2, container, false);
        edt_school=(FlatEditText)view.findViewById(R.id.edt_school);
        edt_name=(FlatEditText)view.findViewById(R.id.edt_name);
        btn_enter=(FlatButton)view.findViewById(R.id.btn_enter);
        textSwitch_role=(TextSwitchView)view.findViewById(R.id.sw_school_teacher);
        textSwitch_gender=(TextSwitchView)view.findViewById(R.id.sw_man_woman);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btn_enter.setOnClickListener(buttonClick);
        // Gaining focus and clicking both open the picker, so the field acts like a button; its
        // text is filled in only from the picker's result.
        edt_school.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    startActivityForResult(new Intent(getActivity(), ChoiseSchoolActivity.class), GET_SCHOOLINFO);
                }
            }
        });
        edt_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getActivity(), ChoiseSchoolActivity.class), GET_SCHOOLINFO);
            }
        });
        // Built in onViewCreated, after the activity is attached, since its toast needs
        // getActivity(). It must exist before RegisterTask finishes, because onPostExecute posts
        // to it.
        uiHandler=new Handler(){
            final SuperToast superToast=new SuperToast(getActivity());

            {
                superToast.setAnimations(SuperToast.Animations.FADE);
                superToast.setDuration(2750);
                superToast.setBackground(SuperToast.Background.WHITE);
                superToast.setTextColor(getActivity().getResources().getColor(R.color.isu_all_black));
                superToast.setTextSize(14);
            }
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0://上传成功
                        // If the activity went away during the upload, the dialog reference is
                        // just dropped and no navigation is attempted.
                        if (getActivity() == null) {
                            ggProgressDialog = null;
                            break;
                        }
                        ggProgressDialog.dismiss();
                        ggProgressDialog=null;
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        getActivity().finish();
                        break;
                    case 1://上传失败
                        ggProgressDialog.dismiss();
                        ggProgressDialog=null;
                        superToast.setText("信息上传失败！请重试，亲");
                        superToast.show();
                        break;
                }
                // Runs after both outcomes, so the user can press again to retry after a failure.
                btn_enter.setEnabled(true);
            }
        };
    }
    private Handler uiHandler;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case GET_SCHOOLINFO:
                // no result data when the school picker is cancelled
                if (data != null)
                    edt_school.setText(data.getStringExtra("School"));
                break;
        }
    }

    /**
     * Returns true only when both the avatar upload and the profile post succeed. Any exception
     * from the post or the JSON parse is printed and counts as failure.
     */
    private class  RegisterTask extends MyAsyncTask<Void,Void,Boolean>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ggProgressDialog=GGProgressDialog.createDialog(getActivity());
            ggProgressDialog.setMessage("信息上传中...");
            ggProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            //第一步上传头像

            Uri imageUri=((AccountActivity)getActivity()).getImageURI();
            // Without a picked image the upload is skipped and avatarBean stays null, so the task
            // returns false and no profile is posted.
            AvatarBean avatarBean=imageUri==null?null:ApiWrapper.uploadAvatar(imageUri, new FileUploaderHttpHelper.ProgressListener() {
                @Override
                public void transferred(long l) {

                }

                @Override
                public void waitServerResponse() {

                }

                @Override
                public void completed() {

                }
            });
            if (avatarBean!=null&&avatarBean.isSuccess()){//头像上传成功
                //第二步合并上传信息
                Map<String, String> urlparam = new HashMap<>();//关键信息
                String subImgUrl=avatarBean.getAvatarUrls()[0];
                // Keeps the last path segment, e.g. ".../a/b/x.jpg" gives "x.jpg".
                urlparam.put("img", subImgUrl.substring(subImgUrl.lastIndexOf("/")+1));
                // A role value containing 教师 is sent as t_user, and any other value is sent as
                // s_user.
                urlparam.put("role", textSwitch_role.getCurrentValue().contains("教师")?"t_user":"s_user");
                urlparam.put("gender", textSwitch_gender.getCurrentValue());
                urlparam.put("school", edt_school.getText().toString());
                urlparam.put("nick", edt_name.getText().toString());
                // approveKey and deviceParam are read from the shared account bean in
                // GlobalContext at the moment the task runs.
                urlparam.put("approveKey", GlobalContext.getInstance().getAccountBean().getApproveKey());
                urlparam.put("deviceParam", GlobalContext.getInstance().getAccountBean().getDeviceParam());
                try {
                    String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, "https://www.campus-app.example/user/mobi_edit", urlparam);
                    Gson gson = new Gson();
                    UserInfoWrapperBean bean = gson.fromJson(result, UserInfoWrapperBean.class);
                    // A null parse result, or a reply without success, falls through to the final
                    // return false.
                    if (bean != null && bean.isSuccess()) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Forwards the result as message 0 (success) or 1 (failure), so uiHandler does all the
            // dialog and navigation work.
            if (aBoolean){
                uiHandler.obtainMessage(0).sendToTarget();
            }else{
                uiHandler.obtainMessage(1).sendToTarget();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
    private class ViewClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btn_enter:{//上传个人信息
                    btn_enter.setEnabled(false);
                    // Runs on MyAsyncTask.THREAD_POOL_EXECUTOR. The button stays disabled until
                    // uiHandler handles the task's result.
                    new RegisterTask().executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                }

            }
        }
    }

}
