/*
 * Shows one info post, with its HTML body, author line and like/dislike counts in a list header,
 * and pages its messages below through a support Loader. onCreate reads the post and its vote
 * state from the Intent, wires the bottom bars, the input box and the smiley panel, then calls
 * bindViewData to fill the header and fetch the full body. Refresh and load-more set pager and
 * restart a loader. The loader's callback either replaces or appends rows in the shared listBean
 * behind the adapter. Votes flip state locally, queue it in PendingGoodDB, start SendLikeService
 * and set an activity result. Sending hands the text and reply target to SendCommentService, then
 * reloads page 1.
 */
package so.isu.douhao.ui.activitys;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;

import so.isu.douhao.R;
import so.isu.douhao.api.ApiWrapper;
import so.isu.douhao.bean.IfGoodsBean;
import so.isu.douhao.bean.InfoBean;
import so.isu.douhao.bean.InfoWrapperBean;
import so.isu.douhao.bean.MsgListBean;
import so.isu.douhao.dao.ClearUnreadDao;
import so.isu.douhao.database.PendingGoodDB;
import so.isu.douhao.service.SendCommentService;
import so.isu.douhao.service.SendLikeService;
import so.isu.douhao.smileypicker.SmileyPicker;
import so.isu.douhao.ui.adapter.MessageListAdapter;
import so.isu.douhao.ui.emotionwidget.EmotionEditView;
import so.isu.douhao.ui.flatui.views.FlatButton;
import so.isu.douhao.ui.loader.MsgListLoader;
import so.isu.douhao.ui.ptr.PullToRefreshView;
import so.isu.douhao.ui.supertoasts.SuperToast;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.MyAsyncTask;
import so.isu.douhao.util.Utility;
import so.isu.douhao.util.abstracts.AsyncTaskLoaderResult;
import so.isu.douhao.util.error.DouhaoException;

public class InfoDetailActivity extends AbsEmotionActivity {

	/**
	 * Intent extra keys. doLike and doUnLike put the updated beans and the position back into the
	 * result Intent under these same keys, so the caller reads the result with the keys it sent.
	 */
	public static final String ARG_INFOBEAN = "info_bean";
	public static final String ARG_IFGOODBEAN = "ifgood_bean";
	public static final String ARG_POS = "outside_adapter";

	/**
	 * Loader ids. onLoadFinished switches on loader.getId() to decide whether a page replaces the
	 * list (LOAD_MSG) or is appended to it (LOAD_NEXT_MSG).
	 */
	private static final int LOAD_MSG = 0;
	private static final int LOAD_NEXT_MSG = 1;

	private PullToRefreshView pullToRefreshView;
	private ListView main_list_view;
	private LinearLayout function_bar;
	private LinearLayout pub_info_bar;
	private ImageButton bar_btn_good, bar_btn_bad, bar_btn_share,
			bar_btn_write_msg;
	private EmotionEditView edt_content;
	private FlatButton btn_send;
	private ImageButton btn_addEmotion;
	// head内控件
	private WebView webView;
	private TextView title, category, username, userinfo, tv_good, tv_bad,
			pubtime;
	private ImageButton btn_good, btn_bad;

	private ImageView imageView;
	private int currentPage = 0;
	private int totalMessage = 0;

	/**
	 * Page size, sent as the "rows" argument of every load; with pager at 3 the loader asks for 10
	 * rows of page 3.
	 */
	private static final int ROWS = 10;

	/**
	 * Backing data shared with the adapter. Loads swap or extend its rows in place and then notify
	 * the adapter, so the adapter must keep this same instance.
	 */
	private MsgListBean listBean = new MsgListBean();
	private SmileyPicker smiley = null;
	private MessageListAdapter adapter;
	/**
	 * Reply target. "-1" in both fields means a plain message; an item click sets them to that
	 * row's author, and each send resets them to "-1".
	 */
	private String replytoId = "-1";
	private String replytoNick = "-1";
	/**
	 * 1-based number of the last requested message page. Refresh and send reset it to 1, load-more
	 * increments it before loading, and a failed load-more decrements it again.
	 */
	private int pager = 1;
	private InfoBean mInfobean = null;
	private SuperToast superToast;

