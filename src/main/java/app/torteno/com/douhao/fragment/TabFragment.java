/*
 * Shows one tab of info items in a RecyclerView and loads them page by page over HTTP. The tab
 * kind comes from the "type" argument, and every instance registers with EventBus. Loads,
 * refreshes, searches and range changes all arrive as tagged events, and each instance keeps only
 * those that match its own type. getInfoList runs on a background thread and builds the request
 * for that type, or for the active search. It then fills the adapter, posts status codes to
 * handler, and ends by posting notifyDatachangeTabFragment, which redraws the list on the main
 * thread. onCreate must run before any load, because results are reported through handler.
 */
package app.torteno.com.douhao.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.adapter.InfoListAdapter;
import app.torteno.com.douhao.pojo.InfoAllPOJO;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Implements OnRefreshListener so the swipe gesture calls onRefresh, which restarts from page 0
 * and drops any search.
 */
public class TabFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    final String tag = "TabFragment";
    /**
     * Copy of the "type" argument taken in onCreateView, with a default of -1. onStart loads only
     * when it equals getType(), whose default is 0, so a fragment created without "type" never
     * loads on start.
     */
    private int type;
    private RecyclerView recyclerView;
    TextView hintView;
    LinearLayoutManager layoutManager;
    InfoListAdapter adapter;
    int lastVisibleItem;
    //    记录上次刷新的范围以确定是否要请求网络重新加载
    private String range = "earth";
    //    页码与分页大小
    int page = 0;
    /**
     * Page size for tabs 0 to 3 only; tabs 4, 5 and 6 put 20 in their URLs, and search puts 30.
     */
    private int pageSize = 30;
    /**
     * loadingMore makes a load append the next page instead of replacing the list. Both it and
     * loading are cleared at the end of every load.
     */
    boolean loadingMore = false;
    boolean loading = false;
    SwipeRefreshLayout refreshLayout;
    private int unusedFlagInt = 0;
    private boolean editable=false;
    private boolean displayCommentAndPraise=true;
    /**
     * Created in onCreate around TabMessageCallback. getInfoList runs off the main thread, so it
     * reports hints and errors through this handler.
     */
    Handler handler;
    /**
     * While true, every load uses the find endpoint with typeName and searchId; only onRefresh
     * sets it back to false.
     */
    private boolean searching=false;
    //    翻页搜索的类型名和编号
    String typeName, searchId;
    //    避免初始化两次
    private boolean started=false;
    private boolean unusedFlag =false;

    public TabFragment() {
        super();
        // Registered for sticky events as soon as the instance exists, so tagged events can reach
        // it before any view is made; it is unregistered in onDestroy.
        EventBus.getDefault().registerSticky(this);
    }

    //    设置范围事件：范围变化时重新加载
    @Subscriber(tag = "setRange")
    private void setRange(int type) {
        // Compares against the range stored by the last load. For example, if the last load used
        // "earth" and InformationFragment.range now holds another value, the tab reloads from page
        // 0; an equal range causes no request.
        if (!range.equals(InformationFragment.range)) {
            onRefresh();
        }
        Log.e("", "" + getType());
    }

    /**
     * EventBus runs this on a background thread for every registered tab. Only the instance whose
     * getType() equals the posted type builds and sends a request.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "loadTabFragment")
    void getInfoList(int type) {
        Request request = null;
        if (type == getType()) {
            // Records the range this load uses, so setRange can later tell whether it has changed.
            range = InformationFragment.range;
            loading = true;
            switch (type) {
//                全部
                case 0:
                    // Tabs 0 to 3 differ only in the type value in the query. Each adds the
                    // Authorization header only when logged in and uses the shared range, page and
                    // pageSize.
                    if (InitApplication.loggedIn) {
                        request = new Request.Builder()
                                .header("Accept", "application/json")
                                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                                .header("Authorization", InitApplication.getAuthorizationHeader())
                                .url("https://api.example/info/all?type=ALL&rang=" + InformationFragment.range + "&page=" + page + "&size=" + pageSize)
                                .get()
                                .build();
                    } else {
                        request = new Request.Builder()
                                .header("Accept", "application/json")
                                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                                .url("https://api.example/info/all?type=ALL&rang=" + InformationFragment.range + "&page=" + page + "&size=" + pageSize)
                                .get()
                                .build();
                    }
                    break;
                case 1:
                    if (InitApplication.loggedIn) {
                        request = new Request.Builder()
                                .header("Accept", "application/json")
                                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                                .header("Authorization", InitApplication.getAuthorizationHeader())
                                .url("https://api.example/info/all?type=FUNNY&rang=" + InformationFragment.range + "&page=" + page + "&size=" + pageSize)
                                .get()
                                .build();
                    } else {
                        request = new Request.Builder()
                                .header("Accept", "application/json")
                                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                                .url("https://api.example/info/all?type=FUNNY&rang=" + InformationFragment.range + "&page=" + page + "&size=" + pageSize)
                                .get()
                                .build();

                    }
                    break;
//                活动
                case 2:
                    if (InitApplication.loggedIn) {
                        request = new Request.Builder()
                                .header("Accept", "application/json")
                                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                                .header("Authorization", InitApplication.getAuthorizationHeader())
                                .url("https://api.example/info/all?type=ACTIVITY&rang=" + InformationFragment.range + "&page=" + page + "&size=" + pageSize)
                                .get()
                                .build();
                    } else {
                        request = new Request.Builder()
                                .header("Accept", "application/json")
                                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                                .url("https://api.example/info/all?type=ACTIVITY&rang=" + InformationFragment.range + "&page=" + page + "&size=" + pageSize)
                                .get()
                                .build();
                    }
                    break;
//                讲座
                case 3:
                    if (InitApplication.loggedIn) {
                        request = new Request.Builder()
                                .header("Accept", "application/json")
                                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                                .header("Authorization", InitApplication.getAuthorizationHeader())
                                .url("https://api.example/info/all?type=LECTURE&rang=" + InformationFragment.range + "&page=" + page + "&size=" + pageSize)
                                .get()
                                .build();
                    } else {
                        request = new Request.Builder()
                                .header("Accept", "application/json")
                                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                                .url("https://api.example/info/all?type=LECTURE&rang=" + InformationFragment.range + "&page=" + page + "&size=" + pageSize)
                                .get()
                                .build();
                    }
                    break;
//                当前用户的信息
                case 4:
                    // The current user's own items: the request is always authorized, the range is
                    // fixed to earth, 20 items per page, filtered by the accountId in preferences
                    // (empty if absent).
                    request = new Request.Builder()
                            .header("Accept", "application/json")
                            .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                            .header("Authorization", InitApplication.getAuthorizationHeader())
                            .url("https://api.example/info/all?type=ALL&rang=" + "earth" + "&page=" + page + "&size=20" + "&accountId=" + encodeQueryValue(InitApplication.preferences.getString("accountId", "")))
                            .get()
                            .build();
                    break;
//                指定用户的信息
                case 5:
                    // Same as case 4 but filtered by the userId argument from newInstanceForUser;
                    // without that argument an empty accountId is sent.
                    request = new Request.Builder()
                            .header("Accept", "application/json")
                            .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                            .header("Authorization", InitApplication.getAuthorizationHeader())
                            .url("https://api.example/info/all?type=ALL&rang=" + "earth" + "&page=" + page + "&size=20" + "&accountId=" + encodeQueryValue(getArguments().getString("userId", "")))
                            .get()
                            .build();
                    break;
//                收藏
                case 6:
                    // Favorites use their own endpoint with paging only, 20 per page, and no range
                    // or type.
                    request = new Request.Builder()
                            .header("Accept", "application/json")
                            .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                            .header("Authorization", InitApplication.getAuthorizationHeader())
                            .url("https://api.example/user/favorite/?page=" + page+"&size=20")
                            .get()
                            .build();
                    break;
                default:
                    // An unknown type leaves request null, so unless a search is active nothing is
                    // sent and the else branch below only resets the flags.
                    Log.e("", "getInfoList参数错误");
                    break;
            }
//            搜索
            if (searching) {
                // A search replaces whatever the switch built, for any type. encodeQueryValue
                // keeps typeName and searchId from breaking the query string.
                request = new Request.Builder()
                        .header("Accept", "application/json")
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .url("https://api.example/info/find?type=" + encodeQueryValue(typeName) + "&q=" + encodeQueryValue(searchId) + "&page=" + page + "&size=30")
                        .get()
                        .build();
            }
            Log.e("url", (request != null ? request.httpUrl() : null) + "");
            if (request != null) {
                // Any exception from here to the end of the try, in the call or while parsing, is
                // caught below and shown as message 500.
                try {
                    Response response = HttpClientUtil.executeRequestChecked(request,getContext());

                    // The body is read before the success check because the 400 branch also parses
                    // it.
                    String json = response.body().string();
                    if (response.isSuccessful()) {

                        InfoAllPOJO webMessage = InitApplication.gson.fromJson(json, InfoAllPOJO.class);
                        // The payload is applied only when isHundredsDigitOne accepts errorCode.
                        // Otherwise nothing reaches the adapter, though finally still resets the
                        // flags and posts the redraw.
                        if (HundredsDigitChecker.isHundredsDigitOne(webMessage.getErrorCode()) == true) {
                            // Paging: an empty page is not appended and page steps back by one
                            // (for example 3 becomes 2) because the requested page held nothing. A
                            // page with items is added after the current ones.
                            if (loadingMore) {
                                if (webMessage.getPayload().size() == 0) {
//                                    说明没翻到新的
                                    page--;
                                } else {
                                    adapter.appendInfo(webMessage);
                                }
                            } else {
                                // Fresh load: the items replace the list. 201 hides the hint when
                                // there are items, and 200 carries a hint when the list is empty;
                                // tab 4 gets its own hint text.
                                if (webMessage.getPayload() != null) {
                                    if (webMessage.getPayload().size() > 0) {
//                                        清除提示
                                        handler.sendEmptyMessage(201);
                                        if (!searching && type < 4) {
                                        }
                                    } else if (webMessage.getPayload().size() == 0) {
                                        Bundle bundle = new Bundle();

                                        if (type == 4) {
                                            bundle.putString("msg", getString(R.string.hint_no_activity_message));
                                        } else {
                                            bundle.putString("msg", getString(R.string.hint_no_content));
                                        }
                                        Message message = new Message();
                                        message.setData(bundle);
                                        message.what = 200;
                                        handler.sendMessage(message);
                                    }
                                    if (adapter != null) {
                                        adapter.setInfo(webMessage);
                                    }
                                } else {
                                    // A null payload leaves the adapter as it was. Only tab 6 puts
                                    // a hint text in the bundle; other tabs send 200 with no
                                    // "msg".
                                    Bundle bundle = new Bundle();
                                    if (type == 6) {
                                        bundle.putString("msg", getString(R.string.hint_no_collection));
                                    }
                                    Message message = new Message();
                                    message.setData(bundle);
                                    message.what = 200;
                                    handler.sendMessage(message);
                                }

                            }

                            loading = false;
                            loadingMore = false;
                        }
                    } else {
                        // A 400 reply carries an errorMessage that is passed on as message 400;
                        // any other failure code is only logged.
                        if (response.code() == 400) {
                            NullPayloadReturnPOJO f = InitApplication.gson.fromJson(json, NullPayloadReturnPOJO.class);
                            Bundle b = new Bundle();
                            b.putString("msg", f.getErrorMessage());
                            Message m = new Message();
                            m.what = 400;
                            m.setData(b);
                            handler.sendMessage(m);
                        } else {
                            Log.e(tag, "type=" + type + "json=" + json);
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(500);
                    e.printStackTrace();
                } finally {
                    // Runs after success, error and exception alike, so the loading flags never
                    // stay set and the main-thread redraw always follows a sent request.
                    loading = false;
                    loadingMore = false;
                    EventBus.getDefault().post(getType(),"notifyDatachangeTabFragment");
                }
            } else {
//        没有请求时也重置状态并通知加载结束
                loading = false;
                loadingMore = false;
                EventBus.getDefault().post(getType(),"notifyDatachangeTabFragment");
            }
        }
    }

    /**
     * URL-encodes a query value as UTF-8, for example "a b&c" becomes "a+b%26c". String.valueOf
     * turns null into the text "null". UTF-8 is always supported, so the wrapped exception is not
     * expected.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    //    下拉刷新，从第一页重新加载
    @Override
    public void onRefresh() {
        // Also ends any search, so pulling to refresh returns the tab to its normal listing.
        searching=false;
        page = 0;
        // Posted through EventBus so the load runs in the async subscriber; every tab receives it
        // and keeps it only if the type matches.
        EventBus.getDefault().post(getType(), "loadTabFragment");
    }

    /**
     * Read from the arguments on each call rather than from the type field, so it works before
     * onCreateView; a missing "type" gives 0.
     */
    public int getType() {
//        返回tab类别
        return getArguments().getInt("type");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        该实例的消息处理
        handler = new Handler(new TabMessageCallback(this));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defaults are type -1, editable false, and comments and praise shown; the factory methods
        // below set these keys.
        type = getArguments().getInt("type", -1);
        editable = getArguments().getBoolean("editable",false);
        displayCommentAndPraise = getArguments().getBoolean("isDisplayCommentAndPraise",true);
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        hintView = (TextView) view.findViewById(R.id.textView);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new InfoListAdapter(getActivity());
        // editable decides whether the adapter shows its footer, and displayCommentAndPraise
        // whether it shows reviews.
        adapter.setShowFooter(editable);
        adapter.setShowReviews(displayCommentAndPraise);
        recyclerView.setAdapter(adapter);
        // TabScrollListener gets this fragment, whose page, loading flags and layoutManager are
        // package-visible fields.
        recyclerView.addOnScrollListener(new TabScrollListener(this));
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    //    生成实例时传参，type定编号
    public static TabFragment newInstance(int type) {
        TabFragment tabFragment = new TabFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        tabFragment.setArguments(args);
        return tabFragment;
    }

    /**
     * Sets the footer and review options that onCreateView reads; newInstance leaves both at their
     * defaults.
     */
    public static TabFragment newInstanceWithOptions(int type,boolean editAble,boolean isDisplayCommentAndPraise) {
        TabFragment tabFragment = new TabFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("editable",editAble);
        args.putBoolean("isDisplayCommentAndPraise",isDisplayCommentAndPraise);
        tabFragment.setArguments(args);
        return tabFragment;
    }

    /**
     * userId is read only by the type 5 request; comments and praise are always hidden here.
     */
    public static TabFragment newInstanceForUser(int type,String userId) {
        TabFragment tabFragment = new TabFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("userId",userId);
//        不显示评论和赞
        args.putBoolean("isDisplayCommentAndPraise",false);
        tabFragment.setArguments(args);
        return tabFragment;
    }

    //    通知适配器刷新
    @Subscriber(mode = ThreadMode.MAIN, tag = "notifyDatachangeTabFragment")
    private void notify(int type) {
        // Runs on the main thread after each load; every tab gets the event but only the matching
        // one redraws. adapter is null before onCreateView.
        if (type == getType()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onStart() {
        // started stops the first load from repeating when the fragment is started again after
        // being stopped.
        if (type == getType() && !started) {
            started = true;
            EventBus.getDefault().post(type, "loadTabFragment");
        }
        super.onStart();
    }

    @Override

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        try {
            // Unregisters so a destroyed instance stops receiving loads and refreshes; any
            // exception here is printed and ignored.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Subscriber(tag = "released")
    private void released(int type) {
        // Refreshes the tab named by the event; tab 0 also refreshes on every released event,
        // whatever type it carries.
        if (type == getType()){
            onRefresh();
        }
//        如果是全部页面
        if (getType()==0){
            onRefresh();
        }
    }

    @Subscriber(tag = "logout")
    private void logout(int type) {
        // Every registered tab reloads from page 0 on logout, whatever type is posted.
        onRefresh();
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscriber(tag = "searchAreaInformation")
    private void searchAreaInformation(HashMap<String, String> item) {
        // Expects the keys type, typeName and id. A missing or non-numeric type throws
        // NumberFormatException here.
        if (getType() == Integer.parseInt(item.get("type"))) {
            searching = true;
            typeName = item.get("typeName");
            searchId = item.get("id");
            page = 0;
            // Shows the spinner while the search loads. page 0 restarts the results, and later
            // pages keep using the search until onRefresh.
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
            }
            EventBus.getDefault().post(getType(), "loadTabFragment");
        }
    }
}
