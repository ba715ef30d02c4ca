/*
 * Registration screen that verifies a phone number by SMS code through two taps on one button. The
 * first tap, allowed once the trimmed text passes PhoneUtil's cell or fixed-line check, records
 * the number and requests a code. The second tap, allowed once a 4-character code is typed, checks
 * that the number is unchanged and asks the server to verify the code. A timer subscriber shows
 * the remaining seconds on the button and, at zero, resets the flags so a new code can be sent.
 * The social buttons show a toast and open NewAccountNameActivity.
 */
package app.torteno.com.douhao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.KeyboardUtil;
import app.torteno.com.douhao.tool.PhoneUtil;

import com.squareup.okhttp.Request;

import java.util.Locale;

import org.simple.eventbus.Subscriber;

/**
 * 注册界面
 * 
 */
public class NewAccountActivity extends BaseActivity implements
		OnClickListener, OnTouchListener {
	// 获取验证码
	RelativeLayout rootLayout;
	Button sendButton;
	FrameLayout sendBackground;
	EditText phoneNumberEdit;
	EditText verificationCodeEdit;
	TextView loginText;
	// 第三方登录
	ImageView wechatButton, qqButton, weiboButton, twitterButton, facebookButton;
	/**
	 * Set when a code request is sent and cleared by timer(0); together with canVerify it selects
	 * the second-tap branch.
	 */
	boolean codeSent = false;
	/**
	 * phoneNumber is captured on the first tap and compared with the field on the second tap, so
	 * editing the number after sending blocks verification.
	 */
	String phoneNumber, verifyCode;
	/**
	 * Recomputed on every phone edit; the first-tap branch also needs codeSent to be false.
	 */
	boolean canSendCode = false;
	boolean canVerify = false;

	Intent serviceIntent;
	Handler handler;
	// 倒计时标记
	int countdown;

	ProgressDialog progressDialog = null;

	/**
	 * 创建注册界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_new_account);
		// The mismatched-number error goes to NewAccountMessageHandler as message 400 with its
		// text under the key msg.
		handler = new Handler(new NewAccountMessageHandler(this));
		initViews();
	}

	/**
	 * 停止页面
	 */
	protected void onPause() {
		super.onPause();
		com.e.a.b_2.a(this);
	};

	/**
	 * 重启页面
	 */
	protected void onResume() {
		super.onResume();
		com.e.a.b_2.b(this);
	}

	/**
	 * 初始化页面布局
	 */
	private void initViews() {
		// 背景
		rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout_root);
		rootLayout.setOnTouchListener(this);
		// 发送按钮
		sendBackground = (FrameLayout) findViewById(R.id.button_send_background);
		sendButton = (Button) findViewById(R.id.button_send);
		sendButton.setOnClickListener(this);
		sendButton.setOnTouchListener(this);
		// 电话号码输入框
		phoneNumberEdit = (EditText) findViewById(R.id.editText_phoneNumber);
		phoneNumberEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable text) {
				// 判断电话号格式
				String phoneNumberText = text.toString().trim();
				// Text that, after trimming, passes either isCellPhone or isFixPhone enables the
				// first tap; anything else disables it.
				if (PhoneUtil.isCellPhone(phoneNumberText)
						|| PhoneUtil.isFixPhone(phoneNumberText)) {
					canSendCode = true;
				} else {
					canSendCode = false;
				}
			}
		});
		// 验证码输入框
		verificationCodeEdit = (EditText) findViewById(R.id.editText_verification_code);
		verificationCodeEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int arg1, int arg2,
					int arg3) {
				// Exactly 4 characters enable verification; 3 or 5 do not. Only the length is
				// checked, not the characters.
				if (text == null || text.length() != 4) {
					canVerify = false;
				} else {
					canVerify = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable text) {
			}
		});
		// 跳转登录界面
		loginText = (TextView) findViewById(R.id.textView_login);
		loginText.setOnClickListener(this);
		// 第三方注册按钮
		wechatButton = (ImageView) findViewById(R.id.button_login_wechat);
		wechatButton.setOnClickListener(this);
		qqButton = (ImageView) findViewById(R.id.button_login_qq);
		qqButton.setOnClickListener(this);
		weiboButton = (ImageView) findViewById(R.id.button_login_weibo);
		weiboButton.setOnClickListener(this);
		twitterButton = (ImageView) findViewById(R.id.button_login_twitter);
		twitterButton.setOnClickListener(this);
		facebookButton = (ImageView) findViewById(R.id.button_login_facebook);
		facebookButton.setOnClickListener(this);
		// 定义进度显示窗口
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getText(R.string.message_sending));
	}

	/**
	 * 各按钮点击事件监听，主要包括发送验证码，提交验证码，跳转登录界面等
	 */
	@Override
	public void onClick(View btn) {
		// 监听注册按钮事件
		switch (btn.getId()) {
		// 点击注册按钮
		case R.id.button_send:
			// 点两次，校验验证码
			if (canVerify && codeSent) {
				// 判断手机号是否一致
				if (this.phoneNumberEdit.getText().toString().trim()
						.equals(phoneNumber)) {
					// With the same number as was sent, the label switches to next and the
					// verification request proceeds below.
					sendButton.setText(getResources().getString(R.string.next));
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("msg", getText(R.string.error_diff_phoneNumber).toString());
					Message msg = new Message();
					msg.what = 400;
					msg.setData(bundle);
					handler.sendMessage(msg);
					// A changed number stops here with no request.
					break;
				}
				Log.e("button_send",
						"https://account.example/sms/checkVerifyCode?phoneNumber="
								+ phoneNumber);
				// 显示验证窗口
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog
							.setMessage(getText(R.string.message_checking));
					// The stored phone number and the trimmed code are then sent as query
					// parameters, and VerifyCodeCheckCallback handles the reply.
					progressDialog.show();
				}
				// 校验验证码
				HttpClientUtil.enqueueHttps(new Request.Builder()
						.url("https://account.example/sms/checkVerifyCode?phoneNumber="
								+ phoneNumber
								+ "&code="
								+ this.verificationCodeEdit.getText()
										.toString().trim())
						.header("Accept-Language",
								Locale.getDefault().getLanguage() + "-"
										+ Locale.getDefault().getCountry())
						.build(), new VerifyCodeCheckCallback(this));
			} else {
				// 点一次，发送验证码
				if (this.canSendCode && !this.codeSent) {
					// The number is stored and both flags flip before the request, so a second tap
					// while sending cannot request another code.
					phoneNumber = this.phoneNumberEdit.getText().toString()
							.trim();
					// 不再接收键盘提交手机号
					canSendCode = false;
					// 已经在准备发送验证码
					codeSent = true;
					// 显示发送窗口
					if (progressDialog != null && !progressDialog.isShowing()) {
						progressDialog
								.setMessage(getText(R.string.message_sending));
						progressDialog.show();
					}
					// 发送验证码
					HttpClientUtil.enqueueHttps(
							new Request.Builder()
									.header("Accept-Language",
											Locale.getDefault().getLanguage()
													+ "-"
													+ Locale.getDefault()
															.getCountry())
									.url("https://account.example/sms/getVerifyCode?phoneNumber="
											+ phoneNumber
											+ "&type=register").build(),
							new VerifyCodeSendCallback(this));
				}
			}
			break;
		// 跳转登录界面
		case R.id.textView_login:
			// backType 1 marks the login screen as opened from registration; MainActivity uses 2.
			Intent i = new Intent(NewAccountActivity.this, LoginActivity.class);
			i.putExtra("backType", 1);
			startActivity(i);
			break;
		// 第三方登录按钮
		case R.id.button_login_wechat:// 微信
			// Each social button shows its own id name as a toast and opens
			// NewAccountNameActivity; no third-party sign-in happens here.
			Toast.makeText(NewAccountActivity.this, "button_login_wechat",
					Toast.LENGTH_SHORT).show();

			startActivity(new Intent(NewAccountActivity.this,
					NewAccountNameActivity.class));
			break;
		case R.id.button_login_qq:// qq
			Toast.makeText(NewAccountActivity.this, "button_login_qq",
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(NewAccountActivity.this,
					NewAccountNameActivity.class));
			break;

		case R.id.button_login_weibo:// weibo
			Toast.makeText(NewAccountActivity.this, "button_login_weibo",
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(NewAccountActivity.this,
					NewAccountNameActivity.class));
			break;
		case R.id.button_login_twitter:// twitter
			Toast.makeText(NewAccountActivity.this, "button_login_twitter",
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(NewAccountActivity.this,
					NewAccountNameActivity.class));
			break;
		case R.id.button_login_facebook:// facebook
			Toast.makeText(NewAccountActivity.this, "button_login_facebook",
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(NewAccountActivity.this,
					NewAccountNameActivity.class));
			break;
		}
	}

	/**
	 * 监听发送按钮的触摸事件，改变按钮发光色
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 判断点击对象
		switch (v.getId()) {
		// Touching the background hides the keyboard on ACTION_DOWN.
		case R.id.relativeLayout_root:
			// 屏幕点击
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 关闭软键盘
				KeyboardUtil.hideKeyboard(v, this);
			}
			break;
		case R.id.button_send:
			// 按下
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Pressed look on ACTION_DOWN; UP or CANCEL restores the normal background.
				this.sendBackground.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.background_write_10dp));
			}
			// 松开
			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				this.sendBackground.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.dialog_background_drawable));
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the send button's onClick still runs.
		return false;
	}

	/**
	 * 验证码发送倒计时
	 * 
	 * @param t
	 *            验证码等待秒数
	 */
	@Subscriber(tag = "timer")
	void timer(int t) {
		// Keeps the latest second count. While seconds remain and no full code is typed, the
		// button shows the countdown, e.g. 60 appears between the two hint strings; once canVerify
		// is true, the label is left as it is.
		countdown = t;
		if (t != 0 && !this.canVerify) {
			this.sendButton.setText(getString(R.string.hint_message_timer_p1)
					+ t + getString(R.string.hint_message_timer_p2));
		} else if (t == 0) {
			// At zero the code is cleared, sending is allowed again without re-checking the phone
			// text, and the label returns to the send-code text.
			if (serviceIntent != null) {
				stopService(serviceIntent);
			}
			verificationCodeEdit.setText("");
			this.canSendCode = true;
			this.codeSent = false;
			this.canVerify = false;
			sendButton.setText(getText(R.string.send_verification_code));
		}

	}

	/**
	 * 后退按钮监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity and still passes the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (serviceIntent != null) {
			stopService(serviceIntent);
		}
		super.onDestroy();
	}

}
