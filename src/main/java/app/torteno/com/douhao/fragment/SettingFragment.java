/*
 * Shows the user's settings home: avatar, name, rows that open the user, activity, collection,
 * privacy and system setting screens, plus share and log-out actions. onCreateView binds the rows,
 * registers with the EventBus and fills the avatar and name from InitApplication.preferences;
 * onDestroyView unregisters. Later changes arrive as tagged events: "logined" reloads avatar and
 * name, "updateUserInfo" reloads the name, and "setImageInSettingUserActivity" swaps the avatar to
 * a given Uri. Logging out clears InitApplication.loggedIn and posts a "logout" event for other
 * subscribers.
 */
package app.torteno.com.douhao.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.SettingCollectionActivity;
import app.torteno.com.douhao.activity.SettingIdSafeActivity;
import app.torteno.com.douhao.activity.SettingPrivacyActivity;
import app.torteno.com.douhao.activity.SettingSystemActivity;
import app.torteno.com.douhao.activity.SettingUserActivity;
import app.torteno.com.douhao.activity.SettingUserActivityActivity;
import app.torteno.com.douhao.tool.CacheUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.UIActionSheet;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * All rows share one click handler and one touch handler, both keyed on the view id.
 */
public class SettingFragment extends Fragment implements View.OnClickListener,View.OnTouchListener{


	/**
	 * 个人设置主页面
	 */
	
	RelativeLayout userInfoRow;
	RelativeLayout collectionRow;
	RelativeLayout momentsRow;
	RelativeLayout privacyRow;
	RelativeLayout settingsRow;
    RelativeLayout shareRow;
	RelativeLayout logoutRow;

