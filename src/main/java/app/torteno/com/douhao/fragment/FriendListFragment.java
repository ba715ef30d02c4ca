/*
 * Shows a friend roster plus blocked users in a pull-to-refresh list sorted by pinyin initial,
 * with a letter side bar and three tap targets that open search, add-friend and authentication
 * activities. Data moves over EventBus by tag. A refresh request comes from view creation when
 * logged in, the "logined" event or the swipe gesture. It runs loadList on a background thread,
 * which fetches both lists over HTTP and posts the merged list. initData then assigns sort letters
 * on the main thread, sorts the list and feeds the adapter. Status and errors go to a Handler as
 * codes 200, 201, 400 and 500.
 */
package app.torteno.com.douhao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.FriendAddActivity;
import app.torteno.com.douhao.activity.FriendAuthenticationActivity;
import app.torteno.com.douhao.activity.FriendSearchLocalActivity;
import app.torteno.com.douhao.adapter.FriendListAdapter;
import app.torteno.com.douhao.pojo.FriendsListPOJO;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.pojo.sort.PayloadEntityInFriendListPOJO;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.sortlistview.CharacterParser;
import app.torteno.com.douhao.widget.sortlistview.PinyinComparator;
import app.torteno.com.douhao.widget.sortlistview.SideBar;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class FriendListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, View.OnTouchListener{

    private final String logTag = FriendListFragment.class.getSimpleName();
    /**
     * Built in onCreate; both the background loader and the main-thread code post status messages
     * to it.
     */
    Handler handler;
    ListView friendListView;
    private SideBar sideBar;
    TextView headerText;
    private TextView firstLetterText;
    private RelativeLayout newFriendLayout;
    ImageView searchButton,addFriendButton;

    ImageView newFriendDot;

    private SwipeRefreshLayout refreshLayout;
    private CharacterParser characterParser;
    /**
     * Sorted list last given to the adapter; the same list is stored in
     * InitApplication.friendList.
     */
    List<PayloadEntityInFriendListPOJO> friends;
    private PinyinComparator pinyinComparator;
    FriendListAdapter adapter = null;

    /**
     * Paging values placed in both request URLs; pageIndex is set back to 0 before the block-list
     * request.
     */
    int pageIndex = 0;
    int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sticky registration lets this fragment also receive a matching event that was posted
        // before it registered.
        EventBus.getDefault().registerSticky(this);
        super.onCreate(savedInstanceState);
        handler = new Handler(new FriendListHandlerCallback(FriendListFragment.this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_list, container, false);
        friendListView = (ListView)view.findViewById(R.id.listView);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        headerText = (TextView)view.findViewById(R.id.textView);
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        firstLetterText = (TextView) view.findViewById(R.id.textView_firstLetter);
        sideBar.setTextView(firstLetterText);
        newFriendLayout = (RelativeLayout)view.findViewById(R.id.relativeLayout_newFriend);
        newFriendLayout.setOnClickListener(this);
        // The touch listener only changes the background color and returns false, so the click
        // listener still fires for the same gesture.
        newFriendLayout.setOnTouchListener(this);
        newFriendDot = (ImageView)view.findViewById(R.id.imageView_dot_friend);
        searchButton = (ImageView)view.findViewById(R.id.imageView_search);
        searchButton.setOnClickListener(this);
        addFriendButton = (ImageView)view.findViewById(R.id.imageView_Add_Friend);
        addFriendButton.setOnClickListener(this);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new FriendListSideBarListener(this));
        //listview item点击事件
        friendListView.setOnItemClickListener(new FriendListItemClickListener(this));

        // Only a logged-in user triggers the first load here; otherwise the "logined" event starts
        // it later.
        if(InitApplication.loggedIn){
            EventBus.getDefault().post(0,"friendListRefreash");
        }
        return view;
    }

    /**
     * Runs on the main thread with the list posted by loadList, so it may touch views and the
     * adapter.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "initFriendsList")
    private void initData(List<PayloadEntityInFriendListPOJO> friendsList) {
        friends = prepareFriends(friendsList);

        // The empty check uses the filtered list, so entries without a user profile do not count.
        // Code 201 is sent when any entries remain; otherwise code 200 is sent with the no-friend
        // hint text.
        if (friends.size() > 0) {  //have friend
            handler.sendEmptyMessage(201);
        } else { //no friend
            Bundle data = new Bundle();
            data.putString("msg", getText(R.string.hint_no_friend).toString());
            Message msg = new Message();
            msg.setData(data);
            msg.what = 200;
            handler.sendMessage(msg);
        }

        Collections.sort(friends, pinyinComparator);
        if (adapter == null) {
            adapter = new FriendListAdapter(getActivity(), friends);
            friendListView.setAdapter(adapter);
            InitApplication.friendList = friends;
        } else {
            InitApplication.friendList = friends;
            adapter.setItems(friends);
        }
        // Stops the swipe spinner started by onRefresh; on a load that no swipe started, it is not
        // spinning and this is skipped.
        if(this.refreshLayout.isRefreshing()){
            this.refreshLayout.setRefreshing(false);
        }
    }

    //分拣字母
    private List<PayloadEntityInFriendListPOJO> prepareFriends(List<PayloadEntityInFriendListPOJO> friends) {
        // Builds a new list but changes the entries themselves. Each kept entry gets its name set
        // to last name followed by first name, plus a sort letter. Entries whose user profile is
        // null are dropped. The pinyin must be non-empty, or substring(0, 1) throws. Example:
        // pinyin starting with "z" gives letter "Z", and one starting with a digit gives "#".
        List<PayloadEntityInFriendListPOJO> result = new ArrayList<PayloadEntityInFriendListPOJO>();
        for (int index = 0; index < friends.size(); index++) {
            if (friends.get(index).getUserProfile() == null) {
                // do nothing
            } else {
                friends.get(index).setName(friends.get(index).getUserProfile().getLastName() + friends.get(index).getUserProfile().getFirstName());
                // 汉字转换成拼音
                String pinyin = characterParser.getSelling(friends.get(index).getName());
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是A-Z
                if (sortString.matches("[A-Z]")) {
                    friends.get(index).setSortLetters(sortString.toUpperCase());
                } else {
                    friends.get(index).setSortLetters("#");
                }
                result.add(friends.get(index));
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // A NullPointerException from unregister is ignored so super.onDestroy still runs.
        try {
            EventBus.getDefault().unregister(this);
        } catch (NullPointerException e) {
            //ignored
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each of the three clickable views opens its own activity; other ids do nothing.
        switch (v.getId()){
            case R.id.imageView_search:
                Intent intent = new Intent(getContext(), FriendSearchLocalActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.imageView_Add_Friend:
                Intent mIntent = new Intent(getContext(), FriendAddActivity.class);
                getActivity().startActivity(mIntent);
                break;
            case R.id.relativeLayout_newFriend:
                Intent intent1 = new Intent(getContext(), FriendAuthenticationActivity.class);
                getActivity().startActivity(intent1);
                break;
            default:break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // -1 is the ARGB int for opaque white, restored when the finger lifts or the gesture
            // is cancelled.
            v.setBackgroundColor(-1);
        }
        // 0 is MotionEvent.ACTION_DOWN, so pressing shows the grey highlight.
        if (event.getAction() == (0)) {
            v.setBackgroundColor(getActivity().getResources().getColor(R.color.line_grey2));
        }
        return false;
    }

    /**
     * Turns a login event into a list refresh; the int argument is not read.
     */
    @Subscriber(tag = "logined")
    private void setList(int type){
        EventBus.getDefault().post(0,"friendListRefreash");
    }

    /**
     * Runs on a background thread, so blocking network calls are allowed; this method reaches the
     * UI only through the handler or the posted event.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "friendListRefreash")
    private void loadList(int unused) {
        FriendsListPOJO allFriends = new FriendsListPOJO();
        allFriends.setPayload(new ArrayList<PayloadEntityInFriendListPOJO>());
        // Each do-while condition is true only when pageSize is 0, so with pageSize 20 each list
        // is fetched with a single request.
        try {
            //获取好友列表
            do {
                // The request carries the stored authorization header and an Accept-Language tag
                // built from the default locale; for example, language "zh" and country "CN" give
                // "zh-CN".
                Response response = HttpClientUtil.executeRequestChecked(new Request.Builder()
                                .url("https://api.friendlist.example/friend/roster/?page=" + pageIndex + "&size=" + pageSize)
                                .header("Accept", "application/json")
                                .header("Authorization", InitApplication.getAuthorizationHeader())
                                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                                .build()
                        , getContext()
                );
                // The body is read before the status check because the 400 branch parses the error
                // message out of it; an OkHttp body can be read only once.
                String payloadStr = response.body().string();
                if (response.isSuccessful()) {
                    FriendsListPOJO pojo = InitApplication.gson.fromJson(payloadStr, FriendsListPOJO.class);
                    if ((pojo.getPayload() != null)  && (pojo.getPayload().size() > 0)) {//not null,mean have friends in the server
                        allFriends.getPayload().addAll(pojo.getPayload());
                    }
                } else {
                    // On any failure the method returns without posting, so the shown list stays
                    // as it was. A 400 forwards the server's error message with code 400, and
                    // other codes are only logged.
                    if (response.code() == 400) {
                        NullPayloadReturnPOJO pojo = InitApplication.gson.fromJson(payloadStr, NullPayloadReturnPOJO.class);
                        Bundle bun = new Bundle();
                        bun.putString("msg", pojo.getErrorMessage());
                        Message msg = new Message();
                        msg.what = 400;
                        msg.setData(bun);
                        handler.sendMessage(msg);
                    } else {
                        Log.e("", response.code() + payloadStr);
                    }
                    return;
                }

            }while (0 == pageSize);

            //获取黑名单
            pageIndex = 0;
            do {
                Response response = HttpClientUtil.executeRequestChecked(new Request.Builder()
                                .url("https://api.friendlist.example/friend/block?page=" + pageIndex + "&size=" + pageSize)
                                .header("Accept", "application/json")
                                .header("Authorization", InitApplication.getAuthorizationHeader())
                                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                                .build()
                        , getContext()
                );
                String payloadStr = response.body().string();

                if (response.isSuccessful()) {
                    FriendsListPOJO pojo = InitApplication.gson.fromJson(payloadStr, FriendsListPOJO.class);
                    if ((pojo.getPayload() != null)  && (pojo.getPayload().size() > 0)) {//not null,mean have block users in the server
                        for(int index=0; index < pojo.getPayload().size(); index++){
                            // Each blocked user is flagged before merging, since both lists are
                            // joined into one.
                            pojo.getPayload().get(index).setIsBaned(true);
                        }
                        allFriends.getPayload().addAll(pojo.getPayload());
                    }
                } else {
                    if (response.code() == 400) {
                        NullPayloadReturnPOJO pojo = InitApplication.gson.fromJson(payloadStr, NullPayloadReturnPOJO.class);
                        Bundle bun = new Bundle();
                        bun.putString("msg", pojo.getErrorMessage());
                        Message msg = new Message();
                        msg.what = 400;
                        msg.setData(bun);
                        handler.sendMessage(msg);
                    } else {
                        Log.e("", response.code() + payloadStr);
                    }
                    return;
                }

            }while (0 == pageSize);
            // The raw merged list is stored here; initData later replaces it with the filtered,
            // sorted list.
            InitApplication.friendList = allFriends.getPayload();
            EventBus.getDefault().post(allFriends.getPayload(),"initFriendsList");

        }catch (Exception e){
            // Any exception, such as a network or parse failure, sends code 500 and skips the
            // post.
            handler.sendEmptyMessage(500);
            e.printStackTrace();
        }
    }

    /**
     * Paired with checkAuthMessage below: this shows the new-friend dot and that hides it; neither
     * reads its int.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "getAuthMessage")
    private void getAuthMessage(int unused){
        newFriendDot.setVisibility(View.VISIBLE);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "checkAuthMessage")
    private void checkAuthMessage(int unused){
        newFriendDot.setVisibility(View.GONE);
    }

    /**
     * Pulling to refresh posts the same event as login; loadList then runs and initData stops the
     * spinner.
     */
    @Override
    public void onRefresh() {
        EventBus.getDefault().post(0,"friendListRefreash");
    }
}
