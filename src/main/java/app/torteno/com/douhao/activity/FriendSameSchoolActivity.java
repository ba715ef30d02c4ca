/*
 * Lists the users found for one school, sorted by pinyin initial, with an A–Z sidebar. initViews
 * wires the views, sets the title from the "schoolName" extra and posts the "schoolId" extra to
 * searchSameSchool. searchSameSchool runs on a background thread and does a blocking search
 * request. It reports each outcome to the Handler as what 200, 201, 400, 401 or 500. A non-empty
 * result is also posted to initData on the main thread, which assigns sort letters, sorts the list
 * and binds the adapter.
 */
package app.torteno.com.douhao.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.adapter.SchoolSearchAdapter;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.pojo.SearchUserSchoolIdPOJO;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.sortlistview.CharacterParser;
import app.torteno.com.douhao.widget.sortlistview.PinyinComparator;
import app.torteno.com.douhao.widget.sortlistview.SideBar;
import app.torteno.com.douhao.widget.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class FriendSameSchoolActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Holds the latest prepared and sorted result; initData replaces it on each delivery.
     */
    List<SearchUserSchoolIdPOJO.PayloadEntity> schoolUsers ;

    Handler handler ;

    private TextView backTextView;
    private ImageView backImageView;
    ListView listView;

//  按字母顺序显示好友姓名
    private SideBar sideBar; //集成A-Z的侧边栏
    private TextView firstLetterView;  //显示侧边栏里的字母

    private TextView titleView;

    TextView subtitleView;

    //列表适配器
    SchoolSearchAdapter adapter;

    private CharacterParser characterParser;   //姓名 --> 拼音
    private PinyinComparator pinyinComparator;

    //加载数据时提示
    ProgressDialog loadingDialog =null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_same_school);

        // The handler is built before initViews, because initViews posts the search event whose
        // outcome ends in handler messages.
        handler = new Handler(new FriendSameSchoolMessageHandler(this));
        initViews();

    }

    @Override
    protected void onPause(){
        super.onPause();
        com.e.a.b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.e.a.b_2.b(this);

        if(DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis){
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token",""), "refreshToken");
        }

    }


    //加载学校用户列表的UI，发起学校用户搜索请求
    private void initViews() {

        // The dialog is created only once, then configured as a spinner that cannot be cancelled,
        // so the back key does not close it while it is shown.
        if(loadingDialog == null){
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getText(R.string.message_searching));

        backTextView = (TextView) findViewById(R.id.textView_back);
        backTextView.setOnClickListener(FriendSameSchoolActivity.this);
        backTextView.setOnTouchListener(this);

        backImageView = (ImageView) findViewById(R.id.imageView_back);
        backImageView.setOnTouchListener(this);
        backImageView.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.textView_title);
        subtitleView = (TextView) findViewById(R.id.textView);

        listView = (ListView) findViewById(R.id.listView);
        //        词条转拼音
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // Unlike the friend request list, the sidebar and the item click listener are wired here,
        // before any data arrives.
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        firstLetterView = (TextView) findViewById(R.id.textView_firstLetter);
        sideBar.setTextView(firstLetterView);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new FriendSameSchoolSideBarListener(this));

        //设置列表项点击事件
        listView.setOnItemClickListener(new FriendSameSchoolItemClickListener(this));
