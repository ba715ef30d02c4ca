/*
 * Shows one user's profile and that user's posts on one screen. onCreate reads the user id from
 * the launching intent, adds a profile header to the list view, and gives PubListAdapter a shared
 * InfoListBean before calling bindViewDate. bindViewDate shows a progress dialog, asks ApiWrapper
 * for the profile and fills the header in its callback, then starts a loader whose results are
 * copied into that same InfoListBean. Tapping a post row opens InfoDetailActivity with the item
 * and its matching entry from the bean's other list.
 */
package so.isu.douhao.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import so.isu.douhao.R;
import so.isu.douhao.api.ApiWrapper;
import so.isu.douhao.bean.InfoListBean;
import so.isu.douhao.bean.UserInfoBean;
import so.isu.douhao.bean.UserInfoWrapperBean;
import so.isu.douhao.ui.adapter.PubListAdapter;
import so.isu.douhao.ui.loader.InfoListLoader;
import so.isu.douhao.ui.progressdialog.GGProgressDialog;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.abstracts.AsyncTaskLoaderResult;
import so.isu.douhao.util.debug.AppLogger;

public class UserInfoActivity extends FragmentActivity {
	private Button btn_ret;
	private TextView tv_title;
	private ListView main_list_view;
	/**
	 * Intent extra key that callers use to pass the id of the user to show.
	 */
	public static String USER_ID = "user_id";
	private String user_id = "";
	private TextView tv_profile;
	private TextView tv_name;
	private TextView tv_school;
	private TextView tv_grade;
	private TextView tv_age_gender;
	private TextView tv_interest;
	private TextView tv_specialty;
	private ImageView iv_avatar;
	private TextView tv_goodCount;
	private TextView tv_badCount;

	/**
	 * Created in onCreate before bindViewDate shows it, and dismissed in onDestroy.
	 */
	GGProgressDialog progressDialog;

