/*
 * Shows one post in detail, with the post's header (title, category, author line, time, vote
 * counts, avatar) placed as a list header above its comments. onCreate reads the post, its vote
 * state and the caller's position from the arguments that newInstance stores. onCreateView wires
 * the views, then bindViewData fills the header and fetches the full body into a WebView, and
 * loadMessageList appends a page of comments. The like and dislike buttons flip the vote state
 * locally, record it in PendingGoodDB, start SendLikeService and put the updated beans plus the
 * position into the activity's result. The write button swaps the bottom bar for an input bar
 * whose send button hands the text to SendCommentService.
 */
package so.isu.douhao.ui.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import so.isu.douhao.R;
import so.isu.douhao.api.ApiWrapper;
import so.isu.douhao.bean.IfGoodsBean;
import so.isu.douhao.bean.InfoBean;
import so.isu.douhao.bean.InfoWrapperBean;
import so.isu.douhao.bean.MsgListBean;
import so.isu.douhao.database.PendingGoodDB;
import so.isu.douhao.service.SendCommentService;
import so.isu.douhao.service.SendLikeService;
import so.isu.douhao.ui.activitys.UserInfoActivity;
import so.isu.douhao.ui.adapter.MessageListAdapter;
import so.isu.douhao.ui.emotionwidget.EmotionEditView;
import so.isu.douhao.ui.flatui.views.FlatButton;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.Utility;

/**
 * A simple {@link Fragment} subclass. Use the {@link InfoDetailFragment#newInstance} factory method to create an
 * instance of this fragment.
 */
public class InfoDetailFragment extends Fragment {
    /**
     * These keys name the fragment arguments and also the extras of the result intent built in
     * doLike and doUnLike, so whoever reads that result must use the same constants.
     */
    public static final String ARG_IFGOODBEAN = "ifgood_bean";
    public static final String ARG_INFOBEAN = "info_bean";
    public static final String ARG_POS = "outside_adapter";
    /**
     * Page size passed to getMsgList for each comment fetch.
     */
    private static final int ROWS = 10;
    /**
     * Position handed in by the caller; it is only stored so it can be echoed back in the activity
     * result.
     */
    private int outsideAdapter;

