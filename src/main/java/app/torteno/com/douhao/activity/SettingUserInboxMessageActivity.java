/*
 * Shows the user's inbox in a RecyclerView with pull-to-refresh. A "getInboxMessage" event starts
 * an async subscriber that pages through the REVIEW endpoint and then the AT endpoint, appending
 * every payload into the shared inboxMessage field. That subscriber then posts "sortInboxMessage"
 * and "endRefreshInSettingUserMessageActivity" back to the main thread. The sort step orders the
 * merged list and gives it to the adapter, or shows the empty text. The end step clears
 * isInboxLoading so the next pull can start. HTTP failures are sent to a Handler as message codes
 * 400, 401 or 500.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.adapter.InboxMessageAdapter;
import app.torteno.com.douhao.pojo.InBoxMessagePOJO;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.tool.MessageTimeComparator;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.e.a.b_2;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Inbox screen. Messages from the REVIEW and AT endpoints are merged into one list. The work runs
 * as an EventBus chain: "getInboxMessage" fetches, then "sortInboxMessage" on the main thread.
 */
public class SettingUserInboxMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, View.OnTouchListener {

    ImageView backImage;
    TextView backText;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    InboxMessageAdapter adapter;

    TextView emptyText;

    /**
     * Wraps SettingUserInboxMessageHandler. The background subscribers send it what=400 (with the
     * server text under "msg"), what=401 or what=500, so the handling of those codes happens on
     * this handler's thread rather than on the EventBus worker.
     */
    Handler handler;
    /**
     * Set by onRefresh and cleared by endRefresh only when the spinner is showing. While it is
     * true, getInboxList starts from a new empty InBoxMessagePOJO instead of appending to the old
     * list.
     */
    private boolean isRefreshing=false;

    /**
     * Shared state: the async subscribers write to it on background threads, and sortInboxMessage
     * reads, sorts and hands it to the adapter on the main thread. Its payload is the single
     * merged list of REVIEW and AT messages.
     */
    InBoxMessagePOJO inboxMessage;

