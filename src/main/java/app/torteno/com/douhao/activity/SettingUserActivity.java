/*
 * Shows the signed-in user's profile settings screen, filled from values cached in
 * InitApplication.preferences: name, school, a gender/age/zodiac/description line, introduction,
 * avatar, an education and work summary, and three tag lists. Rows and tags open other screens,
 * and the menu and avatar open action sheets. The avatar path runs gallery or camera, then the
 * system crop (request code 2), then a JPEG in the cache folder, then a multipart upload with a
 * blocking progress dialog. Leaving with back compares the edited introduction with the cached one
 * and either finishes or sends a PUT. Tagged event-bus subscribers redraw from the cache, swap the
 * avatar image, or fetch user detail from the server, and network responses go to separate
 * callback objects.
 */
package app.torteno.com.douhao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.UserTendencyList;
import app.torteno.com.douhao.pojo.body.UpdateUserProfileBodyPOJO;
import app.torteno.com.douhao.pojo.sub.SchoolEntity;
import app.torteno.com.douhao.pojo.sub.UserTendencyEntity;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.CacheUtil;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.UIActionSheet;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Headers;
import com.e.a.b_2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class SettingUserActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {

    ImageView menuButton;
    ImageView backImageView;
    TextView backTextView;

    RelativeLayout basicInfoLayout;
    RelativeLayout workLayout;
    RelativeLayout markUserLayout;

    SimpleDraweeView avatarView;
    TextView userNameView;
    TextView departmentView;
    TextView majorView;
    TextView schoolView;
    TextView infoView;
    TextView schoolExperienceView;
    EditText introduceEdit;

    TextView lectureView;
    TextView activityView;
    TextView funnyView;

    String gender;
    int age;
    String introduce;
    String currentIntroduce;

    String birthdayText;
    String description;

    int term;
    String college;
    String departmentName;
    String attachedDesc;
    String schoolDepartment;
    String positionDesc;

    /**
     * Created in onCreate with UserSettingHandler as its callback; nothing else in this class
     * sends to it.
     */
    Handler handler;

    final String tag = "SettingUserActivity";//TAG

    /**
     * Built and configured in onCreate; later null checks rebuild it with the same spinner,
     * non-cancelable settings before showing it.
     */
    ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user);
        // Built in onCreate, which runs on the main thread, so messages are handled on the main
        // looper.
        this.handler = new Handler(new UserSettingHandler(SettingUserActivity.this));
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(SettingUserActivity.this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getText(R.string.message_saving));
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        b_2.a(this);
        // Keeps the typed text so onResume can put it back into the EditText; the EditText is only
        // ever filled from this field.
        currentIntroduce=introduceEdit.getText().toString().trim();
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.b(this);
        introduceEdit.setText(currentIntroduce);
        // Asks for a token refresh when more than tokenRefreshIntervalMillis has passed since
        // lastRefreshTime, posting the stored refresh token (empty string when none) on the
        // "refreshToken" tag.
        if(DateUtil.now()-InitApplication.lastRefreshTime>InitApplication.tokenRefreshIntervalMillis) {
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token",""),"refreshToken");
        }
    }

    /**初始化组件**/
    private void initViews(){
        //菜单按钮
        menuButton = (ImageView) findViewById(R.id.button_menu);
        // Views that get a touch listener get pressed-state feedback from onTouch; the avatar and
        // the introduction field get none.
        menuButton.setOnClickListener(this);
        menuButton.setOnTouchListener(this);
        //返回
        backImageView=(ImageView)findViewById(R.id.imageView_back);
        backImageView.setOnTouchListener(this);
        backImageView.setOnClickListener(this);
        backTextView=(TextView)findViewById(R.id.textView_back);
        backTextView.setOnTouchListener(this);
        backTextView.setOnClickListener(this);

        //relativelayout
        basicInfoLayout = (RelativeLayout) findViewById(R.id.relativeLayout_user_basicInfo);
        basicInfoLayout.setOnClickListener(this);
        basicInfoLayout.setOnTouchListener(this);
        workLayout = (RelativeLayout) findViewById(R.id.relativeLayout_user_work);
        workLayout.setOnClickListener(this);
        workLayout.setOnTouchListener(this);
        markUserLayout = (RelativeLayout) findViewById(R.id.relativeLayout_mark_user);
        markUserLayout.setOnClickListener(this);
        markUserLayout.setOnTouchListener(this);
        //头像
        avatarView = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        avatarView.setOnClickListener(this);
        //介绍
        introduceEdit=(EditText)findViewById(R.id.editText_introduce);
        //喜欢
        lectureView=(TextView)findViewById(R.id.textView_lecture);
        lectureView.setOnClickListener(this);
        lectureView.setOnTouchListener(this);
        activityView=(TextView)findViewById(R.id.textView_activity);
        activityView.setOnClickListener(this);
        activityView.setOnTouchListener(this);
        funnyView=(TextView)findViewById(R.id.textView_funny);
        funnyView.setOnClickListener(this);
        funnyView.setOnTouchListener(this);
        //工作教育背景
        userNameView = (TextView) findViewById(R.id.textView_userName);
        departmentView = (TextView) findViewById(R.id.textView_department);
        majorView = (TextView) findViewById(R.id.textView_major);
        schoolView = (TextView) findViewById(R.id.textView_school);
        infoView = (TextView) findViewById(R.id.textView_info);
        schoolExperienceView = (TextView) findViewById(R.id.textView_schoolExperience);
        //读取用户基本信息
        getUserInfo(0);
    }

    /**
     * Also runs on the main thread whenever an int is posted with the "updateUserInfo" tag,
     * redrawing all cached fields; the refresh argument is not read.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "updateUserInfo")
    private void getUserInfo(int refresh){
        //名字
        userNameView.setText(InitApplication.preferences.getString("lastName","")+
                InitApplication.preferences.getString("firstName", ""));
        //院系专业
        departmentView.setText(InitApplication.preferences.getString("college",""));
        majorView.setText(InitApplication.preferences.getString("major",""));
        //学校信息
        String schoolJSONString=InitApplication.preferences.getString("school","");
        // An empty cached value means no school; otherwise the JSON is parsed and shown with a
        // leading " - ".
        if(!schoolJSONString.equals("")) {
            SchoolEntity school = InitApplication.gson.fromJson(schoolJSONString, SchoolEntity.class);
            schoolView.setText(" - "+school.getSchoolName());
        }
        else
            schoolView.setText("");
        //性别
        gender=getResources().getString(R.string.gender_man);
        // Any stored value other than the three known ones falls back to the man label set just
        // above.
        if(InitApplication.preferences.getString("gender","").equals("MAN"))
            gender=getResources().getString(R.string.gender_man);
        else if(InitApplication.preferences.getString("gender","").equals("WOMAN"))
            gender=getResources().getString(R.string.gender_woman);
        else if(InitApplication.preferences.getString("gender","").equals("UNKNOWN"))
            gender=getResources().getString(R.string.gender_unknown);
        //岁数
        long nowTime=Calendar.getInstance().getTimeInMillis();
        // A missing birthday defaults to the current time, and equality with nowTime is then used
        // as the "no birthday" marker that skips age and zodiac sign.
        long birthdayInUnix=InitApplication.preferences.getLong("birthday",nowTime);
        Date birthDayDate = new Date(birthdayInUnix);
        age=DateUtil.getAge(birthdayInUnix);
        birthdayText=birthdayInUnix!=nowTime?DateUtil.getZodiacSign(birthDayDate, this):"";
        description=InitApplication.preferences.getString("description","");
        //填充个人信息
        infoView.setText(gender);
        // Pieces are joined with " • ": with a birthday and description the line reads gender •
        // 20岁 • sign • description; with neither it is just the gender.
        if(birthdayInUnix!=nowTime)
            infoView.setText(infoView.getText()+" • "+age+"岁");
        if(!birthdayText.equals(""))
            infoView.setText(infoView.getText()+" • "+birthdayText);
        if(!description.equals(""))
            infoView.setText(infoView.getText()+" • "+description);
        //Introduce
        introduce=InitApplication.preferences.getString("introduce","");
        // Resets the pending text to the stored value; the EditText itself only shows it at the
        // next onResume.
        currentIntroduce=introduce;
        //头像读取
        Uri imageUri = Uri.parse(InitApplication.preferences.getString("avatarUrlMiddle", ""));
        avatarView.setImageURI(imageUri);
        //喜欢
        lectureView.setText("");
        activityView.setText("");
        funnyView.setText("");
        //填充工作教育信息
        updateSchoolInfo();
        //加载用户标签
        loadUserTendency();
    }

    /**事件**/
    @Override
    public void onClick(View v) {
        // Both back controls go through saveIntroduceAndFinish so an edited introduction is sent
        // before leaving.
        switch (v.getId()){
            case R.id.imageView_back:
                saveIntroduceAndFinish();
                break;
            case R.id.textView_back:
                saveIntroduceAndFinish();
                break;
            case R.id.button_menu:
                //菜单按钮
                new UIActionSheet(SettingUserActivity.this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setCancelButtonDisplay(false)
                        .addSheetItem("消息列表", UIActionSheet.SheetItemColor.Blue,
                                new OpenInboxSheetListener(SettingUserActivity.this))
                        .addSheetItem("取消", UIActionSheet.SheetItemColor.Pink,
                                new SettingUserEmptySheetListener(SettingUserActivity.this)).show();
                break;
            case R.id.relativeLayout_mark_user:
                //个性签名
                startActivity(new Intent(SettingUserActivity.this, SettingUserPersonalActivity.class));
                break;
            case R.id.simpleDraweeView:
                //修改头像
                new UIActionSheet(SettingUserActivity.this)
                        .builder()
                        .setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("照片图库", UIActionSheet.SheetItemColor.Blue,
                                new PickImageSheetListener(SettingUserActivity.this))
                        .addSheetItem("拍照", UIActionSheet.SheetItemColor.Blue,
                                new CaptureImageSheetListener(SettingUserActivity.this)).show();
                break;
            case R.id.relativeLayout_user_basicInfo:
                //基本资料
                Intent intent = new Intent(this,SettingUserBasicinfoActivity.class);
                intent.putExtra("","");
                startActivity(intent);
                break;
            case R.id.relativeLayout_user_work:
                //我的工作经历及教育经历
                startActivity(new Intent(SettingUserActivity.this, SettingUserWorkActivity.class));
                break;
            // The three tag views open the same screen and differ only in the "type" extra: 3 for
            // lecture, 2 for activity, 1 for funny.
            case R.id.textView_lecture:
                Intent intentLecture=new Intent(SettingUserActivity.this,SettingUserFavorite.class);
                intentLecture.putExtra("type",3);
                startActivity(intentLecture);
                break;
            case R.id.textView_activity:
                Intent intentActivity=new Intent(SettingUserActivity.this,SettingUserFavorite.class);
                intentActivity.putExtra("type",2);
                startActivity(intentActivity);
                break;
            case R.id.textView_funny:
                Intent intentFunny=new Intent(SettingUserActivity.this,SettingUserFavorite.class);
                intentFunny.putExtra("type",1);
                startActivity(intentFunny);
                break;
        }
    }
    /**修改头像**/
    //该方法处理拍摄照片及选择照片事件
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are 0 for a gallery pick, 1 for a camera capture, and 2 for the crop
        // started by startPhotoZoom. resultCode is read only for the camera capture.
        try {
            switch (requestCode) {
                //图库
                case 0:
                    if (data != null) {
                        startPhotoZoom(data.getData());
                    }
                    break;
                //拍照
                case 1:
                    if (resultCode != RESULT_OK) {
                        break;
                    }
                    // The captured photo is read from the file at CacheUtil.lastPath rather than
                    // from the result intent.
                    File file = new File(CacheUtil.lastPath);
                    startPhotoZoom(Uri.fromFile(file));
                    break;
                //剪切
                case 2:
                    if (data != null) {
                        uploadCroppedAvatar(data);
                    }
                    break;
                default:
                    break;
            }
            // Called after handling; any exception from the branches or from super is logged and
            // swallowed.
            super.onActivityResult(requestCode, resultCode, data);
        }catch (Exception exception){
            Log.e("", "GetErr0R!!!!");
            exception.printStackTrace();
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        try {
            Log.e("startPhotoZoom", "startPhotoZoom:" + uri);
            // Asks the system crop screen for a square (1:1) 350×350 crop, returned as a Bitmap in
            // the result extras under "data"; the result comes back to onActivityResult with
            // request code 2.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 350);
            intent.putExtra("outputY", 350);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 2);
        } catch (Exception exception) {
            // Reached when starting the crop throws, for example when no app handles the crop
            // action.
            Toast.makeText(SettingUserActivity.this,getString(R.string.error_cut_avatar),Toast.LENGTH_SHORT).show();
            exception.printStackTrace();
        }
    }

    /**
     * Writes the cropped Bitmap to cachePath plus the current millisecond count plus ".jpg", then
     * uploads that file as the "file" part of a multipart form. A failed write, or a missing
     * Bitmap (caught as NullPointerException), returns before any dialog or request. The progress
     * dialog is shown here, and the path is handed to AvatarUploadCallback2 together with the
     * response.
     */
    private void uploadCroppedAvatar(Intent data){
        Log.e("Test", "getImageToView:" + data.getExtras().toString());
        Bundle extras = data.getExtras();
        Bitmap image = null;
        if (extras != null) {
            image = (Bitmap) extras.getParcelable("data");
            File photoFile = new File(CacheUtil.cachePath + System.currentTimeMillis() + ".jpg");
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(photoFile));
                try {
                    // JPEG at quality 80; the finally block closes the stream even when compress
                    // or flush throws.
                    image.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
            } catch (FileNotFoundException exception) {
                exception.printStackTrace();
                return;
            } catch (IOException exception) {
                exception.printStackTrace();
                return;
            } catch (NullPointerException exception){
                exception.printStackTrace();
                return;
            }
            final MediaType jpg = MediaType.parse("image/jpg");
            String imagePath=photoFile.getPath();
            Log.e("裁剪的图片路径",imagePath);
            MediaType.parse("image/png; charset=utf-8");
            File imageFile = new File(imagePath);
            RequestBody fileBody = RequestBody.create(jpg, imageFile);

            // The form has a single part, named "file", carrying the JPEG bytes and the file's
            // name.
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=" + imageFile.getName()), fileBody)
                    .build();
            Request avatarRequest = new Request.Builder()
                    .url("https://login.app-server.example/user/uploadAvatarImage")
                    .header("Accept", "application/json")
                    .header("Authorization", InitApplication.getAuthorizationHeader())
                    .post(requestBody)
                    .build();
            if(progressDialog == null) {
                progressDialog = new ProgressDialog(SettingUserActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getText(R.string.message_saving));
            }
            progressDialog.show();
            HttpClientUtil.enqueueHttps(avatarRequest, new AvatarUploadCallback2(SettingUserActivity.this,imagePath));
        }
    }

    /**
     * Replaces the avatar image with the Uri posted on the "setImageInSettingUserActivity" tag.
     */
    @Subscriber(tag = "setImageInSettingUserActivity")
    private void setNewImage(Uri uri){
        avatarView.setImageURI(uri);
    }


    /**
     * Pressed feedback: the back icon and text dim together to 0.5 alpha as one button, the menu
     * button dims itself, and other rows turn grey. All are restored on up or cancel. Returns
     * false so the click listener still fires.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent){
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (view.getId() == R.id.textView_back || view.getId() == R.id.imageView_back ){
                backTextView.setAlpha(0.5f);
                backImageView.setAlpha(0.5f);
            }
            else if(view.getId()==R.id.button_menu){
                view.setAlpha(0.5f);
            }
            else
                view.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
        }
        if(motionEvent.getAction()==MotionEvent.ACTION_UP||motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
            if(view.getId()==R.id.textView_back|| view.getId() == R.id.imageView_back){
                backTextView.setAlpha(1f);
                backImageView.setAlpha(1f);
            }
            else if(view.getId()==R.id.button_menu){
                view.setAlpha(1f);
            }
            else
                view.setBackgroundColor(getResources().getColor(R.color.white));
        }
        return false;
    }

    /**
     * Parses the cached tag list and appends each entry's description plus "/" to the view for its
     * type (ACTIVITY, LECTURE or FUNNY). Null entries and other types are skipped, and nothing
     * happens when the cache is empty.
     */
    private void loadUserTendency(){
        String userTendencyJSONString=InitApplication.preferences.getString("userTendency","");
        UserTendencyList userTendencyList=new UserTendencyList();
        if(!userTendencyJSONString.equals("")){
            Log.e("JSON",userTendencyJSONString);
            userTendencyList=InitApplication.gson.fromJson(userTendencyJSONString,UserTendencyList.class);
            List<UserTendencyEntity> userTendencyEntityList=userTendencyList.getUserTendency();
            if(userTendencyEntityList!=null)
                for(int i=0;i<userTendencyEntityList.size();i++){
                    if(userTendencyEntityList.get(i)==null)
                        continue;
                    if(userTendencyEntityList.get(i).getInfoType().equals("ACTIVITY"))
                        activityView.setText(activityView.getText()+userTendencyEntityList.get(i).getDesc()+"/");
                    else if(userTendencyEntityList.get(i).getInfoType().equals("LECTURE"))
                        lectureView.setText(lectureView.getText()+userTendencyEntityList.get(i).getDesc()+"/");
                    else if(userTendencyEntityList.get(i).getInfoType().equals("FUNNY"))
                        funnyView.setText(funnyView.getText()+userTendencyEntityList.get(i).getDesc()+"/");
                }
            // Drops the trailing slash: two ACTIVITY entries "A" and "B" build "A/B/", which
            // becomes "A/B".
            if(!activityView.getText().equals("")) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(activityView.getText().toString());
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                activityView.setText(stringBuilder.toString());
            }
            if(!lectureView.getText().equals("")) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(lectureView.getText().toString());
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                lectureView.setText(stringBuilder.toString());
            }
            if(!funnyView.getText().equals("")) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(funnyView.getText().toString());
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                funnyView.setText(stringBuilder.toString());
            }
        }
    }

    /**
     * Runs when an int is posted with the "reLoadUserDataInSettingUserActivity" tag; the argument
     * is not read. It sends an authorized GET, and the response goes to UserDetailCallback.
     */
    @Subscriber(tag = "reLoadUserDataInSettingUserActivity")
    private void reLoadUserDataInSettingUserActivity(int refresh){
        //加载网络数据
        String requestURL = "https://login.app-server.example/user/getUserDetail?userId=";
        Request timelineRequest = new Request.Builder()
                .url(requestURL)
                .header("Accept", "application/json")
                .header("Authorization", InitApplication.getAuthorizationHeader())
                .header("Accept-Language", Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry())
                .build();
        HttpClientUtil.enqueueHttps(timelineRequest,
                new UserDetailCallback(SettingUserActivity.this));
    }

    /**教育工作经历部分**/
    private void updateSchoolInfo(){
        term=InitApplication.preferences.getInt("term", 0);
        college=InitApplication.preferences.getString("college","");
        departmentName=InitApplication.preferences.getString("department","");
        attachedDesc=InitApplication.preferences.getString("ATTACHED_desc", "");
        schoolDepartment=InitApplication.preferences.getString("schoolDepartment","");
        positionDesc=InitApplication.preferences.getString("POSITION_desc", "");
        String content = "";
        if(term!=0)
            content=term+getString(R.string.term);
        if(!college.equals(""))
            content+=college;
        if(!departmentName.equals(""))
            content+=departmentName;
        if(!attachedDesc.equals(""))
            content+=attachedDesc;
        if(!(content.equals(""))&&!schoolDepartment.equals(""))
            content+=" • "+schoolDepartment;
        else if(content.equals("")&&!schoolDepartment.equals(""))
            content+=schoolDepartment;
        if(!(content.equals(""))&&!positionDesc.equals(""))
            content+=" • "+positionDesc;
        else if(content.equals("")&&!positionDesc.equals(""))
            content+=positionDesc;
        if(content.equals("")){
            schoolExperienceView.setText(getText(R.string.error_default_content));
        }
        else
            schoolExperienceView.setText(content);
    }

    /**
     * Compares the trimmed text with the cached introduction. If they match, the activity finishes
     * at once. Otherwise it shows the progress dialog and sends a PUT whose JSON body sets only
     * the introduction, with the response going to IntroduceSaveCallback; this branch does not
     * itself finish the activity.
     */
    private void saveIntroduceAndFinish() {
        currentIntroduce=introduceEdit.getText().toString().trim();
        if (currentIntroduce.equals(introduce)) {
            finish();
        } else {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(SettingUserActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getText(R.string.message_saving));
            }
            progressDialog.show();
            UpdateUserProfileBodyPOJO postCommentBody =
                    new UpdateUserProfileBodyPOJO();
            postCommentBody.setIntroduce(introduceEdit.getText().toString().trim());
            String jsonBody = InitApplication.gson.toJson(postCommentBody);
            Log.e("sendJson", jsonBody);
            RequestBody requestBody = RequestBody.create(InitApplication.jsonMediaType, jsonBody);
            Request postRequest = new Request.Builder()
                    .url("https://login.app-server.example/user/updateUserProfile")
                    .header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                    .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                    .header("Authorization", InitApplication.getAuthorizationHeader())
                    .put(requestBody)
                    .build();
            HttpClientUtil.enqueueRequest(postRequest, new IntroduceSaveCallback(SettingUserActivity.this));
        }
    }
}
