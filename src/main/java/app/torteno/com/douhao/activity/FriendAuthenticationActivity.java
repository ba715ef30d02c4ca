/*
 * Shows the pending friend requests this user has received, sorted by the pinyin initial of each
 * sender's name, with an A–Z sidebar for jumping through the list. onCreate inflates the layout,
 * and initViews wires the back controls and enqueues a request for the first page. initData
 * receives list data posted under the "initAuthList" tag. It filters and labels the entries in
 * prepareList, sorts them, reports an empty or non-empty result to the handler and binds the
 * adapter. The "refreshFriendAuth" event goes back to the first page and requests the list again.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.adapter.FriendAuthAdapter;
import app.torteno.com.douhao.pojo.sort.PayloadEntityInFriendsAuthListPOJO;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.sortlistview.CharacterParser;
import app.torteno.com.douhao.widget.sortlistview.PinyinComparator;
import app.torteno.com.douhao.widget.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FriendAuthenticationActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    ImageView backImageView;
    TextView backTextView;
    ListView listView;

    TextView titleView;

//  按字母顺序显示好友姓名
    private SideBar sideBar; //集成A-Z的侧边栏
    private TextView firstLetterView;  //显示侧边栏里的字母

    List<PayloadEntityInFriendsAuthListPOJO> friendList;  //这是还未sort过的列表
    List<PayloadEntityInFriendsAuthListPOJO> sortedList;  //这是sort过的列表
    FriendAuthAdapter adapter ;
    private CharacterParser characterParser;   //姓名 --> 拼音
    private PinyinComparator pinyinComparator;

      Handler handler ;


    /**
     * page and pageSize are put into the pending-list query string; for example, page 0 with size
     * 20 asks for the first twenty entries, and refreshFriendAuthList resets page to 0.
     */
    int page = 0 ;
    int pageSize = 20 ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friend_authentication);
        initViews();

        // The Handler wraps a FriendAuthHandler that is given this activity; initData sends it
        // what 200, with a "msg" string in the Bundle, or what 201.
        handler = new Handler(new FriendAuthHandler(this));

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
        // Once more than tokenRefreshIntervalMillis has passed since lastRefreshTime, the stored
        // refresh token is posted under "refreshToken"; the token is an empty string when none is
        // saved. This check runs again on every resume.
        if(DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis){
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token",""), "refreshToken");
        }

        EventBus.getDefault().post(0, "checkAuthMessage");

    }


    //    监听点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){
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

        // Both back views dim together while pressed and are restored on release or cancel, so the
        // text and the arrow act as one button. Returning false leaves the event unconsumed, so
        // onClick still fires.
        if (event.getAction() == MotionEvent.ACTION_DOWN && (v.getId() == R.id.textView_back || v.getId()== R.id.imageView_back)) {
            backTextView.setAlpha(0.5f);
            backImageView.setAlpha(0.5f);
        }
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && (v.getId() == R.id.textView_back || v.getId()== R.id.imageView_back)) {
            backTextView.setAlpha(1f);
            backImageView.setAlpha(1f);
        }
        return false;
    }


    //    初始化控件并请求好友认证列表
    private void initViews() {

        titleView = (TextView) findViewById(R.id.textView);

        backTextView = (TextView) findViewById(R.id.textView_back);
        backTextView.setOnClickListener(FriendAuthenticationActivity.this);
        backTextView.setOnTouchListener(this);

        backImageView = (ImageView) findViewById(R.id.imageView_back);
        backImageView.setOnClickListener(this);
        backImageView.setOnTouchListener(this);

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnScrollListener(new FriendRequestScrollListener(this));

        //        词条转拼音
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();



        //      请求待处理的好友认证列表
        friendList = new ArrayList<>();

            // The request is enqueued, so initViews returns before any data arrives;
            // FriendAuthenticationListCallback receives this activity so that it can act on the
            // response.
            com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                    .url("https://api.service.example/friend/pending/?page=" + page + "&size=" + pageSize )
                    .header("Accept", "application/json")
                    .header("Authorization", InitApplication.getAuthorizationHeader())
                    .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                    .build();
        HttpClientUtil.enqueueRequest(request, new FriendAuthenticationListCallback(this));


    }


    //    从服务器重新获取好友认证列表并显示
    @Subscriber(tag = "refreshFriendAuth")
    private void refreshFriendAuthList(int data){

        // Resetting page and clearing friendList make the refresh start again from the first page.
        // This path uses FriendAuthenticationListRetryCallback, not the callback used in
        // initViews.
        page = 0;
        friendList.clear();

        com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                .url("https://api.service.example/friend/pending/?page=" + page + "&size=" + pageSize )
                .header("Accept", "application/json")
                .header("Authorization", InitApplication.getAuthorizationHeader())
                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .build();
        HttpClientUtil.enqueueRequest(request, new FriendAuthenticationListRetryCallback(this));

    }



    //    初始化ListView的数据
    @Subscriber(tag = "initAuthList")
    private void initData(List<PayloadEntityInFriendsAuthListPOJO> listData) {

        //筛选收到的好友认证，并设置排序用的首字母
        sortedList = prepareList(listData);

        // A null sideBar marks the first delivery, so the sidebar, the letter overlay and the item
        // click listener are wired only once. Later refreshes do not attach them again.
        if (sideBar == null) {

            sideBar = (SideBar) findViewById(R.id.sidrbar);
            firstLetterView = (TextView) findViewById(R.id.textView_firstLetter);
            sideBar.setTextView(firstLetterView);

            //设置右侧触摸监听
            sideBar.setOnTouchingLetterChangedListener(new FriendAuthenticationSideBarListener(this));

            //设置列表项点击事件
            listView.setOnItemClickListener(new FriendAuthenticationItemClickListener(this));

        }

        //       根据a-z进行排序源数据
        Collections.sort(sortedList, pinyinComparator);

        // An empty result, for example when every fetched entry was sent by this user, sends what
        // 200 with the no-request hint under "msg"; any other result sends 201.
        if(sortedList.size() == 0){

            Bundle bundle = new Bundle();
            bundle.putString("msg", getString(R.string.hint_no_friend_auth));

            Message msg = new Message();
            msg.setData(bundle);
            msg.what = 200 ;

            handler.sendMessage(msg);

        } else{

            handler.sendEmptyMessage(201);

        }

        // The adapter is created once, from the first sorted list. setFriends runs on every call,
        // including the first, so each delivery replaces the adapter's items.
        if(adapter == null){
            adapter = new FriendAuthAdapter(getApplicationContext(), sortedList);
            listView.setAdapter(adapter);
        }
        adapter.setFriends(sortedList);

    }


    //    筛选收到的好友认证记录，并设置排序用的首字母
    private List<PayloadEntityInFriendsAuthListPOJO> prepareList(List<PayloadEntityInFriendsAuthListPOJO> friendList) {

        List<PayloadEntityInFriendsAuthListPOJO> sortList = new ArrayList<>();

        for (int i = 0; i < friendList.size(); i++) {

            // Only entries whose isIsSend() is false are kept. The kept entries are changed in
            // place, because setName and setSortLetters write onto the original objects.
            if(!friendList.get(i).isIsSend()){
                //        根据姓名获取拼音首字母
                friendList.get(i).setName(friendList.get(i).getUserProfile().getLastName()
                        + friendList.get(i).getUserProfile().getFirstName());
                // The first character of getSelling's result is uppercased and becomes the sort
                // letter if it is A–Z; otherwise the letter is "#". For example, a result starting
                // with "z" gives "Z", and one starting with a digit gives "#".
                String pinyin = characterParser.getSelling(friendList.get(i).getName()).substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (pinyin.matches("[A-Z]")) {
                    friendList.get(i).setSortLetters(pinyin.toUpperCase());
                } else {
                    friendList.get(i).setSortLetters("#");
                }
                sortList.add(friendList.get(i));
            }

        }
        return sortList;

    }

}
