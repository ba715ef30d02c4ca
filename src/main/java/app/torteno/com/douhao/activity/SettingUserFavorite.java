/*
 * Lets the user edit their interest tags for one category, chosen by the intent extra type (1
 * FUNNY, 2 ACTIVITY, 3 LECTURE). onCreate prepares a blocking progress dialog and a main-thread
 * handler, then loadFavorites wires the views and enqueues a request for that category's fixed
 * tags. initFixFavourite, subscribed on the main thread to the initFixFavourite tag, takes the
 * fixed-tag payload, marks the saved tendencies it matches and turns the rest of this category
 * into custom tags, and snapshots them into originalCustomList. When the user leaves or confirms,
 * saveChanges compares customList with that snapshot to fill uploadList, and one UploadTask per
 * entry deletes tags that have an id and adds those that do not. saveChanges depends on
 * initFixFavourite having run first, because the comparison needs the snapshot.
 */
package app.torteno.com.douhao.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.pojo.UserTendencyList;
import app.torteno.com.douhao.pojo.UserTendencyTypePOJO;
import app.torteno.com.douhao.pojo.sub.UserTendencyEntity;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.tool.KeyboardUtil;
import app.torteno.com.douhao.widget.ClearEditText;
import app.torteno.com.douhao.widget.flowlayout.TagAdapter;
import app.torteno.com.douhao.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