//        请求ListView要显示的数据
        titleView.setText(getIntent().getStringExtra("schoolName"));
        // Posting through EventBus makes searchSameSchool run on a background thread
        // (ThreadMode.ASYNC), so the blocking request does not run on the main thread. A missing
        // "schoolId" extra sends 0.
        EventBus.getDefault().post(getIntent().getIntExtra("schoolId",0) , "searchSameSchoolInFriendSameSchoolActivity");

    }

    //根据学校ID搜索同校用户
    @Subscriber(tag = "searchSameSchoolInFriendSameSchoolActivity" ,mode = ThreadMode.ASYNC)
    private void searchSameSchool(int schoolId){
        // The school id is the search query q, and the Authorization header is fetched from
        // InitApplication each time the request is built.
        com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                .header("Accept", "application/json")
                .header("Authorization", InitApplication.getAuthorizationHeader())
                .url("https://api.service.example/user/search?q=" + schoolId + "&from=b2")
                .build();

        Log.e("进行搜索的网址：", "https://api.service.example/user/search?q=" + schoolId + "&from=b2");
        // executeRequestChecked blocks this thread until a response arrives. Any exception thrown
        // by it, by reading the body or by Gson parsing, ends in the catch, which sends what 500.
        try {
            // 同步执行请求
            com.squareup.okhttp.Response response = HttpClientUtil.executeRequestChecked(request, this);
            // The body is read once, before branching on the status, because the branches below
            // parse this same text and an OkHttp response body can be consumed only once.
            final String returnData = response.body().string();

            if (response.isSuccessful()) {
                Log.e("学校ID搜索结果" , returnData);
                SearchUserSchoolIdPOJO data = InitApplication.gson.fromJson(returnData , SearchUserSchoolIdPOJO.class);
                // A null or empty payload sends what 200 with the no-user hint under "msg". A
                // non-empty payload sends 201 and posts the list to initData.
                if(data.getPayload() == null || data.getPayload().size() == 0){

                    Bundle bundle = new Bundle();
                    bundle.putString("msg", getString(R.string.hint_no_user_in_school));

                    Message msg = new Message();
                    msg.setData(bundle);
                    msg.what = 200 ;

                    handler.sendMessage(msg);
                }else{
                    handler.sendEmptyMessage(201);
                    EventBus.getDefault().post(data.getPayload(), "initUserListInFriendSameSchoolActivity");
                }
            }
            // 服务器响应了，但是请求有问题
            else if(response.code() == 400){
                NullPayloadReturnPOJO error = InitApplication.gson.fromJson(returnData, NullPayloadReturnPOJO.class);

                Bundle bundle = new Bundle();
                bundle.putString("msg", error.getErrorMessage());
                Message msg = new Message();
                msg.setData(bundle);
                msg.what = 400 ;

                handler.sendMessage(msg);
            }else if(response.code() == 401){
                // On 401 the handler is notified first, then InitApplication.redirectToLogin is
                // called with the application context.
                handler.sendEmptyMessage(401);
                InitApplication.redirectToLogin(getApplicationContext());
            }else{
                // Any other status logs the server's error message and sends 500. If that body
                // cannot be parsed, the catch sends 500 instead.
                Log.e("" , InitApplication.gson.fromJson(returnData,NullPayloadReturnPOJO.class).getErrorMessage());
                handler.sendEmptyMessage(500);
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(500);
            e.printStackTrace();
        }

    }


    //    监听点击事件
    @Override
    public void onClick(View v) {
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


    //    监听触摸事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The back views dim together. Any other view gets a grey background while pressed and
        // white after release or cancel. Returning false keeps onClick firing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backTextView.setAlpha(0.5f);
                backImageView.setAlpha(0.5f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backTextView.setAlpha(1f);
                backImageView.setAlpha(1f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        return false;

    }




    //    为学校用户设置排序用的首字母
    private List<SearchUserSchoolIdPOJO.PayloadEntity> prepareList(List<SearchUserSchoolIdPOJO.PayloadEntity> friendList) {

        List<SearchUserSchoolIdPOJO.PayloadEntity> sortList = new ArrayList<>();

        for (int i = 0; i < friendList.size(); i++) {

            SortModel sortItem = new SortModel();
            //        根据姓名获取拼音首字母
            String lastName = friendList.get(i).getLastName();
            String firstName = friendList.get(i).getFirstName();
            // A null name part counts as empty, so a user with only a first name sorts by that
            // name. The combined name is written back onto the same entity.
            friendList.get(i).setName((lastName == null ? "" : lastName) + (firstName == null ? "" : firstName));
            String pinyin = characterParser.getSelling(friendList.get(i).getName());
            // An empty pinyin, for example when both name parts are null, maps straight to "#", so
            // substring(0, 1) never runs on an empty string. Otherwise the first character is
            // uppercased, and anything outside A–Z also becomes "#".
            pinyin = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (pinyin.matches("[A-Z]")) {
                friendList.get(i).setSortLetters(pinyin.toUpperCase());
            } else {
                friendList.get(i).setSortLetters("#");
            }
            // Every entity is kept, because this method does no filtering; sortList holds the same
            // objects as the input, in the same count.
            sortList.add(friendList.get(i));

        }

        return sortList;

    }


    //    初始化ListView的数据
    @Subscriber(tag = "initUserListInFriendSameSchoolActivity" , mode = ThreadMode.MAIN)
    private void initData(List<SearchUserSchoolIdPOJO.PayloadEntity> listData) {

        //为搜索到的用户设置排序用的首字母
        schoolUsers = prepareList(listData);

        //再根据a-z进行排序源数据
        Collections.sort(schoolUsers, pinyinComparator);

        // The first delivery creates and attaches the adapter; later deliveries pass the new list
        // to setItems instead of building another adapter.
        if(adapter == null){
            adapter = new SchoolSearchAdapter(getApplicationContext(), schoolUsers);
            listView.setAdapter(adapter);
        } else{
            adapter.setItems(schoolUsers);
        }

    }


}