	/**
	 * The adapter keeps a reference to this one instance, so loader results are written into it
	 * rather than replacing it.
	 */
	private InfoListBean mListBean;
	private PubListAdapter mListAdaper;
	/**
	 * The same id restarts the loader and picks the branch in onLoadFinished.
	 */
	private static final int LOAD_PUBLIST = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);

		progressDialog = GGProgressDialog.createDialog(this);
		Intent intent = getIntent();
		// user_id feeds both the profile request and the rid parameter of the post query.
		user_id = intent.getStringExtra(USER_ID);
		AppLogger.d(user_id);

		main_list_view = (ListView) findViewById(R.id.main_list_view);

		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_ret = (Button) findViewById(R.id.btn_ret);
		tv_title.setText("详细资料");
		btn_ret.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserInfoActivity.this.finish();
			}
		});
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list view is passed as parent for layout params but the view is not attached here,
		// because addHeaderView attaches it.
		View view = inflater.inflate(R.layout.layout_user_info_head,
				main_list_view, false);
		tv_profile = (TextView) view.findViewById(R.id.tv_profile);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_school = (TextView) view.findViewById(R.id.tv_school);
		tv_grade = (TextView) view.findViewById(R.id.tv_grade);
		tv_age_gender = (TextView) view.findViewById(R.id.tv_age_gender);
		tv_interest = (TextView) view.findViewById(R.id.tv_interest);
		tv_specialty = (TextView) view.findViewById(R.id.tv_specialty);
		iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
		tv_goodCount = (TextView) view.findViewById(R.id.good_count);
		tv_badCount = (TextView) view.findViewById(R.id.bad_count);

		// Both vote icons are set selected once and this class never changes them afterwards.
		view.findViewById(R.id.btn_good_img).setSelected(true);
		view.findViewById(R.id.btn_bad_img).setSelected(true);
		main_list_view.addHeaderView(view);

		mListBean = new InfoListBean();
		mListAdaper = new PubListAdapter(this, mListBean);
		main_list_view.setAdapter(mListAdaper);

		main_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// position 0 is the header view
				if (i != 0) {
					// The header takes list position 0, so row i maps to data index i - 1. Tapping
					// the first post gives i = 1 and position 0.
					int position = i - 1;
					Intent intent = new Intent(UserInfoActivity.this,
							InfoDetailActivity.class);
					intent.putExtra("info_bean", mListBean.getItem(position));
					// The other list runs in parallel with the rows, so the same index picks the
					// tapped item's vote state.
					intent.putExtra("ifgood_bean", (Parcelable) mListBean.getOther().get(position));
					startActivity(intent);

				}
			}
		});

		// Load data
		bindViewDate(user_id);

	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog's window from outliving the activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Load the user info and publish list
	 *
	 * @param user_id
	 */
	public void bindViewDate(String user_id) {

		// The dialog tracks only the profile request. The post loader runs alongside it.
		progressDialog.setMessage("获取用户信息中...");
		progressDialog.show();

		ApiWrapper.getOtherDetail(user_id,
				new ApiWrapper.OnDataArrive<UserInfoWrapperBean>() {
					@Override
					public void onDataArrive(UserInfoWrapperBean obj) {
						// A null response, a failed response and a success all end by hiding the
						// dialog. Only a success writes to the header views.
						if (obj != null) {

							if (obj.isSuccess()) {
								UserInfoBean bean = obj.getObj();
								tv_profile.setText(bean.getProfile());
								tv_name.setText(bean.getNick());
								tv_school.setText(bean.getSchool());
								tv_grade.setText(bean.getGrade());
								// Age and gender share one view, joined by one space. For example,
								// age 20 gives "20 " followed by the gender text.
								tv_age_gender.setText(bean.getAge() + " "
										+ bean.getGender());
								tv_interest.setText(bean.getInterest());
								tv_specialty.setText(bean.getSpecialty());
								tv_goodCount.setText(String.valueOf(bean.getGood()));
								tv_badCount.setText(String.valueOf(bean.getBad()));
								DisplayImageOptions options = new DisplayImageOptions.Builder()
										.cacheInMemory(true)
										.cacheOnDisk(true)
										.showImageOnFail(R.drawable.placeholder)
										.showImageOnLoading(R.drawable.placeholder)
										.bitmapConfig(Bitmap.Config.RGB_565).build();
								// The avatar URL is a fixed base path followed by the file name
								// from getImg.
								ImageLoader
										.getInstance()
										.displayImage(
												"http://www.site.example/attached/u_img/"
														+ bean.getImg(),
												iv_avatar, options);
								progressDialog.hide();
							} else {
								progressDialog.hide();
							}
						} else {
							progressDialog.hide();
						}
					}
				});
		// This runs right after the profile request is issued, not from its callback, so the posts
		// load even if the profile request fails.
		loadContext();
	}

	private void loadContext() {
		Bundle param = new Bundle();
		// Requests page "0" with up to 50 rows, sorted by pub_time descending, with empty category
		// and area filters.
		param.putString("rows", "50");
		param.putString("page", "0");

		param.putString("category", "");
		param.putString("areaColumn", "");
		param.putString("areaKey", "");
		// rid carries the viewed user's id, while userId below carries the signed-in account's id.
		param.putString("rid", user_id);

		param.putString("sort", "pub_time");
		param.putString("order", "desc");

		param.putString("userId", GlobalContext.getInstance().getAccountBean()
				.getId());

		// restartLoader drops any loader with this id and builds a new one from param, so every
		// call reloads.
		getSupportLoaderManager().restartLoader(LOAD_PUBLIST, param,
				infoAsyncTaskLoaderCallback);

	}

	protected LoaderManager.LoaderCallbacks<AsyncTaskLoaderResult<InfoListBean>> infoAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<AsyncTaskLoaderResult<InfoListBean>>() {

		@Override
		public Loader<AsyncTaskLoaderResult<InfoListBean>> onCreateLoader(
				int id, Bundle args) {

			// The Bundle keys are read in the positional order of InfoListLoader's constructor.
			// They must match the keys written in loadContext.
			return new InfoListLoader(UserInfoActivity.this, args
					.getString("rows"), args.getString("page"), args
					.getString("category"), args.getString("areaColumn"), args
					.getString("areaKey"), args.getString("rid"), args
					.getString("sort"), args.getString("order"), args
					.getString("userId"));
		}

		@Override
		public void onLoadFinished(
				Loader<AsyncTaskLoaderResult<InfoListBean>> loaderArg,
				AsyncTaskLoaderResult<InfoListBean> result) {
			switch (loaderArg.getId()) {
			case LOAD_PUBLIST: {
				// A null or empty result keeps the current rows and skips the refresh.
				if (result != null && result.data != null
						&& result.data.getSize() != 0) {
					// 获取数据,默认获取第0页
					mListBean.setRows(result.data.getRows());
					// Rows and other are replaced together, so the two lists stay index-aligned
					// for the adapter and the click handler.
					mListBean.setOther(result.data.getOther());

					// 通知刷新列表
					mListAdaper.notifyDataSetChanged();
				}
				break;
			}
			}
			// The loader is destroyed after each delivery, so this result is not handed back again
			// later.
			getSupportLoaderManager().destroyLoader(loaderArg.getId());
		}

		@Override
		public void onLoaderReset(Loader<AsyncTaskLoaderResult<InfoListBean>> loader) {

		}

	};

}