	private IfGoodsBean mIfGoodsbean = null;
	/**
	 * Footer holding an empty or failure notice under the list; null when none is attached, so a
	 * LOAD_MSG result can remove the old footer before adding or dropping one.
	 */
	private TextView footView;
	private int  i;//从哪个详情页点进来的
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_detail);
		superToast = new SuperToast(this);
		superToast.setAnimations(SuperToast.Animations.FADE);
		superToast.setDuration(2750);
		superToast.setBackground(SuperToast.Background.WHITE);
		superToast.setTextColor(getResources().getColor(R.color.isu_all_black));
		superToast.setTextSize(14);
		// 初始化数据
		Intent intent = getIntent();
		// mInfobean is dereferenced just below without a check, so a caller must always supply
		// ARG_INFOBEAN; ARG_POS defaults to 0 when absent.
		mInfobean = intent.getParcelableExtra(ARG_INFOBEAN);
		mIfGoodsbean = intent.getParcelableExtra(ARG_IFGOODBEAN);
		i=intent.getIntExtra(ARG_POS, 0);
		// 取消通知
		if (mInfobean.getPuberId().equals(
				GlobalContext.getInstance().getAccountBean().getId())
				&& mInfobean.getUnreadMsg() != 0) {
			// Only when the viewer is the poster and unread messages exist: cancels the
			// notification whose id is the hashCode of the post id, then clears the unread count
			// on a pool thread. A DouhaoException there is swallowed, so the page opens either
			// way.
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(mInfobean.getId().hashCode());
			new MyAsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						ClearUnreadDao dao = new ClearUnreadDao();
						dao.clearUnreadMsg(mInfobean.getId());
						return null;
					} catch (DouhaoException e) {
						return null;
					}

				}
			}.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR);
		}

		// 返回按钮
		Button retBtn = (Button) findViewById(R.id.ret_btn);
		retBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.ptr_frame);
		main_list_view = (ListView) findViewById(R.id.main_list_view);

		function_bar = (LinearLayout) findViewById(R.id.function_bar);
		pub_info_bar = (LinearLayout) findViewById(R.id.pub_info_bar);
		bar_btn_bad = (ImageButton) findViewById(R.id.bar_btn_bad);
		bar_btn_bad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doUnLike(mInfobean.getId());
			}
		});
		bar_btn_good = (ImageButton) findViewById(R.id.bar_btn_good);
		bar_btn_good.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doLike(mInfobean.getId());
			}
		});

		bar_btn_share = (ImageButton) findViewById(R.id.bar_btn_share);
		bar_btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		bar_btn_write_msg = (ImageButton) findViewById(R.id.bar_btn_write_msg);
		bar_btn_write_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Swaps the vote/share bar for the input bar; send and list-item clicks use the
				// same pair of visibility toggles.
				function_bar.setVisibility(View.GONE);
				pub_info_bar.setVisibility(View.VISIBLE);
			}
		});

		// 获取输入框和相应的处理
		edt_content = (EmotionEditView) findViewById(R.id.edt_content);
		edt_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the box asks for the keyboard; the smiley panel is hidden once the
				// keyboard reports shown.
				hideSmileyPicker(true);
			}
		});

		smiley = (SmileyPicker) findViewById(R.id.smiley_picker);
		smiley.setEditText(this, edt_content);
		btn_addEmotion = (ImageButton) findViewById(R.id.btn_add_emotion);
		btn_addEmotion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The emotion button toggles between the smiley panel and the keyboard.
				if (smiley.isShown()) {
					hideSmileyPicker(true);
				} else {
					showSmileyPicker();
				}
			}
		});

		// 发送按钮
		btn_send = (FlatButton) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Empty text only shows a toast; nothing is sent and the bars stay as they are.
				if (!edt_content.getText().toString().isEmpty()) {
					function_bar.setVisibility(View.VISIBLE);
					pub_info_bar.setVisibility(View.GONE);
					// Passing false hides the panel without asking the keyboard to open.
					hideSmileyPicker(false);
					Intent intent = new Intent(InfoDetailActivity.this,
							SendCommentService.class);
					intent.putExtra("account", GlobalContext.getInstance()
							.getAccountBean());
					intent.putExtra("infoId", mInfobean.getId());
					intent.putExtra("content", edt_content.getText()
							.toString());
					intent.putExtra("replytoId", replytoId);
					intent.putExtra("replytoNick", replytoNick);
					// The service gets the account, post id, text and reply target. Afterwards the
					// box, reply target and hint reset, so the next send is a plain message.
					startService(intent);
					edt_content.getText().clear();
					replytoId = "-1";
					replytoNick = "-1";
					edt_content.setHint("写留言");

					// Reloads from page 1, which is sorted by pub_time descending, so the newest
					// messages come first.
					pager = 1;
					loadMessageList();

				} else {
					superToast.setText("发送内容不能为空");
					superToast.show();
				}

			}
		});

		// Head
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with the list as parent but not attached, so the view gets list layout params
		// and is added as a header view below.
		View headView = inflater.inflate(R.layout.layout_info_detail_head,
				main_list_view, false);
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

		// Added before setAdapter, which older ListView versions require for header views.
		main_list_view.addHeaderView(headView);

		adapter = new MessageListAdapter(this, listBean);
		main_list_view.setAdapter(adapter);
		// list点中更新字
		main_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header, so the row index is position - 1; position 3 replies
				// to the author of row 2. Clicking the header, or clicking while the list is
				// empty, does nothing.
				if (position > 0 && listBean.getRows().size() > 0) {
					edt_content.setHint("回复 "
							+ listBean.getRows().get(position - 1)
									.getPuberNick() + "：");
					replytoId = listBean.getRows().get(position - 1)
							.getPuberId();
					replytoNick = listBean.getRows().get(position - 1)
							.getPuberNick();
					function_bar.setVisibility(View.GONE);
					pub_info_bar.setVisibility(View.VISIBLE);
					edt_content.requestFocus();
					InputMethodManager imm = (InputMethodManager) GlobalContext
							.getInstance().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// Opens the keyboard on the reply box; the result receiver ignores the
					// outcome.
					imm.showSoftInput(edt_content, 0, new ResultReceiver(
							new Handler()) {
						@Override
						protected void onReceiveResult(int resultCode,
								Bundle resultData) {

						}
					});

				}

			}
		});

		pullToRefreshView
				.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Pulling down reloads page 1 and replaces the rows; pulling up requests
						// the next page and appends it.
						pager = 1;
						loadMessageList();
					}

					@Override
					public void onLoading() {
						pager += 1;
						loadNextMessageList();
					}
				});

		// 绑定数据
		bindViewData();

	}

	// 点赞
	private void doLike(String infoId) {
		// Optimistic like toggle: flips isGood and moves the count by one, so 5 becomes 6 on the
		// first tap and goes back to 5 on a second tap. The vote is recorded in PendingGoodDB with
		// true for a like before the view is redrawn and SendLikeService starts. setResult runs on
		// every tap, so the last state is returned when the activity finishes.
		Intent intent = new Intent(InfoDetailActivity.this,
				SendLikeService.class);
		PendingGoodDB.add(infoId, true);
		int goodCount = mInfobean.getGood();
		mIfGoodsbean.setGood(!mIfGoodsbean.isGood());
		if (mIfGoodsbean.isGood()) {
			goodCount += 1;
		} else {
			goodCount -= 1;
		}
		mInfobean.setGood(goodCount);
		bindViewData();
		startService(intent);
		Intent it=new Intent();
		it.putExtra(ARG_INFOBEAN, mInfobean);
		it.putExtra(ARG_IFGOODBEAN, mIfGoodsbean);
		it.putExtra(ARG_POS, i);
		setResult(RESULT_OK, it);//返回更新后的数据
	}

	// 否定
	private void doUnLike(String infoId) {
		Intent intent = new Intent(InfoDetailActivity.this,
				SendLikeService.class);
		// Mirrors doLike with false and the bad count. Only the bad flag toggles and the good flag
		// is left alone, so both buttons can be selected at once.
		PendingGoodDB.add(infoId, false);
		int badCount = mInfobean.getBad();
		mIfGoodsbean.setBad(!mIfGoodsbean.isBad());
		if (mIfGoodsbean.isBad()) {
			badCount += 1;
		} else {
			badCount -= 1;
		}
		mInfobean.setBad(badCount);
		bindViewData();
		startService(intent);
		Intent it=new Intent();
		it.putExtra(ARG_INFOBEAN, mInfobean);
		it.putExtra(ARG_IFGOODBEAN, mIfGoodsbean);
		it.putExtra(ARG_POS, i);
		setResult(RESULT_OK, it);//返回更新后的数据
	}

	/**
	 * Called from onCreate and after every vote. Each call also refetches the body, reloads the
	 * avatar, rebinds the avatar click and sets the list to refreshing. Does nothing while
	 * mInfobean is null.
	 */
	private void bindViewData() {
		// 绑定数据

		if (mInfobean != null) {
			category.setText(mInfobean.getCategory() + " • ");
			title.setText(Utility.htmlDescape(mInfobean.getTitle()));
			username.setText(mInfobean.getPuberNick());
			// Joins the role label, auth label and school with bullets; for example, a role string
			// containing "s_user" and "_idt" yields a student label and a verified label.
			userinfo.setText(" • " + transRole(mInfobean.getPuberRole()) + " • "
					+ transIdAuth(mInfobean.getPuberRole()) + " • "
					+ mInfobean.getPuberSchool());
			// Shows the last reply time when present, otherwise the publish time.
			pubtime.setText(mInfobean.getLastReply() == null ? mInfobean
					.getPubTime() : mInfobean.getLastReply());
			tv_good.setText(mInfobean.getGood() + "");
			tv_bad.setText(mInfobean.getBad() + "");

			// The header buttons and the bottom-bar buttons mirror the same two vote flags.
			btn_good.setSelected(mIfGoodsbean.isGood());
			btn_bad.setSelected(mIfGoodsbean.isBad());
			bar_btn_good.setSelected(mIfGoodsbean.isGood());
			bar_btn_bad.setSelected(mIfGoodsbean.isBad());

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(InfoDetailActivity.this,
							UserInfoActivity.class);
					intent.putExtra(UserInfoActivity.USER_ID,
							mInfobean.getPuberId());
					startActivity(intent);
				}
			});

			// Fetches the full post. On success, the content is wrapped in a fixed HTML page whose
			// CSS sets text to 0.85em, forces wrapping, stretches images to full width, and
			// shrinks images whose width attribute contains "32px" to 16px. Null or failed data
			// leaves the WebView unchanged.
			ApiWrapper.getInfo(mInfobean.getId(),
					new ApiWrapper.OnDataArrive<InfoWrapperBean>() {
						@Override
						public void onDataArrive(InfoWrapperBean data) {
							if (data != null && data.isSuccess()) {
								InfoDetailActivity.this.webView
										.loadDataWithBaseURL(
												"http://www.site.example",
												"<html>"
														+ "\n"
														+ "\t<head>"
														+ "\n"
														+ "\t\t<style type=\"text/css\">"
														+ "\n"
														+ "\t\t.d_content{"
														+ "\n"
														+ "\t\t\tline-height:1.5em;"
														+ "\n"
														+ "\t\t\tcolor:black;"
														+ "\n"
														+ "\t\t\tfont-size:0.85em;"
														+ "\n"
														+ "\t\t\tword-wrap:break-word;"
														+ "\n"
														+ "\t\t}"
														+ "\n"
														+ ".d_content  * {"
														+ "\n"
														+ "\t\t\twhite-space: normal !important;"
														+ "\n"
														+ "\t\t\tword-wrap: break-word !important;"
														+ "\n"
														+ "\t\t\tfont-size: 0.85em !important;"
														+ "\n"
														+ "\t\t}"
														+ "\n"
														+ ".d_content img[width*=\"32px\"] {"
														+ "\n"
														+ "\t\t\twidth : 16px !important;"
														+ "\n"
														+ "\t\t\theight : 16px !important;"
														+ "\n"
														+ "\t\t}"
														+ "\n"
														+ ".d_content img {"
														+ "\n"
														+ "\t\t\twidth : 100%;"
														+ "\n"
														+ "\t\t}\t\t</style>"
														+ "\n"
														+ "\t</head>"
														+ "\n"
														+ "\t<body>"
														+ "\n"
														+ "\t\t<div class=\"d_content\">\n"
														+ data.getObj()
																.getContent()
														+ "\t\t<div>" + "\n"
														+ "\t</body>"
														+ "\n" + "</html>",
												null, "utf-8", null);
							}
						}
					});

			// The avatar URL is a fixed path prefix followed by the poster's image file name.
			ImageLoader.getInstance().displayImage(
					"http://www.site.example/attached/u_img/" + mInfobean.getPuberImg(), imageView);

			pullToRefreshView.setRefreshing(true);
		}
	}

	// 加载留言信息
	private void loadMessageList() {
		// Both load methods build the same arguments; only the loader id differs, and
		// onLoadFinished uses it to replace or append.
		Bundle args = new Bundle();
		args.putString("rows", String.valueOf(ROWS));
		args.putString("page", String.valueOf(pager));
		args.putString("rid", mInfobean.getId());
		args.putString("sort", "pub_time");
		args.putString("order", "desc");
		// restartLoader drops any running load with the same id, so the newest page request is the
		// one delivered.
		getSupportLoaderManager()
				.restartLoader(LOAD_MSG, args, msgAsyncTaskLoaderCallback);
	}

	private void loadNextMessageList() {
		Bundle args = new Bundle();
		args.putString("rows", String.valueOf(ROWS));
		args.putString("page", String.valueOf(pager));
		args.putString("rid", mInfobean.getId());
		args.putString("sort", "pub_time");
		args.putString("order", "desc");
		getSupportLoaderManager().restartLoader(LOAD_NEXT_MSG, args,
				msgAsyncTaskLoaderCallback);
	}

	protected LoaderManager.LoaderCallbacks<AsyncTaskLoaderResult<MsgListBean>> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<AsyncTaskLoaderResult<MsgListBean>>() {
		@Override
		public Loader<AsyncTaskLoaderResult<MsgListBean>> onCreateLoader(int id, Bundle args) {
			// All loader inputs travel as strings in the Bundle, including the numeric rows and
			// page.
			return new MsgListLoader(InfoDetailActivity.this,
					args.getString("rows"), args.getString("page"),
					args.getString("rid"), args.getString("sort"),
					args.getString("order"));
		}

		@Override
		public void onLoadFinished(Loader<AsyncTaskLoaderResult<MsgListBean>> loader,
				AsyncTaskLoaderResult<MsgListBean> result) {

			// LOAD_MSG: a non-empty page removes any footer and replaces the rows. An empty page
			// clears the rows and shows a "no messages yet" footer. A null result or null data
			// keeps the rows and shows a "loading messages failed" footer. Every case stops the
			// refresh spinner.
			switch (loader.getId()) {
			case LOAD_MSG:
				if (result != null && result.data != null) {
					if(result.data.getSize()!=0){
					if(footView!=null){
						main_list_view.removeFooterView(footView);
						footView = null;
					}
					listBean.setRows(result.data.getRows());
					adapter.notifyDataSetChanged();
					
					}else{
						listBean.getRows().clear();
						adapter.notifyDataSetChanged();//清除上一次状态
						if(footView!=null){
							main_list_view.removeFooterView(footView);
						}
						footView = new TextView(
								InfoDetailActivity.this);
						footView.setText("暂无留言");
						footView.setTextColor(getResources().getColor(R.color.isu_all_text_gray));
						footView.setTextSize(20);
						footView.setHeight(Utility.dip2px(
								InfoDetailActivity.this, 50));
						
						footView.setGravity(Gravity.CENTER);
						main_list_view.addFooterView(footView);
					}
				} else {

					if(footView!=null){
						main_list_view.removeFooterView(footView);
					}
					 footView = new TextView(
							InfoDetailActivity.this);
					footView.setText("留言拉取失败");
					footView.setTextColor(getResources().getColor(R.color.isu_all_text_gray));
					footView.setTextSize(20);
					footView.setHeight(Utility.dip2px(
							InfoDetailActivity.this, 50));
					footView.setGravity(Gravity.CENTER);
					main_list_view.addFooterView(footView);
				}
				pullToRefreshView.setRefreshing(false);
				break;

			// LOAD_NEXT_MSG: a non-empty page is appended; an empty one shows a "no more messages"
			// toast. On failure pager steps back, so if page 3 fails pager returns to 2 and the
			// next pull-up asks for page 3 again.
			case LOAD_NEXT_MSG:
				if (result != null && result.data != null ) {
					if(result.data.getSize()!=0){
						listBean.getRows().addAll(result.data.getRows());
						adapter.notifyDataSetChanged();
						}else{
						 SuperToast builder = SuperToast.create(
									InfoDetailActivity.this, "暂无更多留言啦~~",
									2750);
							builder.show();
						}				
				} else {
					pager -= 1;
					SuperToast builder = SuperToast.create(InfoDetailActivity.this,
							"加载更多留言失败", 2750);
					builder.show();
				}
				pullToRefreshView.setLoading(false);
				break;
			}
			
			// The loader is destroyed after each delivery, so a later restart of the activity does
			// not redeliver this old result into the list.
			getSupportLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<AsyncTaskLoaderResult<MsgListBean>> loader) {
		}
	};

	/**
	 * Loads clicked links inside the same WebView by returning true after calling loadUrl.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	// 角色转换
	public String transRole(String rs) {
		// Substring checks in order, so "s_user" wins over "t_user". A string with neither gives
		// the registered-user label. rs must not be null.
		if (rs.contains("s_user")) {
			return "学生用户";
		} else if (rs.contains("t_user")) {
			return "教师用户";
		} else {
			return "注册用户";
		}
	}

	// 认证转换
	public String transIdAuth(String rs) {
		// "r_user" gives the super-verified label, otherwise "_idt" gives the verified label, and
		// anything else gives the unverified one. rs must not be null.
		if (rs.contains("r_user")) {
			return "超级认证";
		} else if (rs.contains("_idt")) {
			return "认证用户";
		} else {
			return "未认证用户";
		}
	}

	private void showSmileyPicker() {
		// Switches to pan mode so the layout does not jump while the keyboard closes.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		boolean result = ((InputMethodManager) GlobalContext.getInstance()
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(edt_content.getWindowToken(), 0,
						new ResultReceiver(new Handler()) {
							@Override
							protected void onReceiveResult(int resultCode,
									Bundle resultData) {
								super.onReceiveResult(resultCode, resultData);
								// Once the keyboard reports hidden, the panel takes the keyboard's
								// height, or 230dp when that height is 0, so it fills the same
								// space. Resize mode with the keyboard kept hidden is then
								// restored.
								if (resultCode == InputMethodManager.RESULT_HIDDEN
										|| resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN) {
									smiley.getLayoutParams().height = getKeyBoardHeight() == 0 ? Utility
											.dip2px(InfoDetailActivity.this, 230)
											: getKeyBoardHeight();
									smiley.setVisibility(View.VISIBLE);
									getWindow()
											.setSoftInputMode(
													WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
															| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
								}
							}
						});

		// A false return means the hide request was not carried out, so no callback is expected
		// and the panel is shown at once.
		if (!result) {
			smiley.getLayoutParams().height = getKeyBoardHeight() == 0 ? Utility
					.dip2px(InfoDetailActivity.this, 230) : getKeyBoardHeight();
			smiley.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With true, the keyboard is requested and the panel is hidden only after the keyboard reports
	 * shown, which avoids an empty gap. With false, the panel is hidden immediately.
	 */
	public void hideSmileyPicker(boolean showKeyBoard) {
		if (showKeyBoard) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			edt_content.requestFocus();
			InputMethodManager imm = (InputMethodManager) GlobalContext
					.getInstance().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(edt_content, 0, new ResultReceiver(new Handler()) {
				@Override
				protected void onReceiveResult(int resultCode,
						Bundle resultData) {
					if (resultCode == InputMethodManager.RESULT_SHOWN
							|| resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN) {
						smiley.setVisibility(View.GONE);
						getWindow()
								.setSoftInputMode(
										WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					}

				}
			});
		} else {
			smiley.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Initialises the share SDK on each call and shares a fixed app promotion (title, text, logo
	 * image and links), not the current post. SSO is disabled during authorization.
	 */
	private void showShare() {
		 ShareSDK.initSDK(this);
		 OnekeyShare oks = new OnekeyShare();
         oks.disableSSOWhenAuthorize();
         oks.setTitle("豆号，最适合大学生的校园信息发布平台");
         oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=so.isu.Douhao&g_f=991653");
         oks.setText("查通知、找讲座、加社团、晒大招、卖东西、找失物、瞎扯淡、求帮助、玩联谊、找对象，快来豆号吧！");
         String url = "http://www.site.example/images/applogo.jpg"; 
         oks.setImageUrl(url);
         oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=so.isu.Douhao&g_f=991653");
         oks.setSite(getString(R.string.app_name));
         oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=so.isu.Douhao&g_f=991653");
         oks.show(this);
	}

}
