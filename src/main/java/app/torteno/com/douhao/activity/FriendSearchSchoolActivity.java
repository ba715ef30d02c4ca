/*
 * Shows users returned by a school search as a pinyin-sorted list with a side bar. initViews
 * prepares a non-cancelable progress dialog and a letters-only pattern. It also wires listeners
 * for the search box text and item clicks, the side bar and the result list. Results arrive as an
 * EventBus event tagged "initFriendsListInFriendSearchSchoolActivity"; initData then names and
 * letters each user, sorts them and fills or refreshes the adapter. Handler messages go to
 * SchoolSearchMessageHandler, and the usual token-refresh check runs on resume.
 */
package app.torteno.com.douhao.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.adapter.SchoolSearchAdapter;
import app.torteno.com.douhao.dao.School;
import app.torteno.com.douhao.pojo.SearchUserSchoolIdPOJO;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.ClearEditText;
import app.torteno.com.douhao.widget.sortlistview.CharacterParser;
import app.torteno.com.douhao.widget.sortlistview.PinyinComparator;
import app.torteno.com.douhao.widget.sortlistview.SideBar;
import app.torteno.com.douhao.widget.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.e.a.b_2;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 根据学校模糊查找用户
 */
public class FriendSearchSchoolActivity extends BaseActivity {
    private TextView cancelView;
    TextView titleView;
    ClearEditText searchEditText;
    Pattern letterPattern;
    Matcher matcher;
    Handler handler;
    ProgressDialog progressDialog = null;

    ListView listView;
    SchoolSearchAdapter adapter;
    ArrayList<School> schools, matchedSchools;

    private SideBar sideBar;
    private TextView firstLetterView;
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    List<SearchUserSchoolIdPOJO.PayloadEntity> sortedUsers;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_search_school);
        // Created on the main thread in onCreate, so SchoolSearchMessageHandler callbacks run on
        // the UI thread.
        handler = new Handler(new SchoolSearchMessageHandler(this));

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
        if (DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis) {
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
    }

    private void initViews() {
        // The dialog is only configured here, not shown. setCancelable(false) means the back key
        // cannot dismiss it once it is shown.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getText(R.string.message_searching));

        // Matches a string made only of ASCII letters, at least one: "abc" and "ABc" match, while
        // "ab1", "张" and "" do not.
        letterPattern = Pattern.compile("^[A-Za-z]+$");
        //初始化控件
        titleView = (TextView) findViewById(R.id.textView);

        cancelView = (TextView) findViewById(R.id.textView_cancel);
        cancelView.setOnClickListener(new BackClickListener(this));
        searchEditText = (ClearEditText) findViewById(R.id.clearEditText);
        searchEditText.addTextChangedListener(new SchoolSearchTextWatcher(this));
        // The search box gets an item-click listener in addition to its text watcher, so it has
        // two separate handlers.
        searchEditText.setOnItemClickListener(new SchoolUserSearchClickListener(this));

        listView = (ListView) findViewById(R.id.listView);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        firstLetterView = (TextView) findViewById(R.id.textView_firstLetter);
        sideBar.setTextView(firstLetterView);
        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));
        listView.setOnItemClickListener(new SchoolSearchResultClickListener(this));
    }


    //为ListView填充数据
    private List<SearchUserSchoolIdPOJO.PayloadEntity> buildSortedList(List<SearchUserSchoolIdPOJO.PayloadEntity> rawList) {
        // Unlike the friend-list version, every entry is kept, even one with no name parts. The
        // same entry objects are modified and returned in a new list.
        List<SearchUserSchoolIdPOJO.PayloadEntity> sortedList = new ArrayList<SearchUserSchoolIdPOJO.PayloadEntity>();
        SortModel sortModel;
        for (int i = 0; i < rawList.size(); i++) {
            //转拼音并取首字母
            sortModel = new SortModel();
            // Surname first. A null part is joined as an empty string.
            String lastName = rawList.get(i).getLastName();
            String firstName = rawList.get(i).getFirstName();
            rawList.get(i).setName((lastName == null ? "" : lastName) + (firstName == null ? "" : firstName));
            String pinyin = characterParser.getSelling(rawList.get(i).getName());
            // An empty pinyin has no first letter, so it is sorted under "#".
            String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // sortString is already upper case, so this stores the same single letter, e.g.
                // "W" for a pinyin starting with "wang".
                rawList.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                rawList.get(i).setSortLetters("#");
            }

            sortedList.add(rawList.get(i));
        }
        return sortedList;
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which this method needs because it
     * touches the ListView and adapter. Only events posted while this object is registered with
     * the default EventBus arrive.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "initFriendsListInFriendSearchSchoolActivity")
    private void initData(final List<SearchUserSchoolIdPOJO.PayloadEntity> userList) {
        // The list is named, lettered and sorted before the adapter sees it. A later event passes
        // the fresh list to setItems rather than creating a new adapter.
        sortedUsers = buildSortedList(userList);

        Collections.sort(sortedUsers, pinyinComparator);
        if (adapter == null) {
            adapter = new SchoolSearchAdapter(this.getApplicationContext(), sortedUsers);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(sortedUsers);
        }
    }

}
