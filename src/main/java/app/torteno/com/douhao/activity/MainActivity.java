/*
 * Hosts the four main tabs in a pager and switches the top bar between a register link and the tab
 * bar depending on login state. Login, logout, unread-dot and user-data events are handled by
 * @Subscriber methods keyed by tag, and logout resets the shared login fields on InitApplication
 * and the tab highlighting. Creation starts a single location request that ends on the first
 * non-null fix, on a 12-second timeout with no fix, or on pause. It also runs the avatar flow: a
 * picked or stored image goes to the system crop activity, and the cropped bitmap is written as a
 * JPEG to the cache directory and uploaded as a multipart form.
 */
package app.torteno.com.douhao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.fragment.FriendListFragment;
import app.torteno.com.douhao.fragment.FriendMessageFragment;
import app.torteno.com.douhao.fragment.InformationFragment;
import app.torteno.com.douhao.fragment.SettingFragment;
import app.torteno.com.douhao.pojo.IMgetTokenPOJO;
import app.torteno.com.douhao.service.BootService;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.CacheUtil;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.tool.KeyboardUtil;
import app.torteno.com.douhao.widget.CustomViewPager;

import cn.sharesdk.framework.ShareSDK;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Headers;
import com.tencent.android.tpush.XGPushManager;

import io.rong.imkit.RongIM;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * App主页面，包括各主标签页面fragment
 * 
 */