	TextView userNameText;
    SimpleDraweeView avatarView;

	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState){
		// Registration happens on each view creation and is paired with the unregister in
		// onDestroyView; sticky registration also delivers sticky events posted before this point.
		EventBus.getDefault().registerSticky(this);//订阅事件总线
		View view = inflater.inflate(R.layout.fragment_setting, container, false);
		userInfoRow = (RelativeLayout)view.findViewById(R.id.relativeLayout_mark_user);
		userInfoRow.setOnClickListener(this);
		userInfoRow.setOnTouchListener(this);
		
		momentsRow = (RelativeLayout)view.findViewById(R.id.relativeLayout_mark_mymoments_system);
		momentsRow.setOnClickListener(this);
		momentsRow.setOnTouchListener(this);
		
		collectionRow = (RelativeLayout)view.findViewById(R.id.relativeLayout_mark_collection_system);
		collectionRow.setOnClickListener(this);
		collectionRow.setOnTouchListener(this);
		
		privacyRow = (RelativeLayout)view.findViewById(R.id.relativeLayout_mark_privacy);
		privacyRow.setOnClickListener(this);
		privacyRow.setOnTouchListener(this);
		
		settingsRow = (RelativeLayout)view.findViewById(R.id.relativeLayout_mark_settings);
		settingsRow.setOnClickListener(this);
		settingsRow.setOnTouchListener(this);
		
		logoutRow = (RelativeLayout)view.findViewById(R.id.relativeLayout_mark_loginout);
		logoutRow.setOnClickListener(this);
		logoutRow.setOnTouchListener(this);

        shareRow  =(RelativeLayout) view.findViewById(R.id.relativeLayout_shareToFriend);
        shareRow.setOnClickListener(this);
        shareRow.setOnTouchListener(this);

		userNameText = (TextView)view.findViewById(R.id.textView_userName);
		avatarView = (SimpleDraweeView)view.findViewById(R.id.simpleDraweeView);
		avatarView.setOnClickListener(this);
		// Filling avatar and name directly covers the case where no logined event arrives after
		// the view is built.
		newlogin(0);
		return view;
		
	}

	@Override
	public void onDestroyView() {
		// Unregistering here stops events from reaching views that are being torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_mark_user:
			Intent intent = new Intent(getActivity(), SettingUserActivity.class);
			startActivity(intent);
			break;
		case R.id.simpleDraweeView:
			// The action sheet offers gallery or camera, each handled by a listener object that is
			// given this fragment.
			new UIActionSheet(getActivity())
					.builder()
					.setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("照片图库", UIActionSheet.SheetItemColor.Blue, new GalleryPickListener(this))
					.addSheetItem("拍照", UIActionSheet.SheetItemColor.Blue,new CameraCaptureListener(this))
					.show();
			break;
		case R.id.relativeLayout_mark_idandsafety:
			Intent intent10 = new Intent(getActivity(), SettingIdSafeActivity.class);
			startActivity(intent10);
			break;
		case R.id.relativeLayout_mark_mymoments_system:
			Intent intent20 = new Intent(getActivity(), SettingUserActivityActivity.class);
			startActivity(intent20);
			break;
		case R.id.relativeLayout_mark_collection_system:
			Intent intent1 = new Intent(getActivity(), SettingCollectionActivity.class);
			startActivity(intent1);
			break;
		case R.id.relativeLayout_mark_settings:
			Intent intent2 = new Intent(getActivity(), SettingSystemActivity.class);
			startActivity(intent2);
				break;
		case R.id.relativeLayout_mark_privacy:
			Intent intent3 = new Intent(getActivity(), SettingPrivacyActivity.class);
			startActivity(intent3);
				break;
        case R.id.relativeLayout_shareToFriend://onekeyshare
            // Sharing goes ahead with the logo's path even when writing it failed.
            File imageFile = CacheUtil.appLogo(getActivity());

            //分享步骤
            OnekeyShare oks = new OnekeyShare();
            oks.setSilent(true);//不要自动分享，显示列表
            oks.setTheme(OnekeyShareTheme.CLASSIC);
            oks.setDialogMode();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            oks.setTitle(getString(R.string.app_name));
            oks.setTitleUrl("http://share.example/share/#download");
            //文本框内容
            oks.setText(getText(R.string.share_content).toString());
            // The shared image is the logo file returned by CacheUtil.appLogo.
            oks.setImagePath(imageFile.getPath());
            oks.setUrl("http://share.example/share/#download");
            oks.setSite(getString(R.string.app_name));
            oks.setSiteUrl("http://site.example/");
            oks.setShareFromQQAuthSupport(false);//是否使用qq SSo
            //监听分享内容
            oks.setShareContentCustomizeCallback(new ShareContentCallback(this));
            // 启动分享GUI
            oks.show(getContext());
            break;
		case R.id.relativeLayout_mark_loginout:
                // Clears the login flag and posts 0 with tag logout; reacting to the log-out is
                // left to subscribers of that tag.
                InitApplication.loggedIn = false;
                EventBus.getDefault().post(0,"logout");
			break;
		default:
			break;
		}
		
	}


	
	/**
	 * Same pressed effect as the release form: grey on press, white on release or cancel, and
	 * false so onClick still fires.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下

			v.setBackgroundColor(getActivity().getResources().getColor(
					R.color.grey_systemBack));
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {//起来
			 v.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

		}
		if(event.getAction() == MotionEvent.ACTION_CANCEL){
			v.setBackgroundColor(getActivity().getResources().getColor(
					R.color.white));
		}

		
		return false;
	}
    private final String TAG = "SettingFragment";
    /**
     * Called once from onCreateView and again on each logined event; the flag argument is not
     * read. An empty avatarUrlMiddle shows the default head placeholder with an empty Uri;
     * otherwise the stored Uri is loaded. The name is last name followed by first name, with no
     * separator.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "logined")
    private void newlogin(int flag) {

        Uri resource2;
        if (InitApplication.preferences.getString("avatarUrlMiddle", "").equals(""))
        {
            resource2 = Uri.parse("");
            avatarView.getHierarchy().setPlaceholderImage(R.mipmap.mark_defaulthead);
            avatarView.setImageURI(resource2);
        }
        else
        {   resource2 = Uri.parse(InitApplication.preferences.getString("avatarUrlMiddle", ""));
            avatarView.setImageURI(resource2);
            Log.e("消失的头像", ""+resource2);
        }

        userNameText.setText(InitApplication.preferences.getString("lastName", "") + InitApplication.preferences.getString("firstName", ""));

    }

    /**
     * Runs on the main thread for updateUserInfo and redraws the name from preferences in the same
     * last-then-first order; the avatar view is not touched.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "updateUserInfo") //主线程执行的。
    private void reloadName(int i){
        Uri resource;
        if (InitApplication.preferences.getString("avatarUrlMiddle", "").equals(""))
            resource = Uri.parse("");
        else
            resource = Uri.parse(InitApplication.preferences.getString("avatarUrlMiddle", ""));

        String firstName = InitApplication.preferences.getString("firstName", "");
        String lastName = InitApplication.preferences.getString("lastName", "");
        userNameText.setText(lastName + firstName);
    }

    /**
     * Shows the Uri carried by the event directly, without reading preferences; no thread mode is
     * given for this subscriber.
     */
    @Subscriber(tag = "setImageInSettingUserActivity")
    private void setNewImage(Uri resource) {
        //修改或上传新头像
        Log.e("消失的头像", ""+resource);
        avatarView.setImageURI(resource);
    }

}
