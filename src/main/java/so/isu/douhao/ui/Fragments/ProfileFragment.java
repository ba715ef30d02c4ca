/*
 * Shows the signed-in user's profile and lets the user replace the avatar. bindViewDate fetches
 * the user's details and fills the views; it runs again after the edit screen returns OK and after
 * an avatar upload succeeds. Tapping the avatar opens a chooser for the camera or the gallery. The
 * picked image is copied into an upload file, cropped square, then sent by AvatarUploadTask, and
 * all of these results return through onActivityResult. mCurrentPhotoPath links starting the
 * camera to reading its result, so it is kept in the saved instance state. The notification
 * callback is added in onResume and removed in onDestroy; it refreshes the unread count and the
 * ripple.
 */
package so.isu.douhao.ui.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import so.isu.cropactivity.Crop;
import so.isu.douhao.R;
import so.isu.douhao.api.ApiWrapper;
import so.isu.douhao.bean.AvatarBean;
import so.isu.douhao.bean.InfoListBean;
import so.isu.douhao.bean.UserInfoBean;
import so.isu.douhao.bean.UserInfoWrapperBean;
import so.isu.douhao.dao.UnreadDao;
import so.isu.douhao.ui.RippleView;
import so.isu.douhao.ui.activitys.EditMyProfileActivity;
import so.isu.douhao.ui.activitys.MainActivity;
import so.isu.douhao.ui.supertoasts.SuperToast;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.MyAsyncTask;
import so.isu.douhao.util.NotificationCenter;
import so.isu.douhao.util.file.FileManager;
import so.isu.douhao.util.file.FileUploaderHttpHelper;
import so.isu.douhao.util.http.HttpMethod;
import so.isu.douhao.util.http.HttpUtility;
import so.isu.douhao.util.imageutil.CompressImage;
import so.isu.douhao.util.imageutil.CompressImageInterface;
import so.isu.douhao.util.imageutil.ImageUtility;

public class ProfileFragment extends Fragment {

    private View mActionBar;
    private LinearLayout gotoMyAction;

    private static final int PAGE_LOGO = 1;
    private static final int PAGE_CHOICEAVATAR = 2;
    private int mCurrentHeadFragmentContainer = PAGE_LOGO;

    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * Request code for the camera capture; its result is read from mCurrentPhotoPath, not from the
     * returned intent.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;

    /**
     * Request code for the edit screen; a RESULT_OK return triggers a fresh profile load.
     */
    static private final int EDIT_INFO = 3;
    private static final int WHERE_HEAD = 2;
    /**
     * Absolute path the camera app is told to write to; it is set before the camera starts and
     * saved in onSaveInstanceState, so it survives the fragment being recreated while the camera
     * is open.
     */
    private String mCurrentPhotoPath;

    /**
     * Position 0 starts a camera capture and position 1 opens the picker through Crop.pickImage
     * with this fragment, so the pick result comes back to this fragment's onActivityResult; any
     * other position does nothing.
     */
    private ChoiceMediaDialogFragment.ItemClickListener itemClickListener=new ChoiceMediaDialogFragment.ItemClickListener() {

        @Override
        public void onItemClick(View clickedView, int position) {
            switch (position){
                case 0:
                    dispatchTakePictureIntent();
                    break;
                case 1:
                    Crop.pickImage(ProfileFragment.this);
                    break;
            }
        }
    };

    /**
     * Field initializers run in textual order, so itemClickListener must stay declared above this
     * line; moving it below would hand the dialog a null listener.
     */
    private ChoiceMediaDialogFragment choiceMediaDialogFragment=ChoiceMediaDialogFragment.newInstance(itemClickListener,false);


    private TextView tv_profile;
    private TextView tv_name;
    private TextView tv_school;
    private TextView tv_grade;
    private TextView tv_age_gender;
    private TextView tv_interest;
    private TextView tv_specialty;
    private ImageView iv_avatar;
    private TextView tv_goodCount;
    private TextView tv_badCount;
    private TextView tv_num_activity;