public class MainActivity extends BaseActivity implements OnClickListener,
		AMapLocationListener, Runnable {
	// App主窗口
	CustomViewPager viewPager;
	/**
	 * Holds the four tab fragments. Page indices are 0 messages, 1 friends, 2 news and 3 settings,
	 * and onClick, login and logout switch pages by these numbers.
	 */
	MainPagerAdapter pagerAdapter;

	// 标签按钮栏
	LinearLayout tableBar;
	ImageView lineView;
	TextView regText;
	// 按钮
	private ImageView messagingButton, friendButton, informationButton,
			systemButton;
	private TextView informationMessageText, informationFriendsText,
			informationMomentsText, informationSystemText;
	// 红点
	private ImageView messageDot, friendDot;

	/**
	 * Built on MainHandler in onCreate before initViews, which posts the location timeout on it;
	 * regRongyun also sends message 501 through it from a background thread.
	 */
	Handler handler;

	final String TAG = "MainActivity";

	/**
	 * Stays null until the first non-null fix arrives; run() relies on that null to decide whether
	 * the timeout must stop the request.
	 */
	private AMapLocation location;// 定位信息
	/**
	 * Set to null by stopLocation, so a later stop from a pause, the timeout or a fix does
	 * nothing.
	 */
	private LocationManagerProxy locationManager = null;// 定位管理
	/**
	 * Spinner shown while a cropped avatar uploads; it is not cancelable by the user.
	 */
	ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化ShareSDK
		ShareSDK.initSDK(getApplicationContext());
		// 设置统计开关
		com.e.a.b_2.a(false);
		com.e.a.a_2.a(true);
		setContentView(R.layout.activity_main);
		// Must exist before initViews runs, because initViews posts the 12-second location timeout
		// on this handler.
		handler = new Handler(new MainHandler(this));
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getText(R.string.message_saving));
		// 初始化缓存路径
		CacheUtil.createCacheDir();
		initViews();
	}

	/*
	 * 页面加载完成
	 * 
	 * @see app.torteno.com.douhao.tool.BaseActivity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();

		com.e.a.b_2.b(this);
		// Posted on every resume; the int payload 0 carries no meaning for the receiver.
		EventBus.getDefault().post(0, "reciveXGmessage");

		// 如果已经更新过登录令牌
		if (InitApplication.tokenRefreshed) {
			// 并且距上次更新时间超过刷新间隔，则重新尝试更新登录令牌
			if (DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis) {
				// When the last refresh is older than the interval, the stored refresh token (an
				// empty string if none is stored) is posted to the refreshToken subscriber.
				// Example: with a 3,600,000 ms interval and a last refresh 4,000,000 ms ago, the
				// post is made.
				EventBus.getDefault()//
					.post(InitApplication.preferences.getString("refresh_token", ""),//
							"refreshToken");
			}
		}

	}

	protected void onPause() {
		super.onPause();
		com.e.a.b_2.a(this);
		// Stops location updates on leaving the screen; onResume does not start them again, only
		// onCreate does.
		stopLocation();
	};

	/**
	 * 销毁页面
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 登录成功
	 * <p>
	 * 参数无意义，接收该方法调用
	 */
	@Subscriber(tag = "logined")
	private void newlogin(int o) {
		// 更换顶部标签
		regText.setVisibility(View.GONE);
		// The tab bar and divider replace the register link; logout does the reverse.
		tableBar.setVisibility(View.VISIBLE);
		lineView.setVisibility(View.VISIBLE);
		// 定位主页
		viewPager.setCurrentItem(2, false);
		// 启动相关服务
		startService(new Intent(this, BootService.class));

		// accountId falls back to the string "0" when nothing is stored, and the same fallback is
		// used as the push account below.
		Log.e("用户的ID编号", InitApplication.preferences.getString(
				"accountId", "0"));

		// 统计用户id
		com.e.a.b_2.a(InitApplication.preferences.getString(
				"accountId", "0"));

		// 先进行反注册
		XGPushManager.unregisterPush(getApplicationContext());
		// 重新注册推送
		XGPushManager.registerPush(
				getApplicationContext(),
				InitApplication.preferences.getString(
						"accountId", "0"),
				new TPushRegisterCallback(MainActivity.this));

	}

	/**
	 * 注销登录
	 * <p>
	 * 参数无意义，接收该方法调用
	 */
	@Subscriber(tag = "logout")
	private void logut(int o) {
		// 统计用户注销
		com.e.a.b_2.a();
		// 更换顶部标签
		tableBar.setVisibility(View.GONE);
		regText.setVisibility(View.VISIBLE);
		lineView.setVisibility(View.GONE);
		// 复位登录状态
		InitApplication.loggedIn = false;
		InitApplication.accessToken = "";
		InitApplication.busy = false;
		InitApplication.userDetail = null;
		// 关闭未读消息提醒标志
		InitApplication.pendingCount = 0;
		// Zeroing both counts matches hiding both red dots through the checkAuthMessage and
		// checkRongMessage posts below.
		InitApplication.unreadCount = 0;
		// 复位切换按钮颜色
		resetTabColors();
		// 复位主窗体
		viewPager.setCurrentItem(2, false);
		// 隐藏消息提醒
		EventBus.getDefault().post(0, "checkAuthMessage");
		// Both tags are handled in this class and hide friendDot and messageDot.
		EventBus.getDefault().post(0, "checkRongMessage");

		// 选中快讯按钮
		informationButton.setImageResource(R.mipmap.button_information_effect);
		// 登出融云
		RongIM.getInstance().disconnect();
		// 清除推送服务
		XGPushManager.unregisterPush(getApplicationContext());
		// 清除用户登录状态
		InitApplication.clearLoginState();

	}

	/**
	 * 初始化页面各个视图
	 */
	private void initViews() {
		// 标签栏
		tableBar = (LinearLayout) findViewById(R.id.linearLayout_TableBar);
		lineView = (ImageView) findViewById(R.id.line);
		// 顶部未登录显示注册按钮
		regText = (TextView) findViewById(R.id.textView_reg);
		regText.setOnClickListener(this);
		// 红点提示
		messageDot = (ImageView) findViewById(R.id.imageView_dot_message);
		friendDot = (ImageView) findViewById(R.id.imageView_dot_friend);
		// 标签按钮
		messagingButton = (ImageView) findViewById(R.id.button_messaging);// 消息
		messagingButton.setOnClickListener(this);
		friendButton = (ImageView) findViewById(R.id.button_friend);// 朋友
		friendButton.setOnClickListener(this);
		informationButton = (ImageView) findViewById(R.id.button_information);// 快讯
		informationButton.setOnClickListener(this);
		systemButton = (ImageView) findViewById(R.id.button_system);// 设置
		systemButton.setOnClickListener(this);

		informationMessageText = (TextView) findViewById(R.id.textView_information_message);// 消息
		informationFriendsText = (TextView) findViewById(R.id.textView_information_friends);// 朋友
		informationMomentsText = (TextView) findViewById(R.id.textView_information_moments);// 动态
		informationSystemText = (TextView) findViewById(R.id.textView_information_system);// 系统

		// 定义主窗口
		viewPager = (CustomViewPager) findViewById(R.id.customViewPager);
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Starts on page 2, the news tab, which is also the page shown after login and logout.
		viewPager.setCurrentItem(2, false);

		try {
			// 定位服务初始化
			locationManager = LocationManagerProxy.getInstance(this);
			// Requests fixes from the lbs provider at most every 2000 ms or 10 m of movement, with
			// this activity as listener.
			locationManager.requestLocationData(
					"lbs", 2000, 10, this);
			// Runs this activity's run() after 12000 ms; if no fix has come by then, the request
			// is stopped.
			handler.postDelayed(this, 12000);

		} catch (IllegalArgumentException e) {
			// Only IllegalArgumentException is caught here; other exceptions from the location
			// setup are not.
			Log.e("地理位置信息获取失败", e.getLocalizedMessage());
			e.printStackTrace();
		}

		// Login state at creation decides the top bar. The logged-out branch uses INVISIBLE, which
		// keeps the bar's layout space, while logout uses GONE.
		if (InitApplication.loggedIn) {
			regText.setVisibility(View.GONE);
			tableBar.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);

			// 加载用户数据到内存
			EventBus.getDefault().post(0, "refreashUserDataInMain");
		} else {
			// 更改顶部标签按钮状态
			regText.setVisibility(View.VISIBLE);
			tableBar.setVisibility(View.INVISIBLE);
			lineView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 监听点击事件
	 */
	@Override
	public void onClick(View v) {
		// 关闭软键盘
		KeyboardUtil.hideKeyboard(v, this);
		// 切换当前页面
		switch (v.getId()) {
		// Registration is the only action offered in the logged-out top bar.
		case R.id.textView_reg:// 注册
			startActivity(new Intent(this, NewAccountActivity.class));
			break;
		// Each tab case first resets all four icons and labels, then highlights one and moves the
		// pager without animation.
		case R.id.button_messaging:// 消息
			// 复位按钮状态
			resetTabColors();
			// 隐藏小红点
			messageDot.setVisibility(View.GONE);
			// 切换按钮状态
			messagingButton
					.setImageResource(R.mipmap.button_messaging_effect);
			informationMessageText
					.setTextColor(getResources().getColor(R.color.dark_green));
			// 切换主窗口
			viewPager.setCurrentItem(0, false);
			break;
		case R.id.button_friend:// 朋友
			// 复位按钮状态
			resetTabColors();
			// 隐藏小红点
			friendDot.setVisibility(View.GONE);
			// 切换按钮状态
			friendButton.setImageResource(R.mipmap.button_friend_effect);
			informationFriendsText
					.setTextColor(getResources().getColor(R.color.dark_green));
			// 切换主窗口
			viewPager.setCurrentItem(1, false);
			break;
		// Unlike the messages and friends tabs, the news and settings tabs have no red dot to
		// clear.
		case R.id.button_information:// 快讯
			// 复位按钮状态
			resetTabColors();
			// 切换主窗口
			viewPager.setCurrentItem(2, false);
			// 切换按钮状态
			informationButton
					.setImageResource(R.mipmap.button_information_effect);
			informationMomentsText
					.setTextColor(getResources().getColor(R.color.dark_green));
			break;
		case R.id.button_system:// 设置
			// 复位按钮状态
			resetTabColors();
			// 切换主窗口
			viewPager.setCurrentItem(3, false);
			// 切换按钮状态
			systemButton.setImageResource(R.mipmap.button_system_effect);
			informationSystemText
					.setTextColor(getResources().getColor(R.color.dark_green));
			break;
		}
	}

	/*
	 * 复位按钮状态
	 */
	private void resetTabColors() {
		// Puts all four tabs back to plain icons and grey labels; callers then highlight exactly
		// one.
		messagingButton.setImageResource(R.mipmap.button_messaging);
		friendButton.setImageResource(R.mipmap.button_friend);
		informationButton.setImageResource(R.mipmap.button_information);
		systemButton.setImageResource(R.mipmap.button_system);
		informationMessageText.setTextColor(getResources().getColor(
				R.color.grey_select));
		informationFriendsText.setTextColor(getResources().getColor(
				R.color.grey_select));
		informationMomentsText.setTextColor(getResources().getColor(
				R.color.grey_select));
		informationSystemText.setTextColor(getResources().getColor(
				R.color.grey_select));
	}

	/**
	 * Fragment定义类
	 */
	class MainPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Fragments are created once in the constructor and reused; getItem returns the same
		 * instance for a position each time.
		 */
		public ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
			fragments.add(new FriendMessageFragment());// 消息
			fragments.add(new FriendListFragment());// 朋友
			fragments.add(new InformationFragment());// 快讯
			fragments.add(new SettingFragment());// 设置
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		/**
		 * Left empty so the base adapter does not detach pages that leave the pager's offscreen
		 * range.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// A null fix is ignored. The first non-null fix is stored here and in the shared latitude
		// and longitude, then updates end, so one request yields one fix.
		if (aLocation != null) {
			location = aLocation;
			InitApplication.latitude = aLocation.getLatitude();
			InitApplication.longitude = aLocation.getLongitude();
			stopLocation();
		}

	}

	/**
	 * The platform Location callbacks are required by the listener interface and left empty; only
	 * AMapLocation fixes are used.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * 延时12秒停止定位 <br>
	 * 该方法没有入参
	 */
	@Override
	public void run() {
		// Called by the 12-second postDelayed from initViews; if a fix already arrived,
		// stopLocation has already run.
		if (location == null) {
			stopLocation();
		}
	}

	/**
	 * 停止定位 <br>
	 * 该方法没有入参
	 */
	private void stopLocation() {
		// Removes this listener and destroys the proxy, then clears the field so later calls from
		// onPause, run or a fix do nothing.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	/**
	 * 加载用户资料到内存 <br>
	 * 更新本地数据库
	 * <p>
	 * 参数无意义，接收该方法调用
	 */
	@Subscriber(tag = "refreashUserDataInMain")
	private void refreashUserDataInMain(int i) {
		// Builds an authorized JSON request with Accept-Language as language-country, e.g. zh-CN;
		// the reply is handled asynchronously by UserInfoCallback.
		Request request = new Request.Builder()
				.url("https://account.example/user/getUserDetail?userId=")
				.header("Accept", "application/json")
				.header("Authorization", InitApplication.getAuthorizationHeader())
				.header("Accept-Language",
						Locale.getDefault().getLanguage() + "-"
								+ Locale.getDefault().getCountry()).build();
		HttpClientUtil.enqueueHttps(request,
				new UserInfoCallback(MainActivity.this));
	}

	/**
	 * 从云服务器获取融云token，以注册融云IM账号，在子线程中调用
	 */
	@Subscriber(mode = ThreadMode.ASYNC, tag = "regRongyun")
	private void regRongyun(String t) {

		// Runs on an EventBus background thread, so the request executes synchronously here; the
		// string argument is not used.
		Request request = new Request.Builder()
				.url("https://api.example/friend/token/")
				.header("Accept", "application/json")
				.header("Authorization", InitApplication.getAuthorizationHeader())
				.header("Accept-Language",
						Locale.getDefault().getLanguage() + "-"
								+ Locale.getDefault().getCountry()).get()
				.build();

		try {
			Response response = HttpClientUtil.executeRequest(request);
			// The body is read before the success check so the same text can be logged on a 401.
			String jsonS = response.body().string();
			if (response.isSuccessful()) {
				IMgetTokenPOJO imgetTokenPOJO = InitApplication.gson
						.fromJson(jsonS, IMgetTokenPOJO.class);
				// A successful reply with a null token sends message 501 to MainHandler instead of
				// connecting.
				String token = imgetTokenPOJO.getPayload().getToken();
				if (token != null) {
					InitApplication.connectRongIm(token);
				} else {
					handler.sendEmptyMessage(501);
				}
			} else {

				// A 401 with a logged-in, refreshed session posts reLoginInMain, which logs out
				// and opens the login screen on the main thread; every 401 clears busy.
				if (response.code() == 401) {
					if (InitApplication.loggedIn
							&& InitApplication.tokenRefreshed) {
						// 令牌失效，重新登录
						EventBus.getDefault().post(0, "reLoginInMain");
					} else if (InitApplication.loggedIn
							&& InitApplication.tokenRefreshed == false) {

					}

					InitApplication.busy = false;
					Log.e("", "融云TOKEN注册失败::" + jsonS);
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.error_rongIM_login_fail),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (IOException e) {
			// A network failure also clears busy and sends the failure text to the
			// toastInSettingUserActivity subscriber.
			InitApplication.busy = false;
			EventBus.getDefault().post("融云TOKEN注册失败", "toastInSettingUserActivity");
			Log.e("", "融云TOKEN注册失败");
			e.printStackTrace();
		}
	}

	/**
	 * 从服务器读取朋友认证信息
	 */
	final void loadPendingFriends() {
		// Requests the first page, page 0 with size 30, of pending friend requests; the results go
		// to FriendsAuthListCallback.
		Request request = new Request.Builder()
				.url("https://api.example/friend/pending/?page=0&size=30")
				.header("Accept", "application/json")
				.header("Authorization", InitApplication.getAuthorizationHeader())
				.header("Accept-Language",
						Locale.getDefault().getLanguage() + "-"
								+ Locale.getDefault().getCountry()).build();
		HttpClientUtil.enqueueHttps(request, new FriendsAuthListCallback(
				MainActivity.this));
	}

	/**
	 * 令牌失效，重新登录
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "reLoginInMain")
	private void reLoginInMain(int i) {
		// 注销
		EventBus.getDefault().post(0, "logout");
		// 重新登录
		Intent i2 = new Intent(MainActivity.this, LoginActivity.class);
		// backType 2 tells LoginActivity it was opened from here; NewAccountActivity passes 1.
		i2.putExtra("backType", 2);
		startActivity(i2);
	}

	/**
	 * 接收融云传递过来的消息通知
	 * <p>
	 * 参数无意义，接收该方法调用
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "getRongMessage")
	private void getRongMessage(int i) {
		// Shown here and hidden by checkRongMessage or by tapping the messages tab.
		messageDot.setVisibility(View.VISIBLE);
	}

	/**
	 * 接收从服务器传递过来的好友请求通知
	 * <p>
	 * 参数无意义，接收该方法调用
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "getAuthMessage")
	private void getAuthMessage(int i) {
		// Shown here and hidden by checkAuthMessage or by tapping the friends tab.
		friendDot.setVisibility(View.VISIBLE);
	}

	/**
	 * 有融云传递过来的消息，打开了消息列表，隐藏小红点并清除消息提示
	 * <p>
	 * 参数无意义，接收该方法调用
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "checkRongMessage")
	private void checkRongMessage(int i) {
		messageDot.setVisibility(View.GONE);
	}

	/**
	 * 有服务器通知的好友请求消息，打开了好友请求列表，隐藏小红点并清除消息提示
	 * <p>
	 * 参数无意义，接收该方法调用
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "checkAuthMessage")
	private void checkAuthMessage(int i) {
		friendDot.setVisibility(View.GONE);
	}

	/**
	 * 裁剪头像图片
	 * 
	 * @param uri
	 *            头像路径
	 */
	public void startPhotoZoom(Uri uri) {
		Log.e("startPhotoZoom", "startPhotoZoom:" + uri);
		// Asks the system crop activity for a 1:1 crop scaled to 350×350, returned inline as a
		// bitmap in the extras; request code 2 routes the result to handleCropResult.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 350);
		intent.putExtra("outputY", 350);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	/**
	 * 对裁剪后的头像进行存储和上传
	 * 
	 * @param picdata
	 *            裁剪后的头像Intent数据
	 */
	private void handleCropResult(Intent picdata) {
		Log.e("Test", "getImageToView:" + picdata.getExtras().toString());
		Bundle extras = picdata.getExtras();
		// Without extras nothing is saved or uploaded.
		if (extras != null) {
			// 新建文件
			Bitmap photo = extras.getParcelable("data");
			// The file is named by the current millisecond count plus .jpg under the cache path,
			// so each crop gets its own file.
			File f = new File(CacheUtil.cachePath + System.currentTimeMillis()
					+ ".jpg");
			// 写入缓冲文件作为上传文件
			try {
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(f));
				// Written at JPEG quality 80; this same file is then sent as the upload body.
				photo.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 写入对象准备
			final MediaType MEDIA_TYPE = MediaType.parse("image/jpg");
			final String fileName = f.getPath();
			Log.e("裁剪的图片路径", fileName);
			MediaType.parse("image/png; charset=utf-8");
			File file = new File(fileName);
			// The multipart part is named file and carries the cache file's base name as its
			// filename.
			RequestBody fileBody = RequestBody.create(MEDIA_TYPE, file);
			RequestBody requestBody = new MultipartBuilder()
					.type(MultipartBuilder.FORM)
					.addPart(Headers.of("Content-Disposition",
							"form-data; name=\"file\"; filename="
									+ new File(fileName).getName()), fileBody)
					.build();
			Request request = new Request.Builder()
					.url("https://account.example/user/uploadAvatarImage")
					.header("Accept", "application/json")
					.header("Authorization", InitApplication.getAuthorizationHeader())
					.post(requestBody).build();
			// 显示进度窗口
			if (progressDialog != null) {
				// The spinner is shown before enqueueing; AvatarUploadCallback receives the local
				// file path.
				progressDialog.show();
			}
			// 上传
			HttpClientUtil.enqueueHttps(request, new AvatarUploadCallback(
					MainActivity.this, fileName));
		}
	}

	/**
	 * 结果回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request code 0 takes an image URI from the result, 1 uses the file at
			// CacheUtil.lastPath, and 2 is the crop result; codes 0 and 1 both lead to the crop
			// step.
			switch (requestCode) {
			case 0:
				if (data != null) {
					Uri uri = data.getData();
					startPhotoZoom(uri);
				}
				break;
			case 1:
				Uri uri2 = Uri.fromFile(new File(CacheUtil.lastPath));
				startPhotoZoom(uri2);
				break;
			case 2:
				if (data != null) {
					handleCropResult(data);
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			Log.e("", "GetErr0R!!!!");
			e.printStackTrace();
		}

	}

}
