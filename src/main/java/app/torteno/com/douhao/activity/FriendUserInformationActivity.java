/*
 * Shows another user's profile and decides which actions the screen offers: chat, add friend,
 * accept or decline a request, delete friend, and a block or report menu. initViews reads the
 * "userId" and "type" extras and posts the id on the event bus. A background subscriber then makes
 * blocking HTTP calls for the profile, the block state, the friend state and the anonymous-call
 * setting. It posts the results to main-thread subscribers that fill the views and pass a
 * relationship code to setOpenType, which reveals the scroll view only for codes 1 to 4. Fields
 * such as userDetail, userName, avatarUrl, isBlocked and isHiddenActivity are written by this
 * loading path and read later by onClick, and errors reach the Handler as message codes 400, 401
 * and 500.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.GetUserDetailPOJO;
import app.torteno.com.douhao.pojo.IsFriendPOJO;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.pojo.UserPrivacyPOJO;
import app.torteno.com.douhao.pojo.body.FriendAuthBodyPOJO;
import app.torteno.com.douhao.pojo.sub.UserTendencyEntity;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.DensityUtil;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.CustomDialog;
import app.torteno.com.douhao.widget.UIActionSheet;

import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * One instance serves as both click and touch listener for every tappable view: onTouch only gives
 * press feedback and returns false, so the same gesture still reaches onClick, which performs the
 * action.
 */