    private RippleView rippleView;

    /**
     * Reacts to unread changes: it recounts unread items from UnreadDao on a pool thread and
     * writes the number into tv_num_activity on the main thread.
     */
    private NotificationCenter.Callback callback=new NotificationCenter.Callback(){
        @Override
        public void unreadChanged(InfoListBean data) {
            super.unreadChanged(data);
            new MyAsyncTask<Void,Void,Integer>(){

                @Override
                protected Integer doInBackground(Void... params) {
                    return new UnreadDao().getUnreadCount();
                }

                @Override
                protected void onPostExecute(Integer unreadCount) {
                    super.onPostExecute(unreadCount);
                    tv_num_activity.setText(String.valueOf(unreadCount));
                }
            }.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR);
            // The ripple follows the size of the incoming data, not the database count; for
            // example, a data size of 0 stops it even if the count read above is nonzero.
            if(data.getSize()>0) {
                rippleView.animateRipple(0, 0);
            }else {
                rippleView.stopRippple();
            }
        }
    };


    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        return fragment;
    }
    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path so a capture that finishes after recreation can still be
        // read.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        }
        if (getArguments() != null) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The action bar view is only built and kept here; showActionBar attaches it later, when
        // the fragment enters.
        buildActionbar(inflater,container);
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        tv_profile=(TextView)view.findViewById(R.id.tv_profile);
        tv_name = (TextView)view.findViewById(R.id.tv_name);
        tv_school = (TextView)view.findViewById(R.id.tv_school);
        tv_grade = (TextView)view.findViewById(R.id.tv_grade);
        tv_age_gender = (TextView)view.findViewById(R.id.tv_age_gender);
        tv_num_activity = (TextView)view.findViewById(R.id.tv_num_activity);
        tv_interest = (TextView)view.findViewById(R.id.tv_interest);
        tv_specialty = (TextView)view.findViewById(R.id.tv_specialty);
        iv_avatar = (ImageView)view.findViewById(R.id.iv_avatar);
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChoiceMediaDialogFragment();
            }
        });

        gotoMyAction = (LinearLayout)view.findViewById(R.id.gotoMyAction);
        // Assumes the host activity is MainActivity; any other host makes this cast throw.
        gotoMyAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).switchPage(1);
            }
        });

        tv_goodCount = (TextView)view.findViewById(R.id.good_count);
        tv_badCount = (TextView)view.findViewById(R.id.bad_count);
        rippleView=(RippleView)view.findViewById(R.id.rippleView);
        // Both rating icons are forced into their selected state.
        view.findViewById(R.id.btn_good_img).setSelected(true);
        view.findViewById(R.id.btn_bad_img).setSelected(true);

        // Starts the asynchronous load; it must come after every findViewById above, because the
        // callback writes into those fields.
        bindViewDate();

        return view;

    }

    /**
     * Fills the views only when the response is non-null and reports success; otherwise the views
     * keep their previous text. The unread count is loaded on its own background task alongside
     * the profile fields.
     */
    public void bindViewDate(){
        ApiWrapper.getMyDetail(new ApiWrapper.OnDataArrive<UserInfoWrapperBean>() {
            @Override
            public void onDataArrive(UserInfoWrapperBean data) {
                if(data!=null&&data.isSuccess()){
                    UserInfoBean userInfo=data.getObj();
                    new MyAsyncTask<Void,Void,Integer>(){

                        @Override
                        protected Integer doInBackground(Void... params) {
                            return new UnreadDao().getUnreadCount();
                        }

                        @Override
                        protected void onPostExecute(Integer unreadCount) {
                            super.onPostExecute(unreadCount);
                            tv_num_activity.setText(String.valueOf(unreadCount));
                        }
                    }.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR);
                    tv_profile.setText(userInfo.getProfile());
                    tv_name.setText(userInfo.getNick());
                    tv_school.setText(userInfo.getSchool());
                    tv_grade.setText(userInfo.getGrade());
                    // Joins age and gender with one space; for example, age 20 gives "20 "
                    // followed by the gender value.
                    tv_age_gender.setText(String.valueOf(userInfo.getAge())+" "+userInfo.getGender());
                    tv_interest.setText(userInfo.getInterest());
                    tv_specialty.setText(userInfo.getSpecialty());
                    tv_goodCount.setText(String.valueOf(userInfo.getGood()));
                    tv_badCount.setText(String.valueOf(userInfo.getBad()));
                    // The avatar is cached in memory and on disk, decoded as RGB_565 to halve its
                    // pixel memory compared with ARGB_8888, and shows the placeholder while it
                    // loads and if the load fails.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .showImageOnFail(R.drawable.placeholder)
                            .showImageOnLoading(R.drawable.placeholder)
                            .build();
                    // The URL is a fixed base path with the user's image file name appended.
                    ImageLoader.getInstance().displayImage("http://www.app-host.example/attached/u_img/" + userInfo.getImg(), iv_avatar,options);
                }
            }
        });
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null leaves the animation choice to the fragment manager; the method serves
        // only as a hook to install the action bar when the fragment enters and is not hidden.
        Animation animator=null;
        if(enter==false){
        }else {
            if(enter&&!isHidden())showActionBar();
        }
        return animator;
    }

    /**
     * Replaces whatever the host's custom action bar holds with this fragment's bar; mActionBar
     * must already be built by onCreateView.
     */
    public void showActionBar(){
        ((MainActivity) getActivity()).getCustomActionBar().removeAllViews();
        ((MainActivity) getActivity()).getCustomActionBar().addView(mActionBar);
    }

    /**
     * Builds this fragment's action bar: the menu button opens the host's sliding menu, and the
     * right button, labelled here, opens the edit screen for a result under EDIT_INFO.
     */
    protected void buildActionbar(LayoutInflater inflater,ViewGroup container){
        mActionBar=inflater.inflate(R.layout.layout_custom_action_bar_leftmenu,container,false);
        mActionBar.findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).getSlidingMenu().showMenu();
            }
        });
        Button btn=((Button)mActionBar.findViewById(R.id.btn_right));
        btn.setText("编辑");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getActivity(),EditMyProfileActivity.class),EDIT_INFO);
            }
        });
        ((TextView)mActionBar.findViewById(R.id.tv_title)).setText("个人中心");
    }



    /**
     * Starts a capture only if some activity can handle the intent; otherwise nothing happens and
     * the stored path is left unchanged.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = FileManager.generateUploadImageFile();
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            if (photoFile!= null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // 9162: image picked, 6709: crop finished
        if (requestCode == 9162 && resultCode == Activity.RESULT_OK) {
            final File file = FileManager.generateUploadImageFile();
            CompressImage.compress(result.getData(), file, new CompressImageInterface() {
                @Override
                public void prepare() {

                }

                @Override
                public void progress(int cur, int max) {

                }

                @Override
                public void complete(boolean isSuccess) {
                    if (isSuccess) {
                        beginCrop(Uri.fromFile(file));
                    }
                }
            });
        } else if(requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            final File file = FileManager.generateUploadImageFile();
            Bitmap bitmap = ImageUtility.readBitmapFromFile(mCurrentPhotoPath, 1270, 1270);
            ImageUtility.saveBitmapToFile(bitmap, file);
            beginCrop(Uri.fromFile(file));
        } else if (requestCode == 6709) {
            handleCrop(resultCode, result);
        } else if (requestCode == EDIT_INFO && resultCode == Activity.RESULT_OK) {
            bindViewDate();
        }
    }

    /**
     * Crops into a new temporary file as a square of at most 256x256; it is started with this
     * fragment so the result returns to this fragment's onActivityResult.
     */
    private void beginCrop(Uri source) {
        Uri outputUri = Uri.fromFile(FileManager.generateTempImageFile());
        new Crop(source).output(outputUri).asSquare().withMaxSize(256,256).start(getActivity(), this);
    }

    /**
     * A result of OK uploads the cropped image and 404 shows Crop's error text for 2000 ms; any
     * other code, such as a cancel, is ignored.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {

            new AvatarUploadTask().execute(Crop.getOutput(result));
        } else if (resultCode == 404) {
            SuperToast.create(getActivity(), Crop.getError(result).getLocalizedMessage(), 2000).show();
        }
    }

    public void showChoiceMediaDialogFragment(){
        choiceMediaDialogFragment.show(getFragmentManager(), "Choice Media Dialog Fragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed only in onDestroy.
        NotificationCenter.getInstance().addCallback(callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ripple so its animation does not outlive the fragment.
        NotificationCenter.getInstance().removeCallback(callback);
        rippleView.stopRippple();
    }

    /**
     * Uploads in two steps: first the image file, then a POST of the returned file name with the
     * account's keys to the profile edit endpoint. It yields true only if both steps succeed. The
     * toast uses getActivity(), so the task must be created while the fragment is attached.
     */
    private class AvatarUploadTask extends MyAsyncTask<Uri, Void, Boolean> {
        /**
         * Initialized before the constructor body runs, so the setup calls below can style it.
         */
        final SuperToast superToast = new SuperToast(getActivity());

        private AvatarUploadTask() {
            superToast.setAnimations(SuperToast.Animations.FADE);
            superToast.setDuration(2750);
            superToast.setBackground(SuperToast.Background.WHITE);
            superToast.setTextColor(getActivity().getResources().getColor(R.color.isu_all_black));
            superToast.setTextSize(14);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            superToast.setText("头像上传中...");
            superToast.show();
        }

        @Override
        protected Boolean doInBackground(Uri... params) {
            AvatarBean avatarBean = ApiWrapper.uploadAvatar(params[0], new FileUploaderHttpHelper.ProgressListener() {
                @Override
                public void transferred(long data) {

                }

                @Override
                public void waitServerResponse() {

                }

                @Override
                public void completed() {

                }
            });
            // A null or unsuccessful upload response skips the second step and the task returns
            // false.
            if(avatarBean!=null) {
                if (avatarBean.isSuccess()) {

                    Map<String, String> urlParam = new HashMap<>();
                    String subImgUrl = avatarBean.getAvatarUrls()[0];
                    // Keeps only the text after the last slash; for example, ".../u_img/abc.jpg"
                    // becomes "abc.jpg", and a URL with no slash gives lastIndexOf -1 plus one,
                    // which is 0, so the whole string is kept.
                    urlParam.put("img", subImgUrl.substring(subImgUrl.lastIndexOf("/") + 1));
                    urlParam.put("approveKey", GlobalContext.getInstance().getAccountBean().getApproveKey());
                    urlParam.put("deviceParam", GlobalContext.getInstance().getAccountBean().getDeviceParam());
                    try{
                        String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, "https://www.app-host.example/user/mobi_edit", urlParam);

                        Gson gson = new Gson();
                        UserInfoWrapperBean bean = gson.fromJson(result, UserInfoWrapperBean.class);
                        // Success needs the parsed JSON to be non-null and report success; any
                        // exception from the request or the parse is printed and the task falls
                        // through to false.
                        if (bean!=null&&bean.isSuccess())
                        return true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }

        /**
         * Reuses the toast from onPreExecute to show the outcome; on success the profile is
         * reloaded so the new avatar is displayed.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if(aBoolean){
                superToast.setText("头像上传成功");
                superToast.show();
                bindViewDate();
            }else{
                superToast.setText("头像上传失败");
                superToast.show();
            }
        }
    }
}