    public static InfoDetailFragment newInstance(InfoBean bean, IfGoodsBean ifGoodsBean, int outside_adapter_pos) {
        InfoDetailFragment fragment = new InfoDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_INFOBEAN, bean);
        args.putParcelable(ARG_IFGOODBEAN, ifGoodsBean);
        args.putInt(ARG_POS, outside_adapter_pos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page index passed to getMsgList; it starts at the first page, 0.
     */
    private int currentPage = 0;
    /**
     * Total comment count reported by the server on the last successful fetch.
     */
    private int totalMessage = 0;
    /**
     * Backing data shared with the adapter, which is built on this same object; fetched rows are
     * appended to its list, so notifyDataSetChanged shows them.
     */
    private MsgListBean listBean = new MsgListBean();
    /**
     * Both beans stay null when the fragment has no arguments.
     */
    private InfoBean mInfobean = null;
    private IfGoodsBean mIfGoodsbean = null;

    public InfoDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance and are kept by the framework when the fragment is
        // recreated; without them the beans stay null.
        if (getArguments() != null) {
            mInfobean = getArguments().getParcelable(ARG_INFOBEAN);
            mIfGoodsbean = getArguments().getParcelable(ARG_IFGOODBEAN);
            outsideAdapter = getArguments().getInt(ARG_POS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_detail, container, false);

        main_list_view = (ListView) view.findViewById(R.id.main_list_view);
        function_bar = (LinearLayout)view.findViewById(R.id.function_bar);
        pub_info_bar = (LinearLayout)view.findViewById(R.id.pub_info_bar);
        bar_btn_bad = (ImageButton)view.findViewById(R.id.bar_btn_bad);
        // The header and the bottom bar each have vote buttons that show the selected state, but
        // only the bottom-bar pair gets click handlers.
        bar_btn_bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 踩
                doUnLike(mInfobean.getId());
            }
        });
        bar_btn_good = (ImageButton)view.findViewById(R.id.bar_btn_good);
        bar_btn_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点赞
                doLike(mInfobean.getId());
            }
        });
        bar_btn_share = (ImageButton)view.findViewById(R.id.bar_btn_share);
        bar_btn_write_msg = (ImageButton)view.findViewById(R.id.bar_btn_write_msg);
        // Opens the comment input by hiding the function bar and showing the input bar; the send
        // button reverses this swap.
        bar_btn_write_msg.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // 显示写评论栏
                function_bar.setVisibility(View.GONE);
                pub_info_bar.setVisibility(View.VISIBLE);
            }
        });

        edt_content = (EmotionEditView)view.findViewById(R.id.edt_content);
        btn_addEmotion = (ImageButton)view.findViewById(R.id.btn_add_emotion);
        btn_addEmotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btn_send = (FlatButton)view.findViewById(R.id.btn_send); // 发送评论
        // Restores the bottom bar first, then starts SendCommentService with the current account,
        // the post id and the editor's raw text.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                function_bar.setVisibility(View.VISIBLE);
                pub_info_bar.setVisibility(View.GONE);
                // 发送评论
                Intent intent = new Intent(getActivity(), SendCommentService.class);
                intent.putExtra("account", GlobalContext.getInstance().getAccountBean());
                intent.putExtra("infoId", mInfobean.getId());
                intent.putExtra("content",edt_content.getText().toString());
                getActivity().startService(intent);
            }
        });


        // The header is inflated without a parent so the ListView can own it; it is added before
        // setAdapter because older ListView versions reject headers added afterwards.
        View headView = inflater.inflate(R.layout.layout_info_detail_head, null, false);
        webView = (WebView) headView.findViewById(R.id.content);
        webView.setWebViewClient(new WebViewClient());
        title = (TextView) headView.findViewById(R.id.title);
        category = (TextView) headView.findViewById(R.id.category);
        username = (TextView) headView.findViewById(R.id.username);
        userinfo = (TextView) headView.findViewById(R.id.userinfo);
        pubtime = (TextView) headView.findViewById(R.id.tv_pubtime);
        imageView = (ImageView) headView.findViewById(R.id.userImage);
        tv_good = (TextView) headView.findViewById(R.id.good_count);
        tv_bad = (TextView) headView.findViewById(R.id.bad_count);
        btn_bad = (ImageButton) headView.findViewById(R.id.btn_bad_img);
        btn_good = (ImageButton) headView.findViewById(R.id.btn_good_img);
        main_list_view.addHeaderView(headView);

        // The adapter reads listBean directly, which is why loadMessageList appends into it
        // instead of replacing it.
        adapter = new MessageListAdapter(getActivity(), listBean);
        main_list_view.setAdapter(adapter);

        // The header is bound before comments are requested; both steps do nothing when no post
        // was passed in.
        bindViewData();
        if (mInfobean != null) {
            loadMessageList();
        }
        return view;
    }

    /**
     * Fills the header from the two beans and is run again after every vote so counts and selected
     * states refresh; each run also re-registers the avatar click, requests the post body again
     * and reloads the avatar.
     */
    private void bindViewData() {
        if (mInfobean != null) {
            category.setText(mInfobean.getCategory() + " • ");
            title.setText(Utility.htmlDescape(mInfobean.getTitle()));
            username.setText(mInfobean.getPuberNick());
            // Builds the author line from the role text, the authentication label and the school,
            // each preceded by a bullet; both labels are derived from the same role string.
            userinfo.setText(" • " + transRole(mInfobean.getPuberRole())
                + " • " + transIdAuth(mInfobean.getPuberRole())
                + " • " + mInfobean.getPuberSchool());
            // Shows the last reply time when one exists, otherwise the publish time.
            pubtime.setText(mInfobean.getLastReply() == null ? mInfobean.getPubTime() : mInfobean.getLastReply());
            // Concatenating with an empty string turns the int into text, so the CharSequence
            // overload of setText runs instead of the one that treats an int as a resource id.
            tv_good.setText(""+mInfobean.getGood());
            tv_bad.setText(""+mInfobean.getBad());
            btn_good.setSelected(mIfGoodsbean.isGood());
            btn_bad.setSelected(mIfGoodsbean.isBad());
            bar_btn_good.setSelected(mIfGoodsbean.isGood());
            bar_btn_bad.setSelected(mIfGoodsbean.isBad());

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra(UserInfoActivity.USER_ID, mInfobean.getPuberId());
                    getActivity().startActivity(intent);
                }
            });

            // The body arrives through a separate request; a null or unsuccessful reply leaves the
            // WebView empty.
            ApiWrapper.getInfo(mInfobean.getId(), new ApiWrapper.OnDataArrive<InfoWrapperBean>() {
                @Override
                public void onDataArrive(InfoWrapperBean data) {
                    if (data == null || !data.isSuccess()) {
                        return;
                    }
                    // The content is wrapped in a page whose styles set line height, wrap long
                    // words, shrink fonts, cut images whose width attribute contains 32px down to
                    // 16px and stretch other images to full width; the base URL lets relative
                    // links and images in the content resolve against the site, and a null MIME
                    // type means text/html.
                    webView.loadDataWithBaseURL("http://www.app.example",
                            "<html>\n" +
                                    "\t<head>\n" +
                                    "\t\t<style type=\"text/css\">\n" +
                                    "\t\t.d_content{\n" +
                                    "\t\t\tline-height:1.5em;\n" +
                                    "\t\t\tcolor:black;\n" +
                                    "\t\t\tfont-size:0.85em;\n" +
                                    "\t\t\tword-wrap:break-word;\n" +
                                    "\t\t}\n" +
                                    ".d_content  * {\n" +
                                    "\t\t\twhite-space: normal !important;\n" +
                                    "\t\t\tword-wrap: break-word !important;\n" +
                                    "\t\t\tfont-size: 0.85em !important;\n" +
                                    "\t\t}\n" +
                                    ".d_content img[width*=\"32px\"] {\n" +
                                    "\t\t\twidth : 16px !important;\n" +
                                    "\t\t\theight : 16px !important;\n" +
                                    "\t\t}\n" +
                                    ".d_content img {\n" +
                                    "\t\t\twidth : 100%;\n" +
                                    "\t\t}" +
                                    "\t\t</style>\n" +
                                    "\t</head>\n" +
                                    "\t<body>\n" +
                                    "\t\t<div class=\"d_content\">\n" +
                                    data.getObj().getContent() +
                                    "\t\t<div>\n" +
                                    "\t</body>\n" +
                                    "</html>",
                            null,
                            "utf-8",
                            null);
                }
            });
            // The avatar address is the site's upload path followed by the author's image name.
            ImageLoader.getInstance().displayImage("http://www.app.example/attached/u_img/" + mInfobean.getPuberImg(), imageView);
        }
    }

    /**
     * Requests one page of ROWS comments for currentPage and appends the result to listBean.
     */
    private void loadMessageList() {
        ApiWrapper.getMsgList(currentPage, ROWS, mInfobean.getId(), new ApiWrapper.OnDataArrive< MsgListBean>() {
            @Override
            public void onDataArrive(MsgListBean data) {
                // The reply can arrive after the fragment is detached, and getActivity and
                // getResources below need it attached.
                if (!isAdded()) {
                    return;
                }
                if ( data != null ) {
                    totalMessage = data.getTotal();
                    listBean.getRows().addAll(data.getRows());
                    // The placeholder footer is added only when the fetched page and the
                    // accumulated list are both empty, which happens when a post with no comments
                    // is first loaded.
                    if ( data.getRows().size() == 0 && listBean.getRows().size() == 0) {
                        // 无评论
                        TextView tv = new TextView(getActivity());
                        tv.setText("暂无留言");
                        tv.setTextColor(getResources().getColor(R.color.isu_all_text_gray));
                        tv.setTextSize((float) 20.0);
                        tv.setHeight(Utility.dip2px(getActivity(), 50));
                        tv.setGravity(Gravity.CENTER);
                        main_list_view.addFooterView(tv);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    TextView tv = new TextView(getActivity());
                    tv.setText("留言拉取失败");
                    tv.setTextColor(getResources().getColor(R.color.isu_all_text_gray));
                    tv.setTextSize((float) 20.0);
                    tv.setHeight(Utility.dip2px(getActivity(), 50));
                    tv.setGravity(Gravity.CENTER);
                    main_list_view.addFooterView(tv);
                }
            }
        });
    }


    /**
     * Maps the role string by substring, checking s_user before t_user and falling back to the
     * generic label; a role containing both counts as a student.
     */
    public String transRole(String role) {
        return role.contains("s_user") ? "学生用户" : (role.contains("t_user") ? "教师用户" : "注册用户");
    }

    /**
     * r_user outranks _idt; for example s_user_idt gives the certified label and plain s_user
     * gives the uncertified one.
     */
    public String transIdAuth(String role) {
        return role.contains("r_user") ? "超级认证" : (role.contains("_idt") ? "认证用户" : "未认证用户");
    }


    /**
     * Returning true after loadUrl keeps every clicked link inside the same WebView rather than
     * handing it to another app.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * View references assigned in onCreateView and read by the click handlers and bindViewData.
     */
    private WebView webView;
    private TextView title;
    private TextView category;
    private TextView username;
    private TextView userinfo;
    private TextView pubtime;
    private ImageView imageView;
    private ListView main_list_view;
    private LinearLayout function_bar;
    private LinearLayout pub_info_bar;
    private MessageListAdapter adapter;
    private TextView tv_good;
    private TextView tv_bad;
    private ImageButton btn_good;
    private ImageButton btn_bad;
    private ImageButton bar_btn_good;
    private ImageButton bar_btn_bad;
    private ImageButton bar_btn_share;
    private ImageButton bar_btn_write_msg;
    private EmotionEditView edt_content;
    private FlatButton btn_send;
    private ImageButton btn_addEmotion;

    /**
     * Toggles the like: the flag flips first, then the count rises by one if the post is now liked
     * and falls by one otherwise, so a count of 5 becomes 6 on the first tap and 5 again on the
     * second. The pending vote is stored before the service starts.
     */
    private void doLike(String infoId) {
        Intent intent = new Intent(getActivity(), SendLikeService.class);
        PendingGoodDB.add(infoId, true);
        int click_goods_num = mInfobean.getGood();
        mIfGoodsbean.setGood(!mIfGoodsbean.isGood());
        if (mIfGoodsbean.isGood()){
            click_goods_num = click_goods_num + 1;
        }
        else{
            click_goods_num = click_goods_num - 1;
        }
        mInfobean.setGood(click_goods_num);
        bindViewData();

        getActivity().startService(intent);
        Intent newIntent = new Intent();
        newIntent.putExtra(ARG_INFOBEAN, mInfobean);
        newIntent.putExtra(ARG_IFGOODBEAN, mIfGoodsbean);
        newIntent.putExtra(ARG_POS, outsideAdapter);
        // setResult replaces any earlier result, so after several taps the caller gets only the
        // final counts and flags.
        getActivity().setResult(Activity.RESULT_OK, newIntent);
    }

    /**
     * Mirror of doLike for the dislike count and flag; the pending vote is stored with false
     * instead of true.
     */
    private void doUnLike(String infoId) {
        Intent intent = new Intent(getActivity(), SendLikeService.class);
        PendingGoodDB.add(infoId, false);
        int click_goods_num = mInfobean.getBad();
        mIfGoodsbean.setBad(!mIfGoodsbean.isBad());
        if (mIfGoodsbean.isBad()){
            click_goods_num = click_goods_num + 1;
        }
        else{
            click_goods_num = click_goods_num - 1;
        }
        mInfobean.setBad(click_goods_num);
        bindViewData();

        getActivity().startService(intent);

        Intent newIntent = new Intent();
        newIntent.putExtra(ARG_INFOBEAN, mInfobean);
        newIntent.putExtra(ARG_IFGOODBEAN, mIfGoodsbean);
        newIntent.putExtra(ARG_POS, outsideAdapter);
        getActivity().setResult(Activity.RESULT_OK, newIntent);
    }


}