public class FriendUserInformationActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Null until the main-thread profile subscriber stores the parsed response; the mark-user and
     * avatar clicks dereference it, so they rely on the profile having arrived.
     */
    GetUserDetailPOJO userDetail;
    ScrollView scrollView;
    /**
     * Set to true by the background loader when the block check reports a block; it picks the
     * unban or ban popup layout, stops the send-message text from starting a chat and turns off
     * that text's press effect.
     */
    boolean isBlocked = false;
    /**
     * Copied from the profile payload; while true, tapping the activity row shows a toast instead
     * of opening the activity list, and it stays false until the profile arrives.
     */
    boolean isHiddenActivity = false;

    RelativeLayout basicInfoLayout;
    RelativeLayout workLayout;
    RelativeLayout userActivityLayout;
    RelativeLayout markUserLayout;

    SimpleDraweeView avatarView;

    // 发送消息
    RelativeLayout sendMessageLayout;
    TextView sendMessageText;
    FrameLayout sendMessageBackground;

    // 加好友
    RelativeLayout addFriendLayout;

    // 通过认证
    TextView passAuthText;
    FrameLayout passAuthBackground;

    // 删除好友
    RelativeLayout deleteFriendLayout;
    TextView deleteText;
    FrameLayout deleteBackground;

    /**
     * These five groups are what setOpenType shows and hides to match the relationship code.
     */
    RelativeLayout sendMessageContainer;
    LinearLayout addFriendContainer;
    LinearLayout authContainer;
    LinearLayout deleteFriendContainer;
    LinearLayout sendMessageToOddContainer;

    TextView backText;
    ImageView backImage;

    TextView schoolExperienceText;
    TextView userNameText;
    TextView departmentText;
    TextView majorText;

    TextView schoolText;

    TextView introduceText;
    TextView lectureText;
    TextView activityText;
    TextView funnyText;
    TextView infoText;

    ImageView menuButton;
    PopupWindow popupWindow;
    /**
     * Receives the menu button's on-screen x and y each time the menu opens.
     */
    int[] menuLocation;

    /**
     * Kept in a field so the dialog built on the delete-friend click outlives that method while it
     * is showing.
     */
    CustomDialog deleteFriendDialog;

    /**
     * gender, age, birthdayText and description are derived in the profile subscriber only to
     * build the one-line summary in infoText.
     */
    String gender;
    int age;
    String birthdayText;
    String description;
    /**
     * Middle-size avatar address, or "" when the profile has none; it is passed to the friend
     * request screen together with userName.
     */
    String avatarUrl;
    String userName;
    /**
     * Starts as the "type" extra (0 if absent) and is overwritten by the loader: 4 when blocked, 1
     * when a friend, otherwise 2 unless it is already 3. For example, a screen opened with type 3
     * for a user who is not yet a friend keeps 3 and shows the accept and decline buttons.
     */
    int openType;
    String userId;

    /**
     * Receives what codes 400, 401 and 500 from the background loader and from showErrorMessage.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_user_infomation);
        // Built on the main thread without an explicit Looper, so it is bound to the main looper.
        // It is created before initViews because initViews starts the load that may post to it.
        handler = new Handler(new FriendInfoHandlerCallback(this));
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.e.a.b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.e.a.b_2.b(this);
        // When more than the configured interval has passed since the last token refresh, the
        // stored refresh token is posted on the "refreshToken" tag; if none is stored, "" is
        // posted.
        if (DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis)
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Kept hidden until setOpenType handles a code from 1 to 4, so a half-filled profile is
        // not shown before its buttons are decided.
        scrollView.setVisibility(View.INVISIBLE);

        // Each pressable view gets both listeners: the touch listener dims or swaps its background
        // on press and the click listener acts on release.
        menuButton = (ImageView) findViewById(R.id.button_menu);
        menuButton.setOnClickListener(this);
        menuButton.setOnTouchListener(this);
        backImage = (ImageView) findViewById(R.id.imageView_back);
        backImage.setOnTouchListener(this);
        backImage.setOnClickListener(this);
        backText = (TextView) findViewById(R.id.textView_back);
        backText.setOnTouchListener(this);
        backText.setOnClickListener(this);
        basicInfoLayout = (RelativeLayout) findViewById(R.id.relativeLayout_user_basicInfo);
        workLayout = (RelativeLayout) findViewById(R.id.relativeLayout_user_work);
        markUserLayout = (RelativeLayout) findViewById(R.id.relativeLayout_mark_user);
        markUserLayout.setOnClickListener(this);
        markUserLayout.setOnTouchListener(this);
        avatarView = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        avatarView.setOnClickListener(this);
        sendMessageText = (TextView) findViewById(R.id.textView_send_message);
        sendMessageBackground = (FrameLayout) findViewById(R.id.textView_send_message_background);
        sendMessageText.setOnTouchListener(this);
        sendMessageText.setOnClickListener(this);
        deleteText = (TextView) findViewById(R.id.textView_delete);
        deleteBackground = (FrameLayout) findViewById(R.id.textView_delete_background);
        deleteText.setOnTouchListener(this);
        deleteText.setOnClickListener(this);
        passAuthText = (TextView) findViewById(R.id.textView_pass_auth);
        passAuthBackground = (FrameLayout) findViewById(R.id.textView_pass_auth_background);
        passAuthText.setOnTouchListener(this);
        passAuthText.setOnClickListener(this);
        sendMessageLayout = (RelativeLayout) findViewById(R.id.relativeLayout_send_message);
        sendMessageLayout.setOnTouchListener(this);
        sendMessageLayout.setOnClickListener(this);
        addFriendLayout = (RelativeLayout) findViewById(R.id.relativeLayout_addfriend);
        addFriendLayout.setOnTouchListener(this);
        addFriendLayout.setOnClickListener(this);
        deleteFriendLayout = (RelativeLayout) findViewById(R.id.relativeLayout_delete_friend);
        deleteFriendLayout.setOnTouchListener(this);
        deleteFriendLayout.setOnClickListener(this);
        userActivityLayout = (RelativeLayout) findViewById(R.id.relativeLayout_user_activity);
        userActivityLayout.setOnClickListener(this);
        userActivityLayout.setOnTouchListener(this);

        introduceText = (TextView) findViewById(R.id.textView_introduce);
        lectureText = (TextView) findViewById(R.id.textView_lecture);
        activityText = (TextView) findViewById(R.id.textView_activity);
        funnyText = (TextView) findViewById(R.id.textView_funny);
        userNameText = (TextView) findViewById(R.id.textView_userName);
        departmentText = (TextView) findViewById(R.id.textView_department);
        majorText = (TextView) findViewById(R.id.textView_major);
        schoolText = (TextView) findViewById(R.id.textView_school);
        infoText = (TextView) findViewById(R.id.textView_info);
        schoolExperienceText = (TextView) findViewById(R.id.textView_schoolExperience);

        sendMessageContainer = (RelativeLayout) findViewById(R.id.relativeLayout_textView_send_message);
        addFriendContainer = (LinearLayout) findViewById(R.id.linearLayout_relativeLayout_addfriend);
        authContainer = (LinearLayout) findViewById(R.id.linearLayout_relativeLayout_auth);
        deleteFriendContainer = (LinearLayout) findViewById(R.id.linearLayout_textView_delete_friend);
        sendMessageToOddContainer = (LinearLayout) findViewById(R.id.linearLayout_sendmessage_to_odd);

        // A missing "type" extra yields 0; the loader replaces it with 1, 2 or 4 unless the extra
        // was 3 and the user is not a friend.
        openType = getIntent().getIntExtra("type", 0);
        userId = getIntent().getStringExtra("userId");
        // Posting the id runs the ASYNC subscriber getUserInfo(String) on a background thread,
        // which keeps its blocking network calls off the main thread.
        EventBus.getDefault().post(userId, "getUserInfoInFriendUserInformation");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the view that was clicked, including rows inside the popup and
        // the profile views registered in initViews.
        switch (v.getId()) {
            case R.id.imageView_back:
                this.finish();
                break;
            case R.id.textView_back:
                this.finish();
                break;

            case R.id.button_menu:
                // A fresh popup is built on every tap, so its content always follows the current
                // isBlocked value.
                menuLocation = new int[2];
                View view;

                // A blocked user gets the unban layout and any other user gets the ban layout;
                // both layouts carry the report row wired just below.
                if (isBlocked) {
                    view = getLayoutInflater().inflate(R.layout.popwindow_unban, null);
                    RelativeLayout unbanLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_unban);
                    unbanLayout.setOnClickListener(this);
                } else {
                    view = getLayoutInflater().inflate(R.layout.popwindow_ban, null);
                    RelativeLayout banLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_ban);
                    banLayout.setOnClickListener(this);
                }

                RelativeLayout reportLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_report);

                reportLayout.setOnClickListener(this);

                // Passing true makes the popup focusable, so it takes input while it is open.
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_background));

                v.getLocationOnScreen(menuLocation);

                // Measuring first makes getMeasuredWidth available for the horizontal offset
                // before the popup is shown.
                popupWindow.getContentView().measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // align the popup's right edge with the menu button
                int menuOffsetX = -(popupWindow.getContentView().getMeasuredWidth() - v.getWidth() + DensityUtil.dpToPx(this, 2.0F));
                // Pushes the popup 8 dp below the button's bottom edge.
                int menuOffsetY = DensityUtil.dpToPx(this, 8.0F);

                popupWindow.showAsDropDown(v, menuOffsetX, menuOffsetY);
                break;
            // Block: the popup is dismissed first, then an empty text/plain PUT is queued for this
            // userId. isBlocked is not changed here, so any update of the screen depends on
            // FriendOpenTypeOnCallback.
            case R.id.relativeLayout_ban:

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                HttpClientUtil.enqueueRequest(new com.squareup.okhttp.Request.Builder()
                        .url("https://app.friends.example/friend/block/" + userId)
                        .header("Accept", "application/json")
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .put(com.squareup.okhttp.RequestBody.create(com.squareup.okhttp.MediaType.parse("text/plain"), ""))
                        .build(), new FriendOpenTypeOnCallback(this));
                break;
            // Unblock mirrors the block request with the unblock path and hands the result to
            // FriendOpenTypeOffCallback.
            case R.id.relativeLayout_unban:

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                HttpClientUtil.enqueueRequest(new com.squareup.okhttp.Request.Builder()
                        .url("https://app.friends.example/friend/unblock/" + userId)
                        .header("Accept", "application/json")
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .put(com.squareup.okhttp.RequestBody.create(com.squareup.okhttp.MediaType.parse("text/plain"), ""))
                        .build(), new FriendOpenTypeOffCallback(this));
                break;

            // The report row exists only inside the popup, so popupWindow has been created when
            // this runs. The sheet pairs the six reasons with listeners in reverse order: type1
            // goes with FriendReportSheetListener6 and type6 with FriendReportSheetListener.
            case R.id.relativeLayout_report:

                popupWindow.dismiss();

                new UIActionSheet(this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getString(R.string.hint_report_type1), UIActionSheet.SheetItemColor.Blue, new FriendReportSheetListener6(this))
                        .addSheetItem(getString(R.string.hint_report_type2), UIActionSheet.SheetItemColor.Blue, new FriendReportSheetListener5(this))
                        .addSheetItem(getString(R.string.hint_report_type3), UIActionSheet.SheetItemColor.Blue, new FriendReportSheetListener4(this))
                        .addSheetItem(getString(R.string.hint_report_type4), UIActionSheet.SheetItemColor.Blue, new FriendReportSheetListener3(this))
                        .addSheetItem(getString(R.string.hint_report_type5), UIActionSheet.SheetItemColor.Blue, new FriendReportSheetListener2(this))
                        .addSheetItem(getString(R.string.hint_report_type6), UIActionSheet.SheetItemColor.Blue, new FriendReportSheetListener(this))
                        .show();
                break;

            // Opens the same-school list with the school name and id from the loaded profile, so
            // it needs userDetail and its school to be present.
            case R.id.relativeLayout_mark_user:
                Intent intent1 = new Intent(FriendUserInformationActivity.this, FriendSameSchoolActivity.class);
                intent1.putExtra("schoolName", userDetail.getPayload().getSchool().getSchoolName());
                intent1.putExtra("schoolId", userDetail.getPayload().getSchool().getId());
                startActivity(intent1);
                break;

            // Passes the id, the middle avatar address ("" without an avatar) and the display name
            // built from last name plus first name.
            case R.id.relativeLayout_addfriend:

                Intent intent2 = new Intent(FriendUserInformationActivity.this, FriendRequestActivity.class);
                intent2.putExtra("userId", userId);
                intent2.putExtra("image", avatarUrl);
                intent2.putExtra("name", userName);
                startActivity(intent2);

                break;
            // The toast appears as soon as the button is tapped, before the server answers. The
            // request body carries the account id with agree set to true and is posted to the
            // request-decision endpoint, and its result goes to FriendAddCallback.
            case R.id.textView_pass_auth:

                Toast.makeText(FriendUserInformationActivity.this, "通过验证", Toast.LENGTH_SHORT).show();

                FriendAuthBodyPOJO agreeBodyPOJO = new FriendAuthBodyPOJO();
                agreeBodyPOJO.setAccountId(userId);
                agreeBodyPOJO.setAgree(true);
                String json = InitApplication.gson.toJson(agreeBodyPOJO);
                Log.e("", json);
                com.squareup.okhttp.RequestBody body = com.squareup.okhttp.RequestBody.create(InitApplication.jsonMediaType, json);

                HttpClientUtil.enqueueRequest(new com.squareup.okhttp.Request.Builder()
                        .url("https://app.friends.example/friend/decideAddUserRequest/")
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/json")
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .post(body)
                        .build(), new FriendAddCallback(this));
                break;
            // The delete text on the request screen sends the same decision body with agree set to
            // false, which declines the pending request; its result goes to FriendRequestCallback.
            case R.id.textView_delete:

                FriendAuthBodyPOJO disagreeBodyPOJO = new FriendAuthBodyPOJO();
                disagreeBodyPOJO.setAccountId(userId);
                disagreeBodyPOJO.setAgree(false);
                String json2 = InitApplication.gson.toJson(disagreeBodyPOJO);
                Log.e("", json2);
                com.squareup.okhttp.RequestBody body2 = com.squareup.okhttp.RequestBody.create(InitApplication.jsonMediaType, json2);

                HttpClientUtil.enqueueRequest(new com.squareup.okhttp.Request.Builder()
                        .url("https://app.friends.example/friend/decideAddUserRequest/")
                        .header("Accept", "application/json")
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .header("Content-Type", "application/json")
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .post(body2)
                        .build(), new FriendRequestCallback(this));
                break;

            // In the blocked state this text shows the blocked hint, and the check keeps a tap
            // from opening a chat.
            case R.id.textView_send_message:

                if (!isBlocked) {
                    RongIM.getInstance().startPrivateChat(FriendUserInformationActivity.this, userId, userName);
                }

                break;

            // This row starts a private chat with an empty title and does not check isBlocked.
            case R.id.relativeLayout_send_message:

                RongIM.getInstance().startPrivateChat(FriendUserInformationActivity.this, userId, "");
                break;

            case R.id.relativeLayout_user_activity:
                if (isHiddenActivity) {
                    Toast.makeText(FriendUserInformationActivity.this, getString(R.string.toast_isHiddenActivity), Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, FriendActiveActivity.class)
                        .putExtra("userId", userId)
                        .putExtra("name", userName));
                }
                break;

            // With an avatar, the large size is sent as a one-item list to the photo viewer.
            // Without one, the error text goes through the event bus toast subscriber, which shows
            // it on the main thread.
            case R.id.simpleDraweeView:
                if (userDetail.getPayload().getAvatarUrl() != null) {
                    ArrayList<String> imageList = new ArrayList<>();
                    imageList.add(userDetail.getPayload().getAvatarUrl().getBig());
                    Intent intent = new Intent(this, PhotoViewActivity.class);
                    intent.putStringArrayListExtra("imageList", imageList);
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(getString(R.string.error_no_avatar), "ToastInFriendUserInformationActivity");
                }
                break;

            // Asks for confirmation before deleting; both buttons get listeners built with this
            // activity, and the dialog is kept in deleteFriendDialog.
            case R.id.relativeLayout_delete_friend:
                deleteFriendDialog = new CustomDialog.Builder(FriendUserInformationActivity.this)
                        .setMessageCenter(getString(R.string.message_delete_friend))
                        .setPositiveButton(getString(R.string.message_delete_friend_yes), new DeleteFriendClickListener(this))
                        .setNegativeButton(getString(R.string.message_delete_friend_no), new DismissDialogClickListener(this))
                        .create();
                deleteFriendDialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * On ACTION_DOWN a view is dimmed to half alpha, has its background frame hidden or gets a
     * grey background; ACTION_UP and ACTION_CANCEL undo it. Handling CANCEL keeps a view from
     * staying pressed when the finger slides away. Returning false leaves the event to the click
     * handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The back text and the back arrow act as one button, so touching either dims both.
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backText.setAlpha(0.5f);
                backImage.setAlpha(0.5f);
            } else if (v.getId() == R.id.button_menu) {
                v.setAlpha(0.5f);
            } else if (v.getId() == R.id.textView_send_message) {
                // When blocked, the send-message background is left alone, so the greyed blocked
                // state shows no press effect.
                if (!isBlocked)sendMessageBackground.setVisibility(View.INVISIBLE);
            } else if (v.getId() == R.id.textView_delete) {
                deleteBackground.setVisibility(View.INVISIBLE);
            } else if (v.getId() == R.id.textView_pass_auth) {
                passAuthBackground.setVisibility(View.INVISIBLE);
            } else if (v.getId() == R.id.relativeLayout_user_activity) {
                v.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
            } else if (v.getId() == R.id.relativeLayout_mark_user) {
                v.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backText.setAlpha(1.0f);
                backImage.setAlpha(1.0f);
            } else if (v.getId() == R.id.button_menu) {
                v.setAlpha(1.0f);
            } else if (v.getId() == R.id.textView_send_message) {
                if (!isBlocked)sendMessageBackground.setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.textView_delete) {
                deleteBackground.setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.textView_pass_auth) {
                passAuthBackground.setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.relativeLayout_user_activity) {
                v.setBackgroundColor(getResources().getColor(R.color.white));
            } else if (v.getId() == R.id.relativeLayout_mark_user) {
                v.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        return false;
    }

    /**
     * Appends each entry's desc plus "/" to the activity, lecture or funny text according to
     * infoType, skipping null entries and other types. It then drops the last character of each
     * non-empty text. Example: ACTIVITY "Hiking" and ACTIVITY "Chess" build "Hiking/Chess/", which
     * becomes "Hiking/Chess". Text already in the views is kept and appended to.
     */
    private void setUserTendency(List<UserTendencyEntity> userTendency) {
        if (userTendency != null) {
            for (int i = 0; i < userTendency.size(); i++) {
                if (userTendency.get(i)!=null)
                if (userTendency.get(i).getInfoType().equals("ACTIVITY")) {
                    activityText.setText(activityText.getText() + userTendency.get(i).getDesc() + "/");
                } else if (userTendency.get(i).getInfoType().equals("LECTURE")) {
                    lectureText.setText(lectureText.getText() + userTendency.get(i).getDesc() + "/");
                } else if (userTendency.get(i).getInfoType().equals("FUNNY")) {
                    funnyText.setText(funnyText.getText() + userTendency.get(i).getDesc() + "/");
                }
            }
        }

        // strip the trailing "/" separator
        if (!activityText.getText().equals("")) {
            // deleteCharAt(length - 1) removes the one "/" added after the last entry; the
            // surrounding check keeps this from running on an empty text, where the index would be
            // -1.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(activityText.getText().toString());
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            activityText.setText(stringBuilder.toString());
        }

        if (!lectureText.getText().equals("")) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(lectureText.getText().toString());
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            lectureText.setText(stringBuilder.toString());
        }

        if (!funnyText.getText().equals("")) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(funnyText.getText().toString());
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            funnyText.setText(stringBuilder.toString());
        }
    }

    /**
     * Builds one school line: the term with its suffix, the department and the attached
     * description are joined with no separator, then areaClass and position are each added with "
     * • " when something comes before them. Example: term 3, department "Math", no attached,
     * areaClass "A1" and position "Monitor" give 3 + term suffix + "Math • A1 • Monitor". An empty
     * result shows the default content text.
     */
    private void setSchoolInfo(GetUserDetailPOJO userDetail) {
        int term;
        String college, areaClass, department, attached, position;

        term = userDetail.getPayload().getTerm();
        college = userDetail.getPayload().getCollege();
        department = userDetail.getPayload().getDepartment();
        areaClass = userDetail.getPayload().getSchoolDepartment();

        // With no user description, attached and position are both empty; with one, each missing
        // entry gives an empty string.
        if (userDetail.getPayload().getUserDescription() == null) {
            position = "";
            attached = "";
        } else {
            if (userDetail.getPayload().getUserDescription().getATTACHED() != null) {
                attached = userDetail.getPayload().getUserDescription().getATTACHED().getDesc();
            } else {
                attached = "";
            }
            if (userDetail.getPayload().getUserDescription().getPOSITION() != null) {
                position = userDetail.getPayload().getUserDescription().getPOSITION().getDesc();
            } else {
                position = "";
            }
        }

        String term_f = "";

        // A term of 0 counts as absent and adds nothing.
        if (term != 0) {
            term_f = term + getString(R.string.term);
        }

        if (department != null && !department.equals("")) {
            term_f = term_f + department;
        }

        if (attached != null && !attached.equals("")) {
            term_f = term_f + attached;
        }

        // A null areaClass is skipped; otherwise an empty one is ignored and a non-empty one is
        // added alone or after " • ".
        if (areaClass != null) {

            if (term_f.equals("") && !areaClass.equals("")) {
                term_f = term_f + areaClass;
            } else if (!term_f.equals("") && !areaClass.equals("")) {
                term_f = term_f + " • " + areaClass;
            }
        }

        if (term_f.equals("") && !position.equals("")) {
            term_f = term_f + position;
        } else if (!term_f.equals("") && !position.equals("")) {
            term_f = term_f + " • " + position;
        }

        if (term_f.equals("")) {
            schoolExperienceText.setText(getText(R.string.error_default_content));
        } else {
            schoolExperienceText.setText(term_f);
        }
    }

    /**
     * Runs on a background thread and chains blocking calls: profile, then block state, then
     * friend state when not blocked, then the anonymous-call setting. Each call's 400 reply is
     * parsed for its error message, 401 becomes handler code 401 and any other failure or
     * IOException becomes 500. A failure stops the chain before setOpenType, so the profile stays
     * hidden.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "getUserInfoInFriendUserInformation")
    private void getUserInfo(String userId) {

        try {
            com.squareup.okhttp.Response response = HttpClientUtil.executeHttps(new com.squareup.okhttp.Request.Builder()
                    .url("https://login.friends.example/user/getUserDetail" + "?userId=" + userId)
                    .header("Accept", "application/json")
                    .header("Authorization", InitApplication.getAuthorizationHeader())
                    .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                    .get().build());

            // The body is read once, before the success check, so either branch can parse it.
            String responseBody = response.body().string();

            if (response.isSuccessful()) {
                GetUserDetailPOJO getUserDetailPOJO = InitApplication.gson.fromJson(responseBody, GetUserDetailPOJO.class);
                // The profile is posted before the relationship checks, so its views fill in on
                // the main thread while the checks continue, still hidden behind the invisible
                // scroll view.
                EventBus.getDefault().post(getUserDetailPOJO, "setFriendUserInformationActivity");

                com.squareup.okhttp.Response isHiddenResponse = HttpClientUtil.executeRequest(new com.squareup.okhttp.Request.Builder()
                        .url("https://app.friends.example/friend/isBlock/" + "?username=" + userId)
                        .header("Accept", "application/json")
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .get().build());
                String isHiddenBody = isHiddenResponse.body().string();

                if (isHiddenResponse.isSuccessful()) {
                    IsFriendPOJO isFriendPOJO = InitApplication.gson.fromJson(isHiddenBody, IsFriendPOJO.class);
                    // A block takes precedence: openType becomes 4 and the friend check is
                    // skipped.
                    if (isFriendPOJO.getPayload().getIsBlock()) {
                        openType = 4;
                        isBlocked = true;
                    } else {
                        com.squareup.okhttp.Response isFriendResponse = HttpClientUtil.executeRequest(new com.squareup.okhttp.Request.Builder()
                                .url("https://app.friends.example/friend/isFriend/" + "?username=" + userId)
                                .header("Accept", "application/json")
                                .header("Authorization", InitApplication.getAuthorizationHeader())
                                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                                .get().build());
                        String isFriendBody = isFriendResponse.body().string();

                        if (isFriendResponse.isSuccessful()) {
                            IsFriendPOJO isFriendPOJO1 = InitApplication.gson.fromJson(isFriendBody, IsFriendPOJO.class);
                            if (isFriendPOJO1.getPayload().getIsFriend()) {
                                openType = 1;
                            } else if (openType != 3) {
                                openType = 2;
                            }
                        } else {
                            if (isFriendResponse.code() == 400) {
                                NullPayloadReturnPOJO msg = InitApplication.gson.fromJson(isFriendBody, NullPayloadReturnPOJO.class);
                                showErrorMessage(msg.getErrorMessage());
                            } else if (isFriendResponse.code() == 401) {
                                handler.sendEmptyMessage(401);
                            } else {
                                handler.sendEmptyMessage(500);
                            }
                            // Returning here skips the anonymous-call request and never posts an
                            // openType.
                            return;
                        }
                    }

                    com.squareup.okhttp.Response response1 = HttpClientUtil.executeRequest(new com.squareup.okhttp.Request.Builder()
                            .url("https://app.friends.example/friend/anonymousCallMe" + "?accountId" + "=" + userId)
                            .header("Accept", "application/json")
                            .header("Authorization", InitApplication.getAuthorizationHeader())
                            .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                            .get().build());

                    String responseBody1 = response1.body().string();

                    if (response1.isSuccessful()) {
                        UserPrivacyPOJO userPrivacyPOJO = InitApplication.gson.fromJson(responseBody1, UserPrivacyPOJO.class);
                        // Code 5 only shows the extra send-message container. Cases 1, 3 and 4 of
                        // setOpenType hide it again while case 2 leaves it, so when the two posts
                        // are handled in this order it stays only for a non-friend.
                        if (userPrivacyPOJO.getPayload().isAllowAnonymousCallMe()) {
                            EventBus.getDefault().post(5, "setOpenTypeInFriendUserInformation");
                        }
                        EventBus.getDefault().post(openType, "setOpenTypeInFriendUserInformation");
                    } else {
                        if (response1.code() == 400) {
                            NullPayloadReturnPOJO msg = InitApplication.gson.fromJson(responseBody1, NullPayloadReturnPOJO.class);
                            showErrorMessage(msg.getErrorMessage());
                        } else if (response1.code() == 401) {
                            handler.sendEmptyMessage(401);
                        } else {
                            handler.sendEmptyMessage(500);
                        }
                    }
                } else {
                    // A failed block check ends the chain here; the friend and anonymous-call
                    // requests are not made.
                    if (isHiddenResponse.code() == 401) {
                        handler.sendEmptyMessage(401);
                    } else if (isHiddenResponse.code() == 400) {
                        NullPayloadReturnPOJO msg = InitApplication.gson.fromJson(isHiddenBody, NullPayloadReturnPOJO.class);
                        showErrorMessage(msg.getErrorMessage());
                    } else {
                        handler.sendEmptyMessage(500);
                        Log.e("", isHiddenResponse.code() + isHiddenBody);
                    }
                }
            } else {
                if (response.code() == 400) {
                    NullPayloadReturnPOJO msg = InitApplication.gson.fromJson(responseBody, NullPayloadReturnPOJO.class);
                    showErrorMessage(msg.getErrorMessage());
                } else if (response.code() == 401) {
                    handler.sendEmptyMessage(401);
                } else {
                    handler.sendEmptyMessage(500);
                }
            }
        } catch (IOException e) {
            handler.sendEmptyMessage(500);
            e.printStackTrace();
        }
    }

    /**
     * Main-thread subscriber that shares its name with the loader; the tag and the parameter type
     * decide which one the bus calls. It stores the profile and fills the header, summary, avatar
     * and school views.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "setFriendUserInformationActivity")
    private void getUserInfo(GetUserDetailPOJO getUserDetailPOJO) {
        userDetail = getUserDetailPOJO;

        // The display name joins last name and first name with no space, e.g. "Li" and "Ming" give
        // "LiMing".
        userName = getUserDetailPOJO.getPayload().getLastName() + getUserDetailPOJO.getPayload().getFirstName();
        userNameText.setText(userName);
        departmentText.setText(getUserDetailPOJO.getPayload().getDepartment());
        majorText.setText(getUserDetailPOJO.getPayload().getMajor());
        schoolExperienceText.setText(getUserDetailPOJO.getPayload().getSchoolExperience());

        // The "man" string is the default, so a gender value other than the three checked still
        // shows it.
        gender = getResources().getString(R.string.gender_man);
        if (getUserDetailPOJO.getPayload().getGender().equals("MAN")) {
            gender = getResources().getString(R.string.gender_man);
        } else if (getUserDetailPOJO.getPayload().getGender().equals("WOMAN")) {
            gender = getResources().getString(R.string.gender_woman);
        } else if (getUserDetailPOJO.getPayload().getGender().equals("UNKNOWN")) {
            gender = getResources().getString(R.string.gender_unknown);
        }

        long now_timeMilli = Calendar.getInstance().getTimeInMillis();
        Long timeMilli = getUserDetailPOJO.getPayload().getBirthday();

        if (timeMilli != null) {
            Date date = new Date(timeMilli);
            age = DateUtil.getAge(timeMilli);
            birthdayText = DateUtil.getZodiacSign(date, this);
        } else {
            timeMilli = now_timeMilli;
            age = 0;
            birthdayText = "";
        }

        description = getUserDetailPOJO.getPayload().getDescription();

        infoText.setText(gender);
        // The summary grows as gender, then " • age" when a birthday exists, then " • " plus the
        // DateUtil.getZodiacSign text and the description when they are non-empty, e.g. "Man • 20
        // • X • Y".
        if (timeMilli != now_timeMilli) infoText.setText(infoText.getText() + " • " + age);
        if (!birthdayText.equals("")) infoText.setText(infoText.getText() + " • " + birthdayText);

        if (description != null && !description.equals("")) infoText.setText(infoText.getText() + " • " + description);
        introduceText.setText(getUserDetailPOJO.getPayload().getIntroduce());

        // The middle size is displayed here and handed to the friend request screen, while the
        // avatar click opens the big size.
        if (getUserDetailPOJO.getPayload().getAvatarUrl() != null) {
            avatarUrl = getUserDetailPOJO.getPayload().getAvatarUrl().getMiddle();
            Uri mUri = Uri.parse(avatarUrl);
            avatarView.setImageURI(mUri);
        } else {
            avatarUrl = "";
        }

        // setSchoolInfo below replaces this text, so the line it builds is what finally shows.
        schoolExperienceText.setText(getUserDetailPOJO.getPayload().getSchoolExperience());
        // Getting the school name assumes the payload has a school.
        schoolText.setText(" - " + getUserDetailPOJO.getPayload().getSchool().getSchoolName());
        setUserTendency(getUserDetailPOJO.getPayload().getUserTendency());

        setSchoolInfo(getUserDetailPOJO);
        // Set last, so the activity-row check treats the profile as visible until this point.
        isHiddenActivity = getUserDetailPOJO.getPayload().isIsHiddenActivity();
    }

    /**
     * Lets any thread show a toast by posting a string on this tag; the bus delivers it on the
     * main thread.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "ToastInFriendUserInformationActivity")
    private void toast(String msg) {
        Toast.makeText(FriendUserInformationActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Codes 1 to 4 each set every action group and reveal the scroll view, while code 5 only shows
     * the extra send-message container. Any other code is logged and the screen closes.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "setOpenTypeInFriendUserInformation")
    private void setOpenType(int openType) {
        switch (openType) {
            case 1:                                 // 好友
                sendMessageToOddContainer.setVisibility(View.GONE);
                sendMessageContainer.setVisibility(View.VISIBLE);
                addFriendContainer.setVisibility(View.GONE);
                authContainer.setVisibility(View.GONE);
                deleteFriendContainer.setVisibility(View.VISIBLE);
                sendMessageText.setText(R.string.send_message);
                sendMessageText.setBackgroundResource(R.drawable.background_green_10dp);
                menuButton.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                break;
            case 2:                                 // 非好友
                sendMessageContainer.setVisibility(View.GONE);

                // The own account id comes from the cached user detail, or from preferences when
                // that is null; on one's own profile the add-friend group is hidden.
                String accountId;
                if (InitApplication.userDetail != null) {
                    accountId = InitApplication.userDetail.getPayload().getAccountId();
                } else {
                    accountId = InitApplication.preferences.getString("accountId", "");
                }

                if (userId.equals(accountId)) {
                    addFriendContainer.setVisibility(View.GONE);
                } else {
                    addFriendContainer.setVisibility(View.VISIBLE);
                }
                authContainer.setVisibility(View.GONE);
                deleteFriendContainer.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);

                break;
            case 3:                                 // 请求验证
                sendMessageToOddContainer.setVisibility(View.GONE);
                sendMessageContainer.setVisibility(View.GONE);
                addFriendContainer.setVisibility(View.GONE);
                authContainer.setVisibility(View.VISIBLE);
                deleteFriendContainer.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                break;
            case 4:                                 // 黑名单
                sendMessageToOddContainer.setVisibility(View.GONE);
                sendMessageContainer.setVisibility(View.VISIBLE);
                addFriendContainer.setVisibility(View.GONE);
                authContainer.setVisibility(View.GONE);
                deleteFriendContainer.setVisibility(View.GONE);
                menuButton.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                sendMessageText.setText(getString(R.string.hint_friend_blocked));
                sendMessageText.setBackgroundResource(R.drawable.background_grey_10dp);
                break;
            case 5:                                 // allowAnonymousCallMe=true
                sendMessageToOddContainer.setVisibility(View.VISIBLE);
                break;
            default:
                Log.e("FUserInfoActivity", "参数异常");
                this.finish();
                break;
        }
    }

    /**
     * Packs the message into a Bundle under "msg" with what = 400 and sends it through the
     * handler. The background loader can therefore report a server error message, and the handler
     * callback gets it on the main looper.
     */
    void showErrorMessage(String message) {
        Bundle data = new Bundle();
        data.putString("msg", message);
        Message msg = new Message();
        msg.setData(data);
        msg.what = 400;
        handler.sendMessage(msg);
    }
}