//
// 用户信息界面上兴趣和爱好设置页面
//
// 包括三种页面细项（传递参数：type）：
//
//      1- FUNNY
//      2- ACTIVITY
//      3- LECTURE
//
public class SettingUserFavorite extends BaseActivity implements View.OnClickListener,
        View.OnKeyListener, View.OnTouchListener {

    /**
     * View Components 视图组件
     */

    // 输入新增标签栏
    ClearEditText editText;
    // 新增标签按钮 ，返回按钮
    ImageView addIcon, backIcon;
    // 返回按钮 ，右上角确认按钮
    TextView backText, confirmText;
    // 新增确认按钮的背景
    FrameLayout submitBackground;
    // 新增确认按钮
    TextView submitText;
    // 页面标题
    TextView titleText;
    // 滚动控件：输入自定义标签时保证输入栏始终可见
    ScrollView scrollView;
    // 自定义标签的 TagLayout; 固定标签的 TagLayout
    TagFlowLayout customTagLayout, fixedTagLayout;
    // 自定义标签的 TagAdapter; 固定标签的 TagAdapter
    TagAdapter customTagAdapter,fixedTagAdapter;


    int counter = 0;
    // 固定标签选中的列表
    ArrayList<Integer> selectedFixedIndexes;
    // 自定义标签列表 : 最终页面上显示的
    ArrayList<UserTendencyEntity> customList = null;
    // 自定义标签选中列表
    int[] selectedCustomIndexes;
    // 需要上传的列表：有ID的删除，没ID的添加
    public ArrayList<UserTendencyEntity> uploadList;
    // 本地保存的用户标签列表
    List<UserTendencyEntity> savedTendencies = null;
    // 服务器返回的固定标签列表
    List<UserTendencyEntity> fixedList = null;
    // 自定义标签的初始列表：用于和修改后的列表对比
    ArrayList<UserTendencyEntity> originalCustomList = null;
    // 对话框阻塞
    ProgressDialog progressDialog = null;
    // 当前页面的标签种类：FUNNY / ACTIVITY / LECTURE
    String infoType;
    boolean pending = false;
    /**
     * Created in onCreate around SettingUserFavoriteHandler. Upload code running off the main
     * thread sends it what codes 400 (with a "msg" bundle), 401 and 500, so the UI reaction
     * happens on the thread that owns the views.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载页面
        setContentView(R.layout.activity_setting_user_favorite);
        // 根据上个页面传来的int值，判断type是什么
        int type = this.getIntent().getIntExtra("type", 2);

        // The dialog is made non-cancelable so the user cannot dismiss it while uploads are
        // running. Only the last UploadTask's onPostExecute, or the error path in upDateCustom,
        // dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(SettingUserFavorite.this.getText(R.string.message_saving));
        // A Handler built on the main thread uses the main looper, so messages sent from AsyncTask
        // or event-bus worker threads are handled where views may be touched.
        handler = new Handler(new SettingUserFavoriteHandler(this));
        // type comes from the launching intent and defaults to 2 (ACTIVITY) when the extra is
        // absent. loadFavorites maps it to infoType, the title, the hint and the fixed-tag
        // request.
        loadFavorites(type);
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
        // The refresh token is posted on the refreshToken tag only when the time since the last
        // refresh exceeds the interval. For example, with lastRefreshTime 1000, an interval of
        // 600000 and now at 700000, the elapsed 699000 is larger, so it posts. A missing token is
        // posted as an empty string.
        if (DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis) {
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
    }

    /**
     * Must run after setContentView, because it looks up the views of
     * activity_setting_user_favorite. The request it enqueues is built from the type chosen here.
     */
    private void loadFavorites(int type) {

        // 实例化控件
        scrollView =  findViewById(R.id.scrollView);
        try {
            customTagLayout = (TagFlowLayout) findViewById(R.id.flowLayout);
            fixedTagLayout =  findViewById(R.id.flowLayout_fix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editText =  findViewById(R.id.clearEditText);
        addIcon =  findViewById(R.id.imageView_add);
        backText =  findViewById(R.id.textView_back);
        backIcon =  findViewById(R.id.imageView_back);
        confirmText =  findViewById(R.id.textView_confirm);
        titleText =  findViewById(R.id.textView_title);
        submitText =  findViewById(R.id.textView_submit);
        submitBackground =  findViewById(R.id.textView_submit_background);
        // 给控件添加监听事件
        submitText.setOnClickListener(this);
        submitText.setOnTouchListener(this);
        addIcon.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        editText.setOnKeyListener(this);
        editText.setOnClickListener(this);
        backText.setOnClickListener(this);
        backText.setOnTouchListener(this);
        backIcon.setOnClickListener(this);
        backIcon.setOnTouchListener(this);
        scrollView.setOnClickListener(this);
        scrollView.setOnTouchListener(this);
        // 获取固定标签的请求
        com.squareup.okhttp.Request dialogRequest = null;
        Log.w("加载列表", "" + type);
        // 根据传来的type，设置页面title，提示词和从服务器加载固定标签的链接
        switch (type) {
            case 1:
                infoType = "FUNNY";
                titleText.setText(R.string.favorite_funny);
                editText.setHint(R.string.hint_favorite_funny);
                // Accept-Language is built from the device locale as language-country, for example
                // "zh" and "CN" give "zh-CN". Authorization is read at build time from
                // InitApplication.
                dialogRequest = new com.squareup.okhttp.Request.Builder()
                        .url("https://api.example/user/tendency/fix/FUNNY")
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/json")
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .build();
                break;
            case 2:
                infoType = "ACTIVITY";
                titleText.setText(R.string.favorite_activity);
                editText.setHint(R.string.hint_favorite_activity);
                dialogRequest = new com.squareup.okhttp.Request.Builder()
                        .url("https://api.example/user/tendency/fix/ACTIVITY")
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/json")
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .build();
                break;
            case 3:
                infoType = "LECTURE";
                titleText.setText(R.string.favorite_lecture);
                editText.setHint(R.string.hint_favorite_lecture);
                dialogRequest = new com.squareup.okhttp.Request.Builder()
                        .url("https://api.example/user/tendency/fix/LECTURE")
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/json")
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .build();
                break;
            default:
                break;
        }
        // 发起固定标签获取请求

        HttpClientUtil.enqueueRequest(dialogRequest, new SettingUserFavoriteCallback(this));

    }

    @Override
    public void onClick(View v) {
        // Back arrow, back text and the confirm button all go through saveChanges. It either
        // uploads the changed tags or finishes at once when nothing changed.
        switch (v.getId()) {
            case R.id.textView_back:
            case R.id.imageView_back:
            case R.id.textView_confirm:
                saveChanges();
                break;

            case R.id.clearEditText:
                scrollView.fullScroll(View.FOCUS_DOWN);
                break;

            // Opening the input swaps the add icon for the edit field and the submit button. The
            // keyboard is toggled, and the scroll view is scrolled to the bottom so the field
            // stays visible above the keyboard.
            case R.id.imageView_add:
                editText.setVisibility(View.VISIBLE);
                addIcon.setVisibility(View.INVISIBLE);
                submitBackground.setVisibility(View.VISIBLE);
                submitText.setVisibility(View.VISIBLE);
                // 唤出键盘
               InputMethodManager inputMethodManager =
                        (InputMethodManager)editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                scrollView.fullScroll(View.FOCUS_DOWN);
                editText.requestFocus();

                break;
            case R.id.textView_submit:
                // 提交至列表，在前端显示
                submitNewTag();
                break;
        }
    }

    @Override
    // 按下/抬起时切换返回按钮的透明度，以及新增输入栏的显示
    public boolean onTouch(View v, MotionEvent event) {
        // While a back view is pressed, both back views dim to alpha 0.5, and they return to 1 on
        // up or cancel. The submit background is hidden only while submit is pressed. A touch on
        // any other registered view, which here is the scroll view, collapses the input back to
        // the add icon.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.textView_back
                    || v.getId() == R.id.imageView_back) {
                backText.setAlpha(0.5f);
                backIcon.setAlpha(0.5f);
            }else if(v.getId()==R.id.textView_submit){
                submitBackground.setVisibility(View.GONE);
            }else{
                editText.setVisibility(View.INVISIBLE);
                // 恢复栏
                addIcon.setVisibility(View.VISIBLE);
                submitBackground.setVisibility(View.INVISIBLE);
                submitText.setVisibility(View.INVISIBLE);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP|| event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.textView_back
                    || v.getId() == R.id.imageView_back) {
                backText.setAlpha(1f);
                backIcon.setAlpha(1f);
            }else if(v.getId()==R.id.textView_submit){
                submitBackground.setVisibility(View.VISIBLE);
            }else{
                editText.setVisibility(View.INVISIBLE);
                // 恢复栏
                addIcon.setVisibility(View.VISIBLE);
                submitBackground.setVisibility(View.INVISIBLE);
                submitText.setVisibility(View.INVISIBLE);
            }
        }
        // Returning false leaves the touch unconsumed, which is what lets onClick run for the same
        // gesture.
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {               //当回车按下时
        // Only the ACTION_DOWN of Enter submits, so one key press adds a tag once and not twice.
        // Returning false passes the key on to the field's default handling.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            submitNewTag();
        }
        return false;
    }

    /**
     * Reads the field text, trims it, ignores empty input and rejects text of 28 characters or
     * more with a toast. For example, "  run  " becomes "run" and is accepted, while a
     * 28-character tag shows the limit message.
     */
    private void submitNewTag() {
        String newTag = editText.getText().toString().trim();
        // 去除首尾空格
        if (!newTag.equals("")) {
            if(newTag.length()<28){

            boolean hasDesc = false;
            if (customList != null) {
                for (int i = 0; i < customList.size(); i++) {
                    // Duplicates are detected by exact desc within customList, so "Run" and "run"
                    // count as different tags.
                    if (customList.get(i).getDesc().equals(newTag)) {
                        hasDesc = true;
                        break;
                    }
                }
            }
            if (!hasDesc) {
                // New tags carry no id. That absence is what later makes UploadTask send them as
                // additions and not deletions.
                UserTendencyEntity entity = new UserTendencyEntity();
                entity.setDesc(newTag);//内容
                entity.setInfoType(infoType);//类型
                entity.setIsSelect(true);//新加的默认选中
                if (customList == null) {
                    customList = new ArrayList<>();
                }
                customList.add(entity);

                // 更新新增列表，正常显示
                // 在更新列表之前设为选中
                int totalSelected = 0;
                for (UserTendencyEntity userTendency : customList) {
                    if (userTendency.isIsSelect()) {
                        totalSelected++;
                    }
                }
                selectedCustomIndexes = new int[totalSelected];
                int count = 0;
                for (int i = 0; i < customList.size(); i++) {
                    if (customList.get(i).isIsSelect()) {
                        selectedCustomIndexes[count] = i;
                        count++;
                    }
                }
                // The first tag added before any fixed-tag response creates the adapter over
                // customList. Later additions reuse the existing adapter and push the new
                // selection array to it.
                if (customTagAdapter == null) {
                    customTagAdapter = new SettingUserFavoriteTagAdapter(this, customList);
                    customTagLayout.setAdapter(customTagAdapter);

                }else{
                    customTagAdapter.setSelectedList(selectedCustomIndexes);
                }

            }

            // 隐藏键盘，消除栏
                editText.setVisibility(View.INVISIBLE);
                editText.setText("");
                addIcon.setVisibility(View.VISIBLE);
                submitBackground.setVisibility(View.INVISIBLE);
                submitText.setVisibility(View.INVISIBLE);
            KeyboardUtil.hideKeyboard(editText,SettingUserFavorite.this);
           }else {
                Toast.makeText(SettingUserFavorite.this, getString(R.string.limit_favorite_length)+"28"+getString(R.string.limit_text), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 接收服务器传过来的固定共情标签的Json对象
    @Subscriber(mode = ThreadMode.MAIN, tag = "initFixFavourite")
    private void initFixFavourite(UserTendencyTypePOJO userTendencyTypePOJO) {
        // Selected saved tendencies are read from the userTendency preference as JSON. If that
        // preference is empty, savedTendencies stays as it was.
        Log.e("initFixFavourite", "initFixFavourite");
        addIcon.setVisibility(View.VISIBLE);
        String UserTendency = InitApplication.preferences.getString("userTendency", "");
        UserTendencyList userTendencyList = new UserTendencyList();
        if (!UserTendency.equals("")) {
            Log.e("JSON", UserTendency);
            userTendencyList = InitApplication.gson.fromJson(UserTendency, UserTendencyList.class);
            savedTendencies = userTendencyList.getUserTendency();
        }
        if(selectedFixedIndexes==null){
            selectedFixedIndexes = new ArrayList<>();
        }
        if(customList==null){
            customList = new ArrayList<>();
        }
        // The payload is taken only while fixedList is still null, so a later delivery keeps the
        // first list object.
        if (fixedList == null) {
            fixedList = userTendencyTypePOJO.getPayload();
        }
        fixedTagAdapter = new SettingUserFavoriteFixedTagAdapter(this,fixedList);
        fixedTagLayout.setAdapter(fixedTagAdapter);

        // Each saved entity is matched by id against every fixed tag, but only when its infoType
        // equals this page's type. Matches mark the fixed tag selected and record its position,
        // and unmatched entities of this type become custom tags. For example, fixed [A, B, C]
        // with saved B and X of this type give selectedFixedIndexes [1] and customList [X].
        // getId() is dereferenced on each fixed tag, so those are expected to carry ids.
        if (savedTendencies != null) {
            // 本地保存的用户标签列表savedTendencies（有几个就循环几次）
            for (UserTendencyEntity entity1 : savedTendencies) {
                boolean found = false;
                // 遍历返回的固定标签，如果返回的固定标签中有该标签，则在该固定标签中设为true
                int i = 0;
                for (UserTendencyEntity entity2 : fixedList) {
                    // 判断ID一样并且为当前标签设为选中
                    if (entity2.getId().equals(entity1.getId())
                            && entity1.getInfoType().equals(infoType)) {
                        entity2.setIsSelect(true);
                        selectedFixedIndexes.add(i);
                        found = true;
                    }
                    i++;
                }
                // 如果返回的固定标签中未找到该标签，则将其加入到自定义标签列表
                if (!found) {
                    if(entity1.getInfoType().equals(infoType)) {
                        customList.add(entity1);
                    }
                }
            }
        }
        // The adapter takes an int array, so the collected positions are copied over in order.
        int selected[] = new int[selectedFixedIndexes.size()];
        for(int i=0;i<selectedFixedIndexes.size();i++){
            selected[i]=selectedFixedIndexes.get(i);
        }
        fixedTagAdapter.setSelectedList(selected);
        fixedTagAdapter.notifyDataChanged();
        fixedTagLayout.setOnSelectListener(new SettingUserFavoriteSelectListener(this));
        fixedTagLayout.setOnTagClickListener(new SettingUserFavoriteTagClickListener(this));

        // The snapshot copies each field into a new entity, so toggling flags on customList
        // entries later does not change it. It is taken before the select-all loop below, so it
        // keeps the flags the entries arrived with.
        if (originalCustomList == null) {
            originalCustomList = new ArrayList<>();
        }
        // 共情的初始列表=客户端列表
        for (UserTendencyEntity entity : customList) {
            UserTendencyEntity userTendencyEntity = new UserTendencyEntity();
            userTendencyEntity.setDesc(entity.getDesc());
            userTendencyEntity.setIsSelect(entity.isIsSelect());
            userTendencyEntity.setInfoType(entity.getInfoType());
            userTendencyEntity.setId(entity.getId());
            userTendencyEntity.setFix(entity.isFix());
            originalCustomList.add(userTendencyEntity);
        }
        // 自定义标签的适配器
        customTagAdapter = new SettingUserFavoriteCustomTagAdapter(this, customList);
        // 初始的选中选项: 设置全选
        selectedCustomIndexes = new int[customList.size()];
        for (int i = 0; i < customList.size(); i++) {
            selectedCustomIndexes[i] = i;
            customList.get(i).setIsSelect(true);
        }
        // 更新列表，正常显示
        customTagLayout.setAdapter(customTagAdapter);
        customTagAdapter.setSelectedList(selectedCustomIndexes);
        customTagAdapter.notifyDataChanged();
        customTagLayout.setOnTagClickListener(new SettingUserFavoriteTagToggleListener(this));
    }

    // 用户更改标签内容后. 判断标签是否增删,如果存在增删则上传服务器更新
    // 待上传的列表中 有ID 是删除 没ID 是添加
    // 如果待上传类表无内容，则不必上传
    // 上传时显示“保存中”的对话框，全部上传完成后再返回
    private void saveChanges() {
        // The queue is keyed only by presence in uploadList. UploadTask later decides between
        // delete and add from whether the entity has an id.
        if (uploadList == null) {
            uploadList = new ArrayList<>();
        }
        // 对比自定义标签列表与初始列表
        if (customList != null) {
            // A current tag whose desc is in the snapshot is queued only if its isSelect flag
            // changed, using the first desc match. A tag with no snapshot match is queued only if
            // selected. For example, snapshot {run: selected, id 5} and current {run: off, swim:
            // on and new, read: off and new} queue run for deletion and swim for addition, and
            // skip read.
            for (UserTendencyEntity entity1 : customList) {
                boolean hasDesc = false;
                if (originalCustomList != null) {
                    for (UserTendencyEntity entity2 : originalCustomList) {
                        // 如果存在相同的desc，再验证：
                        if(entity1.getDesc().equals(entity2.getDesc())){
                            hasDesc=true;
                            // 验证：是否变化的flags
                            if (entity1.isIsSelect() != entity2.isIsSelect()){
                                Log.e(entity1.getDesc(),""+entity1.isIsSelect());
                                uploadList.add(entity1);
                            }
                            break;
                        }
                    }
                }
                Log.e(entity1.getDesc(),"hasDesc："+hasDesc);
                Log.e(entity1.getDesc(),"isIsSelect："+entity1.isIsSelect());
                    if(!hasDesc&&entity1.isIsSelect()){
                        uploadList.add(entity1);
                    }
            }
            // One UploadTask starts per queued index. AsyncTask.execute runs them one after
            // another on a single background thread on current Android, so the task for the last
            // index finishes last and closes the screen.
            if (uploadList.size() > 0) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                Log.e("", "开始上传");
                for (int i = 0; i < uploadList.size(); i++) {
                    new UploadTask().execute(i);
                }
            } else {
                // Nothing changed, so the reload event is posted with 0 and the page closes
                // without any network call.
                EventBus.getDefault().post(0, "reLoadUserDataInSettingUserActivity");
                SettingUserFavorite.this.finish();
            }
        } else {
           EventBus. getDefault().post(0, "reLoadUserDataInSettingUserActivity");
            SettingUserFavorite.this.finish();
        }
    }

    /**
     * 自定义标签上传至服务器
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "upDateCustomInSettingUserFavorite")
    private void upDateCustom(@SuppressWarnings("unused") int ignored) {
        // Sends every queued change in sequence on the event bus's async thread, in the same way
        // as UploadTask: delete for entries with an id, form PUT for entries without one. Results
        // are reported through handler.
        com.squareup.okhttp.Response response;
        com.squareup.okhttp.Request request;
        com.squareup.okhttp.RequestBody requestBody;
        String string;
        try {
            for (int i = 0; i < uploadList.size(); i++) {
                // 如果已经有ID了：删除
                if (uploadList.get(i).getId() != null) {
                    Log.e("ID",uploadList.get(i).getId());
                    request = new com.squareup.okhttp.Request.Builder()
                            .url("https://api.example/user/tendency/" + uploadList.get(i).getId())
                            .header("Accept", "application/json")
                            .header("Authorization", InitApplication.getAuthorizationHeader())
                            .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                            .delete()
                            .build();
                    // 如果没有Id：添加
                } else {
                    Log.e("getDesc",uploadList.get(i).getDesc());
                    // The body is a form string with desc percent-encoded by Uri.encode. For
                    // example, "hiking & tea" is sent as desc=hiking%20%26%20tea, so an ampersand
                    // cannot split the field.
                    string = "infoType=" + this.infoType + "&desc="
                            + Uri.encode(uploadList.get(i).getDesc());
                    Log.e("SUFavorite", string);
                    requestBody = com.squareup.okhttp.RequestBody.create(InitApplication.formMediaType, string);
                    request = new com.squareup.okhttp.Request.Builder()
                            .url("https://api.example/user/tendency/" + this.infoType)
                            .header("Accept", "application/json")
                            .header("Authorization", InitApplication.getAuthorizationHeader())
                            .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                            .put(requestBody)
                            .build();
                }
                // 发起删除/添加请求
                response = HttpClientUtil.executeRequest(request);
                string = response.body().string();
                if (response.isSuccessful()) {
                    Log.e("CustomTagUploadTask", response.code() + string);
                } else {
                    // A 400 body is parsed for its error message and forwarded in the "msg"
                    // bundle. A 401 notifies the handler and then sends the user to login. Other
                    // failures are only logged here.
                    if (response.code() == 400) {
                    	final NullPayloadReturnPOJO returnPOJO = InitApplication.gson.fromJson(string, NullPayloadReturnPOJO.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", returnPOJO.getErrorMessage());
                        Message message = new Message();
                        message.what = 400;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        if(response.code()==401){
                            handler.sendEmptyMessage(401);
                            InitApplication.redirectToLogin(getApplicationContext());
                        }else{
                        Log.e("SettingUserFavorite", response.code() + string);}
                    }
                }
                if (i == uploadList.size()) {
                	EventBus.getDefault().post(0, "reLoadUserDataInSettingUserActivity");
                    if(progressDialog!=null&&progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    SettingUserFavorite.this.finish();
                }
            }
        } catch (final Exception e) {
            // Any exception dismisses the dialog and reports 500, which ends the loop for the
            // remaining entries.
            if(progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            handler.sendEmptyMessage(500);
            e.printStackTrace();
        }
    }

    /**
     * Handles one uploadList entry per instance. The index is passed to doInBackground and
     * returned unchanged to onPostExecute, which uses it to recognise the last entry.
     */
    private class UploadTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            com.squareup.okhttp.Response response;
            com.squareup.okhttp.Request request;
            com.squareup.okhttp.RequestBody requestBody;
            String string;
            // 如果已经有ID了：删除
            if (SettingUserFavorite.this.uploadList.get(params[0]).getId() != null) {
                Log.e("ID",SettingUserFavorite.this. uploadList.get(params[0]).getId());
                request = new com.squareup.okhttp.Request.Builder()
                        .url("https://api.example/user/tendency/" + SettingUserFavorite.this.uploadList.get(params[0]).getId())
                        .header("Accept", "application/json")
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .delete()
                        .build();
                // 如果没有Id：添加
            } else {
                string = "infoType=" + SettingUserFavorite.this.infoType + "&desc="
                        + Uri.encode(SettingUserFavorite.this.uploadList.get(params[0]).getDesc());
                Log.e("SUFavorite", string);
                requestBody = com.squareup.okhttp.RequestBody.create(InitApplication.formMediaType, string);
                request = new com.squareup.okhttp.Request.Builder()
                        .url("https://api.example/user/tendency/" + SettingUserFavorite.this.infoType)
                        .header("Accept", "application/json")
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .put(requestBody)
                        .build();
            }
            // Every failure is turned into a handler message, and the index is still returned. So
            // the last task's onPostExecute closes the page even after a 400, 401, 500 or
            // exception on some entry.
            try {
                response = HttpClientUtil.executeRequest(request);
                string = response.body().string();
                if (response.isSuccessful()) {
                    Log.e("CustomTagUploadTask", response.code() + string);
                } else {
                    if (response.code() == 400) {
                    	final NullPayloadReturnPOJO returnPOJO = InitApplication.gson.fromJson(string, NullPayloadReturnPOJO.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", returnPOJO.getErrorMessage());
                        Message message = new Message();
                        message.what = 400;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        if(response.code()==401){
                        // On 401, the 401 message is queued before the login redirect starts, so
                        // the handler can react before the page changes.
                        handler.sendEmptyMessage(401);
                        InitApplication.redirectToLogin(getApplicationContext());
                    }else{
                            handler.sendEmptyMessage(500);
                            Log.e("SettingUserFavorite", response.code() + string);
                    }
                }
               }
            } catch (final Exception e) {
                handler.sendEmptyMessage(500);
                e.printStackTrace();
            }
            return params[0];
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(Integer s) {
            Log.e("s=", s+"");
            Log.e("uploadList=", uploadList.size()+"");
            // Only the task whose index is the last one closes the page. With three entries
            // (indexes 0, 1 and 2), index 2 gives 2 + 1 == 3, which dismisses the dialog, posts
            // the reload event with 0 and finishes.
            if(s+1==uploadList.size()){
                progressDialog.dismiss();
                EventBus.getDefault().post(0, "reLoadUserDataInSettingUserActivity");
                SettingUserFavorite.this.finish();
            }
            super.onPostExecute(s);
        }
    }
}