    private boolean isLoadingMore=false;//上次拉取完成了吗
    private boolean isLoading=false;
    /**
     * Single-flight guard for the fetch chain. It is set before each "getInboxMessage" post and
     * cleared only in endRefresh, so a pull made while a load is running is rejected in onRefresh.
     */
    private boolean isInboxLoading=false;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * getInboxList advances this once per successful page. It resets it to 0 between the REVIEW
     * and AT loops, so after a load it holds the AT page count. onRefresh resets it to 0 before a
     * new load.
     */
    private int pageIndex=0;//请求发送页码
    /**
     * Read only by the older per-endpoint subscribers; getInboxList pages with a fixed size of 40
     * instead.
     */
    private int pageSize=20;//请求pageSize

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_message);
        InitApplication.unreadCount=0;
        // The handler must exist before initViews runs, because initViews already posts the first
        // fetch, and that fetch's error paths send messages to it.
        handler=new Handler(new SettingUserInboxMessageHandler(this));
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.b(this);
        // Once more than tokenRefreshIntervalMillis have passed since lastRefreshTime, this posts
        // the stored refresh token (empty string when none is saved) under the "refreshToken" tag.
        // This happens on every resume until the timestamp is updated elsewhere.
        if(DateUtil.now()-InitApplication.lastRefreshTime> InitApplication.tokenRefreshIntervalMillis){
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token",""),"refreshToken");
        }
    }

    //按钮点击Listener
    @Override
    public void onClick(View view) {
        // Both back views just finish the activity; clicks on any other id fall through and do
        // nothing.
        switch (view.getId()){
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_back:
                finish();
                break;
        }
    }

    //按钮touch事件Listener
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // On press, touching either back view dims both together to 0.5 alpha. Any other view gets
        // the grey background instead.
        if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
            if(view.getId()!=R.id.textView_back&&view.getId()!=R.id.imageView_back){
                view.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
            }else{
                backText.setAlpha(0.5f);
                backImage.setAlpha(0.5f);
            }
        }

        // CANCEL is handled together with UP so the highlight is restored even when the finger
        // slides off the view.
        if(motionEvent.getAction()==MotionEvent.ACTION_UP||motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
            if(view.getId()!=R.id.textView_back&&view.getId()!=R.id.imageView_back){
                view.setBackgroundColor(getResources().getColor(R.color.white));
            }else{
                backText.setAlpha(1f);
                backImage.setAlpha(1f);
            }
        }

        // The event is left unconsumed, so the normal click still fires and onClick runs after
        // this feedback.
        return false;
    }

    private void initViews() {

        backImage=(ImageView)findViewById(R.id.imageView_back);
        backImage.setOnTouchListener(this);
        backImage.setOnClickListener(this);

        backText=(TextView)findViewById(R.id.textView_back);
        backText.setOnTouchListener(this);
        backText.setOnClickListener(this);

        emptyText=(TextView)findViewById(R.id.textView);

        layoutManager=new LinearLayoutManager(this);
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter=new InboxMessageAdapter(this);
        recyclerView.setAdapter(adapter);

        // The flag is set before posting, so a pull-to-refresh during the very first load is
        // rejected by onRefresh.
        isInboxLoading=true;
        // The int payload is ignored by the subscriber; only the tag matters. On this first load
        // pageIndex is still 0 from its initializer.
        EventBus.getDefault().post(0,"getInboxMessage");
    }

    //SwipeRefreshLayout刷新Listener
    @Override
    public void onRefresh() {
        // While a load is in flight, the pull is ended at once by hiding the spinner. This keeps
        // two fetch loops from appending into inboxMessage at the same time.
        if(isInboxLoading){
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        isInboxLoading=true;
        // Both pageIndex and isRefreshing must be set before posting: getInboxList reads them to
        // start again from page 0 with an empty container.
        pageIndex=0;
        isRefreshing=true;
        EventBus.getDefault().post(0,"getInboxMessage");//重新请求数据

    }

    //拉取@人 列表
    @Deprecated
    @Subscriber(mode = ThreadMode.ASYNC,tag = "getInboxMessage_AT")
    void getAtList(int code){
        // Fetches one AT page at the current pageIndex and pageSize and merges it into
        // inboxMessage. It then posts "getInboxMessage_REVIEW" so the REVIEW page is fetched next
        // in the same chain.
        isLoading=true;

        Request request = new Request.Builder()
                .header("Accept", "application/json")
                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .header("Authorization", InitApplication.getAuthorizationHeader())
                .url("https://api.service.example/inbox/AT/?page="+pageIndex+"&size="+pageSize).get().build();
        // Creates the container if needed, because both this method and getReviewList read its
        // payload without a null check on the container itself.
        if(inboxMessage==null){
            inboxMessage=new InBoxMessagePOJO();
        }

        try{
            Response response=HttpClientUtil.executeRequest(request);
            String result=response.body().string();
            if(response.isSuccessful()){
                InBoxMessagePOJO message=InitApplication.gson.fromJson(result, InBoxMessagePOJO.class);
                // A missing or empty payload leaves the list as it is, but the chain still
                // continues to the REVIEW step.
                if(message.getPayload()!=null&&message.getPayload().size()>0){
                    // The first non-empty response replaces the whole container. Later ones append
                    // to its list, and during a refresh the old entries are cleared first.
                    if(inboxMessage.getPayload()==null){
                        inboxMessage=message;
                    }
                    else{
                        if(isRefreshing){
                            inboxMessage.getPayload().clear();//清空数据

                            inboxMessage.getPayload().addAll(message.getPayload());
                        }else{
                            inboxMessage.getPayload().addAll(message.getPayload());
                        }
                    }
                }
                EventBus.getDefault().post(0,"getInboxMessage_REVIEW");
            }else if(response.code()==400){
                isLoading=false;
                isLoadingMore=false;
                NullPayloadReturnPOJO nullPayloadReturnPOJO=InitApplication.gson.fromJson(result, NullPayloadReturnPOJO.class);
                Bundle b = new Bundle();
                b.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
                Message msg=new Message();
                msg.what=400;
                msg.setData(b);
                handler.sendMessage(msg);
            }else if(response.code()==401){
                isLoading=false;
                isLoadingMore=false;
                handler.sendEmptyMessage(401);
                InitApplication.redirectToLogin(getApplicationContext());
            }else{
                isLoading=false;
                isLoadingMore=false;
                handler.sendEmptyMessage(500);
                Log.e("",response.code()+result);
            }
        }catch(IOException e){
            isLoading=false;
            isLoadingMore=false;
            e.printStackTrace();
            // The spinner is stopped here because no later event in this chain will run after a
            // network failure.
            if(swipeRefreshLayout.isRefreshing())swipeRefreshLayout.setRefreshing(false);
            handler.sendEmptyMessage(500);
        }
    }

    //拉取回复列表
    @Deprecated
    @Subscriber(mode = ThreadMode.ASYNC,tag = "getInboxMessage_REVIEW")
    void getReviewList(int code){
        // Fetches one REVIEW page and merges it into the same container that getAtList filled. It
        // posts "sortInboxMessage" on success and then always posts the end-refresh event.
        Request request = new Request.Builder()
                .header("Accept", "application/json")
                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .header("Authorization", InitApplication.getAuthorizationHeader())
                .url("https://api.service.example/inbox/REVIEW/?page="+pageIndex+"&size="+pageSize).get().build();

        try{
            Response response=HttpClientUtil.executeRequest(request);
            String result=response.body().string();
            if(response.isSuccessful()){
                InBoxMessagePOJO message=InitApplication.gson.fromJson(result, InBoxMessagePOJO.class);
                if(message.getPayload()!=null&&message.getPayload().size()>0){
                    // This relies on getAtList having created inboxMessage before it posted this
                    // event.
                    if(inboxMessage.getPayload()==null){
                        inboxMessage=message;
                    }
                    else{
                        // During a refresh, the list is cleared only when its first entry has the
                        // subject "REVIEW". Otherwise the REVIEW page is appended after the AT
                        // entries that were just loaded. Example: the list holds [AT, AT] and 3
                        // REVIEW messages arrive, giving 5 entries.
                        if(isRefreshing&&inboxMessage.getPayload().size()>0){
                            if(inboxMessage.getPayload().get(0).getSubject().equals("REVIEW")){
                                inboxMessage.getPayload().clear();
                                inboxMessage.getPayload().addAll(message.getPayload());
                            }else{

                                inboxMessage.getPayload().addAll(message.getPayload());

                            }

                        }else{
                            inboxMessage.getPayload().addAll(message.getPayload());

                        }
                    }
                }
                EventBus.getDefault().post(0,"sortInboxMessage");
            }
            else if(response.code()==400){
                isLoading=false;
                isLoadingMore=false;
                NullPayloadReturnPOJO nullPayloadReturnPOJO=InitApplication.gson.fromJson(result, NullPayloadReturnPOJO.class);
                Bundle b = new Bundle();
                b.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
                Message msg=new Message();
                msg.what=400;
                msg.setData(b);
                handler.sendMessage(msg);
            }
            else if(response.code()==401){
                isLoading=false;
                isLoadingMore=false;
                handler.sendEmptyMessage(401);
                InitApplication.redirectToLogin(getApplicationContext());
            }else{
                isLoading=false;
                isLoadingMore=false;
                handler.sendEmptyMessage(500);
                Log.e("",response.code()+result);
            }
            // Posted after every HTTP outcome, including 400, 401 and 500, with the status code as
            // a string. The catch path below posts an empty string instead.
            EventBus.getDefault().post(""+response.code(),"endRefreshInSettingUserMessageActivity");//发出刷新状态
        }catch(IOException e){
            isLoading=false;
            isLoadingMore=false;
            e.printStackTrace();
            EventBus.getDefault().post("","endRefreshInSettingUserMessageActivity");
            handler.sendEmptyMessage(500);
        }
    }


    //拉取回复与@人列表
    @Deprecated
    @Subscriber(mode = ThreadMode.ASYNC,tag = "getInboxMessage")
    void getInboxList(int code){

        // Uses a new empty container on the first load and on refresh, so a refresh replaces the
        // entries rather than doubling them.
        if(inboxMessage==null||isRefreshing){
            inboxMessage=new InBoxMessagePOJO();
        }
        try{
            // Pages through REVIEW with 40 items per page until a page is short or an error
            // occurs. Example: 95 messages arrive as pages 0, 1 and 2 with 40, 40 and 15 items;
            // the loop stops after page 2 with pageIndex at 3.
            while(true){
                Request request = new Request.Builder()
                        .header("Accept", "application/json")
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .url("https://api.service.example/inbox/REVIEW/?page="+pageIndex+"&size=40").get().build();

                Response response= HttpClientUtil.executeRequestChecked(request,getApplicationContext());
                String result=response.body().string();
                // Stays 0 when the payload is null or empty, so an empty page also ends the loop
                // below.
                int length=0;
                if(response.isSuccessful()){
                    InBoxMessagePOJO message=InitApplication.gson.fromJson(result, InBoxMessagePOJO.class);
                    if(message.getPayload()!=null&&message.getPayload().size()!=0){
                        if(inboxMessage.getPayload()==null){
                            // The first non-empty page's list becomes the container's payload;
                            // later pages and the AT pages are appended to that same list.
                            inboxMessage.setPayload(message.getPayload());
                        }else{
                            inboxMessage.getPayload().addAll(message.getPayload());
                        }
                        length=message.getPayload().size();
                    }
                    // Advanced on every successful page, including the last short one.
                    pageIndex++;
                }
                else if(response.code()==400){
                    isLoading=false;
                    isLoadingMore=false;
                    NullPayloadReturnPOJO nullPayloadReturnPOJO=InitApplication.gson.fromJson(result, NullPayloadReturnPOJO.class);
                    Bundle b = new Bundle();
                    b.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
                    Message msg=new Message();
                    msg.what=400;
                    msg.setData(b);
                    handler.sendMessage(msg);
                    // Breaking here only leaves the REVIEW loop. The AT loop below still runs, and
                    // the sort and end events are still posted.
                    break;
                }
                else if(response.code()==401){
                    isLoading=false;
                    isLoadingMore=false;
                    handler.sendEmptyMessage(401);
                    InitApplication.redirectToLogin(getApplicationContext());
                    break;
                }else{
                    isLoading=false;
                    isLoadingMore=false;
                    handler.sendEmptyMessage(500);
                    Log.e("",response.code()+result);
                    break;
                }
                // Only a full page of 40 suggests more may follow. If there are exactly 80
                // messages, a third request returns 0 items and ends the loop.
                if(40!=length){
                    break;
                }
            }

            // Reset so AT is paged from its first page; the REVIEW page count is discarded here.
            pageIndex=0;
            // Same paging rules as the REVIEW loop, appending into the same container so both
            // subjects end up in one list before sorting.
            while(true){
                Request request = new Request.Builder()
                        .header("Accept", "application/json")
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .url("https://api.service.example/inbox/AT/?page="+pageIndex+"&size=40").get().build();

                Response response= HttpClientUtil.executeRequestChecked(request,getApplicationContext());
                String result=response.body().string();
                int length=0;
                if(response.isSuccessful()){
                    InBoxMessagePOJO message=InitApplication.gson.fromJson(result, InBoxMessagePOJO.class);
                    if(message.getPayload()!=null&&message.getPayload().size()!=0){
                        if(inboxMessage.getPayload()==null){
                            inboxMessage.setPayload(message.getPayload());
                        }else{
                            inboxMessage.getPayload().addAll(message.getPayload());
                        }
                        length=message.getPayload().size();
                    }
                    pageIndex++;
                }
                else if(response.code()==400){
                    isLoading=false;
                    isLoadingMore=false;
                    NullPayloadReturnPOJO nullPayloadReturnPOJO=InitApplication.gson.fromJson(result, NullPayloadReturnPOJO.class);
                    Bundle b = new Bundle();
                    b.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
                    Message msg=new Message();
                    msg.what=400;
                    msg.setData(b);
                    handler.sendMessage(msg);
                    break;
                }
                else if(response.code()==401){
                    isLoading=false;
                    isLoadingMore=false;
                    handler.sendEmptyMessage(401);
                    InitApplication.redirectToLogin(getApplicationContext());
                    break;
                }else{
                    isLoading=false;
                    isLoadingMore=false;
                    handler.sendEmptyMessage(500);
                    Log.e("",response.code()+result);
                    break;
                }
                if(40!=length){
                    break;
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        // Always posted, even after an error, so the list is sorted and the spinner stops.
        EventBus.getDefault().post(0,"sortInboxMessage");
        EventBus.getDefault().post("","endRefreshInSettingUserMessageActivity");//发出刷新状态
    }

    @Subscriber(mode = ThreadMode.MAIN,tag = "sortInboxMessage")
    private void sortInboxMessage(int id){

        // With an empty merge, only the empty text is shown. The spinner is still stopped by the
        // end-refresh event that getInboxList posts after this one.
        if(inboxMessage.getPayload()!=null&&inboxMessage.getPayload().size()>0) {

            emptyText.setVisibility(View.GONE);
            // Sorts the shared list in place, in the order MessageTimeComparator defines. This
            // happens on the main thread after the fetch loops have finished appending.
            Collections.sort(inboxMessage.getPayload(), new MessageTimeComparator());
            if(isRefreshing){
                adapter.setInboxMessage(inboxMessage);
            }else if(isLoadingMore){
                adapter.setInboxMessage(inboxMessage);
            }else{
                adapter.setInboxMessage(inboxMessage);
            }
            // Loading flags are cleared only when there was something to show; the empty branch
            // leaves them as they were.
            isLoadingMore=false;
            isLoading=false;
            EventBus.getDefault().post("","endRefreshInSettingUserMessageActivity");//发出刷新状态
        }else{
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    //通知下拉刷新组件数据获取完成 恢复状态
    @Subscriber(mode = ThreadMode.MAIN, tag = "endRefreshInSettingUserMessageActivity")
    private void endRefresh(String response){

        // Always re-enables onRefresh. isRefreshing is cleared only if the spinner is visible,
        // which is the case after a user pull; on the first load it is already false.
        isInboxLoading=false;
        if(swipeRefreshLayout.isRefreshing()){
            isRefreshing=false;
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    //如果没有数据返回的话那么显示提示为空
    @Subscriber(mode = ThreadMode.MAIN, tag = "setInboxEmpty")
    private void emptyList(int response){
        // Only reveals the empty text; the adapter's current data is left in place.
        emptyText.setVisibility(View.VISIBLE);

    }

}
