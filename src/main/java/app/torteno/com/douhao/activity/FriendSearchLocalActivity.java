/*
 * Shows the cached friend list from InitApplication.friendList as a pinyin-sorted list, with a
 * SideBar that is given firstLetterView. onCreate wires the views and listeners, then passes the
 * cached list to showFriends. showFriends keeps only friends that have a profile, stamps each with
 * a display name and index letter, sorts them with PinyinComparator, and then creates or refreshes
 * the adapter. On resume, if the last token refresh is older than the configured interval, the
 * stored refresh token is posted on EventBus under the "refreshToken" tag.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.adapter.FriendListAdapter;
import app.torteno.com.douhao.pojo.sort.PayloadEntityInFriendListPOJO;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.ClearEditText;
import app.torteno.com.douhao.widget.sortlistview.CharacterParser;
import app.torteno.com.douhao.widget.sortlistview.PinyinComparator;
import app.torteno.com.douhao.widget.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.e.a.b_2;

import org.simple.eventbus.EventBus;

public class FriendSearchLocalActivity extends BaseActivity {
    private TextView cancelView;
    private ClearEditText searchEditText;
    private TextView firstLetterView;
    private SideBar sideBar;
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;

    ListView listView;
    FriendListAdapter adapter = null;
    /**
     * Holds the filtered, sorted list last handed to the adapter; each showFriends call replaces
     * it.
     */
    List<PayloadEntityInFriendListPOJO> sortedFriends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_search_local);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        searchEditText = (ClearEditText) findViewById(R.id.clearEditText);
        cancelView = (TextView) findViewById(R.id.textView_cancel);

        listView = (ListView) findViewById(R.id.listView);

        firstLetterView = (TextView) findViewById(R.id.textView_firstLetter);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setTextView(firstLetterView);
        sideBar.setOnTouchingLetterChangedListener(new FriendSearchLocalSideBarListener(this));
        listView.setOnItemClickListener(new FriendSearchLocalItemClickListener(this));
        searchEditText.addTextChangedListener(new FriendSearchLocalTextWatcher(this));
        cancelView.setOnClickListener(new FriendSearchLocalClickListener(this));

        // With no cached list there is nothing to show, so a toast appears and the adapter stays
        // null.
        if(InitApplication.friendList==null){
            Toast.makeText(this, getString(R.string.error_data_notFound), Toast.LENGTH_SHORT).show();
        } else {
            showFriends(InitApplication.friendList);
        }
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
        // Compares the time since the last token refresh with the interval. When it is exceeded,
        // the saved refresh token is posted, or an empty string if none is stored.
        if(DateUtil.now()-InitApplication.lastRefreshTime>InitApplication.tokenRefreshIntervalMillis){
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
    }

    //显示朋友列表
    void showFriends(final List<PayloadEntityInFriendListPOJO> friendList) {

        //根据a-z进行排序
        sortedFriends = buildSortedList(friendList);
        // Sorts the new list in place, so the order of the caller's list is left unchanged.
        Collections.sort(sortedFriends, pinyinComparator);

        // The adapter is built once with the application context; later calls hand the new list to
        // setItems instead of replacing the ListView adapter.
        if (adapter == null) {
            adapter = new FriendListAdapter(this.getApplicationContext(), sortedFriends);
            listView.setAdapter(adapter);
        } else {
            //更新adapter对象
            adapter.setItems(sortedFriends);
        }
    }

    //为有资料的朋友设置姓名和首字母
    private List<PayloadEntityInFriendListPOJO> buildSortedList(List<PayloadEntityInFriendListPOJO> friendList) {
        // Entries are not copied: the name and sort letter are written onto the caller's objects,
        // so the shared cached list changes too.
        List<PayloadEntityInFriendListPOJO> sortedList = new ArrayList<PayloadEntityInFriendListPOJO>();
        //转拼音并取首字母
        for (int i = 0; i < friendList.size(); i++) {
            // Friends without a profile are left out of the returned list entirely.
            if (friendList.get(i).getUserProfile() != null) {
                friendList.get(i).setName(friendList.get(i).getUserProfile().getLastName() + friendList.get(i).getUserProfile().getFirstName());
                String pinyin = characterParser.getSelling(friendList.get(i).getName());
                // Takes the first pinyin character in upper case. A pinyin starting with "zhang"
                // gives "Z", which passes the [A-Z] test; one starting with a digit falls through
                // to "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    friendList.get(i).setSortLetters(sortString.toUpperCase());
                } else {
                    friendList.get(i).setSortLetters("#");
                }
                sortedList.add(friendList.get(i));
            }
        }
        return sortedList;
    }
}
