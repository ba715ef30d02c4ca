/*
 * Shows one post with its author, images, praise and belittle counts and a paged list of replies,
 * and lets the user praise, belittle, share, favorite, report, edit or delete it and tag users for
 * a reply. onCreate reads the post id and an editable flag, and initViews wires a header view into
 * the reply ListView, builds one of two popup menus and posts two EventBus fetch tags. Those tags
 * reach ASYNC subscribers that run HTTP requests and post parsed results to MAIN subscribers,
 * which fill the views. The fetched infoDetail, reviewList, page and imageList are shared between
 * those background threads, the main-thread view code and the click handlers. Status codes and
 * vote results go to a Handler whose callback object is passed in at creation.
 */
package app.torteno.com.douhao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.adapter.ReviewAdapter;
import app.torteno.com.douhao.pojo.InfoDetailPOJO;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.pojo.ReviewListPOJO;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.CacheUtil;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.DensityUtil;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.tool.KeyboardUtil;
import app.torteno.com.douhao.tool.ScreenUtil;
import app.torteno.com.douhao.widget.CustomDialog;
import app.torteno.com.douhao.widget.CustomRecycler;
import app.torteno.com.douhao.widget.UIActionSheet;
import app.torteno.com.douhao.widget.flowlayout.TagAdapter;
import app.torteno.com.douhao.widget.flowlayout.TagFlowLayout;
import app.torteno.com.douhao.widget.manager.FullyGridLayoutManager;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.XhsEmoticonsKeyBoardBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Serves as its own click, touch and list-item listener; onClick branches on the view id, so a
 * view registered here whose id has no case in that switch does nothing when clicked.
 */
public class InformationDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    /**
     * Parallel lists filled by addAtUser: the id at index i belongs to the name at index i, and
     * ids are kept unique. Both stay null until the first user is added.
     */
    ArrayList<String> atUserIds = null;
    ArrayList<String> atUserNames = null;
    /**
     * Post id taken from the "id" intent extra; it is built into every request URL in this class.
     */
    String infoId = null;
    /**
     * Copy of the payload's image list, made only when the post has two or more images;
     * PictureAdapter reads its size and its URIs.
     */
    ArrayList<String> imageList = null;

    //留言分页
    int page = 0;
    /**
     * Reply page size; getReplyData sends page and pageSize as query parameters, and when page is
     * above zero it adds the entries already held in front of the newly fetched page.
     */
    int pageSize = 20;

    //申明控件
    ImageView imageViewMenu;
    ImageView imageViewBack;
    TextView textViewBack;

    ListView listView;
    View headView;
    View footerView;

    ProgressBar progressBar;

    //头部布局控件
    ImageView imageViewHasComment;
    ImageView imageViewNoComment;
    RelativeLayout relativeLayoutRoot;
    SimpleDraweeView simpleDraweeViewUser;
    TextView textViewTitle;
    TextView textViewAuthor;
    TextView textViewUserWork;
    TextView textViewTime;
    TextView textViewPlace;
    TextView textViewLecturer;
    TextView textViewType;
    TextView textViewPraise;
    TextView textViewBelittle;
    TextView textViewContent;
    LinearLayout linearLayoutDetail;
    LinearLayout linearLayoutPraiseUser;
    RelativeLayout relativeLayoutReplyPraise;
    LinearLayout linearLayoutPlace;
    /**
     * Single-image view, shown only when the post has exactly one image; the grid recyclerView is
     * used for two or more.
     */
    ImageView imageView;
    CustomRecycler recyclerView;


    //申明popWindow弹出菜单界面控件
    RelativeLayout relativeLayoutReport;
    /**
     * Only the edit and delete rows exist when editable is true; the collection and report rows
     * and imageViewCollection exist only when it is false, so code touching them must check
     * editable first.
     */
    RelativeLayout relativeLayoutCollection;
    RelativeLayout relativeLayoutEdit;
    RelativeLayout relativeLayoutDelete;
    ImageView imageViewCollection;
    ImageView imageViewShare;
    /**
     * The praise and belittle buttons carry a Boolean tag set when the header is filled; onClick
     * casts that tag, so these buttons depend on the post having loaded.
     */
    ImageView imageViewPraise;
    ImageView imageViewBelittle;

    /**
     * Replies currently shown; getReplyData replaces it with each fetched page, and praiseReview
     * updates an entry in it by list position.
     */
    ReviewListPOJO reviewList;

    /**
     * Created when the first @-user is added and bound to tagFlowLayout; later additions only call
     * notifyDataChanged on the same instance.
     */
    TagAdapter tagAdapter;

    TagFlowLayout tagFlowLayout;


    //申明activity需要的变量
    PopupWindow popupWindow;
    //菜单按钮在屏幕上的位置
    int[] screenLocation;
    //获取详情信息
    InfoDetailPOJO infoDetail;
    ReviewAdapter reviewAdapter;
    CustomDialog loginDialog;
    /**
     * Created in onCreate with InfoDetailHandlerCallback; background subscribers send it HTTP
     * status codes (400, 401, 500), 501 or 502 when a request throws, and the three what values
     * below for successful votes.
     */
    Handler handler;
    /**
     * Read from the "editable" extra, false by default; true selects the edit/delete popup instead
     * of the collection/report popup.
     */
    boolean editable;
    /**
     * Message.what values sent to handler after a successful belittle, praise or reply praise;
     * each message carries the server's error message under the key "msg".
     */
    private final int belittleWhat = -1;
    private final int praiseWhat = 1;
    private final int noticeWhat = 2;
    XhsEmoticonsKeyBoardBar keyBoardBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_detail);
        infoId = getIntent().getStringExtra("id");
        editable = getIntent().getBooleanExtra("editable", false);
        Log.e("InfoDetailActivity", "帖子ID:" + infoId);
        handler = new Handler(new InfoDetailHandlerCallback(this));
        initViews();
    }

    private void initViews() {
        // The header is inflated without a parent so the ListView can own it through
        // addHeaderView; tapping it runs HideKeyboardClickListener.
        headView = LayoutInflater.from(this).inflate(R.layout.item_informationdetail_headview, null, false);
        headView.setOnClickListener(new HideKeyboardClickListener(this));
        relativeLayoutRoot = (RelativeLayout) headView.findViewById(R.id.relativeLayout_root);
        // Kept invisible until setHeadviewInInformationDetailActivity fills it with the fetched
        // post, so empty fields are never shown.
        relativeLayoutRoot.setVisibility(View.INVISIBLE);
        textViewType = (TextView) headView.findViewById(R.id.textView_type);

        imageViewPraise = (ImageView) headView.findViewById(R.id.imageView_button_praise);
        imageViewPraise.setOnClickListener(this);

        imageViewBelittle = (ImageView) headView.findViewById(R.id.imageView_button_belittle);
        imageViewBelittle.setOnClickListener(this);

        simpleDraweeViewUser = (SimpleDraweeView) headView.findViewById(R.id.simpleDraweeView_user);
        simpleDraweeViewUser.setOnClickListener(this);

        linearLayoutPlace = (LinearLayout) headView.findViewById(R.id.linearLayout_place);
        linearLayoutPlace.setOnClickListener(this);

        textViewTitle = (TextView) headView.findViewById(R.id.textView_title);

        textViewAuthor = (TextView) headView.findViewById(R.id.textView_author);
        textViewUserWork = (TextView) headView.findViewById(R.id.textView_userwork);
        textViewTime = (TextView) headView.findViewById(R.id.textView_time);
        textViewPlace = (TextView) headView.findViewById(R.id.textView_place);
        textViewLecturer = (TextView) headView.findViewById(R.id.textView_lecturer);
        textViewPraise = (TextView) headView.findViewById(R.id.textView_praise);
        textViewBelittle = (TextView) headView.findViewById(R.id.textView_belittle);
        textViewContent = (TextView) headView.findViewById(R.id.textView_content);
        linearLayoutDetail = (LinearLayout) headView.findViewById(R.id.linearLayout_detail);

        recyclerView = (CustomRecycler) headView.findViewById(R.id.recyclerView);

        imageView = (ImageView) headView.findViewById(R.id.imageView);
        imageView.setOnClickListener(this);

        imageViewShare = (ImageView) headView.findViewById(R.id.imageView_button_share);
        imageViewShare.setOnClickListener(this);
        // Registered for both touch and click; onTouch only changes alpha and returns false, so
        // the click still fires.
        imageViewShare.setOnTouchListener(this);

        linearLayoutPraiseUser = (LinearLayout) headView.findViewById(R.id.linearLayout_praise_user);
        linearLayoutPraiseUser.setOnClickListener(this);
        linearLayoutPraiseUser.setOnTouchListener(this);

        relativeLayoutReplyPraise = (RelativeLayout) headView.findViewById(R.id.relativeLayout_reply_praise);


        imageViewMenu = (ImageView) findViewById(R.id.button_menu);
        imageViewMenu.setOnClickListener(this);
        imageViewMenu.setOnTouchListener(this);

        imageViewBack = (ImageView) findViewById(R.id.imageView_back);
        imageViewBack.setOnClickListener(this);
        imageViewBack.setOnTouchListener(this);

        textViewBack = (TextView) findViewById(R.id.textView_back);
        textViewBack.setOnClickListener(this);
        textViewBack.setOnTouchListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        imageViewHasComment = (ImageView) headView.findViewById(R.id.line_hasComment);
        imageViewNoComment = (ImageView) headView.findViewById(R.id.line_noComment);

        listView = (ListView) findViewById(R.id.listView);
        reviewAdapter = new ReviewAdapter(InformationDetailActivity.this);
        // addHeaderView is called before setAdapter, which older Android versions require for a
        // header to be allowed.
        listView.addHeaderView(headView);
        listView.setAdapter(reviewAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new ReplyListScrollListener(this));

        //创建PopupWindow
        screenLocation = new int[2];
        View contentView;
        // The popup layout is chosen once here by editable, so the views of the other layout keep
        // their null fields for the life of the activity.
        if (editable) {
            contentView = this.getLayoutInflater().inflate(R.layout.popwindow_informationdetail_edit, null);
            relativeLayoutEdit = (RelativeLayout) contentView.findViewById(R.id.relativeLayout_edit);
            relativeLayoutDelete = (RelativeLayout) contentView.findViewById(R.id.relativeLayout_delete);
            relativeLayoutEdit.setOnClickListener(this);
            relativeLayoutDelete.setOnClickListener(this);
        } else {
            contentView = this.getLayoutInflater().inflate(R.layout.popwindow_informationdetail, null);
            relativeLayoutCollection = (RelativeLayout) contentView.findViewById(R.id.relativeLayout_collection);
            relativeLayoutReport = (RelativeLayout) contentView.findViewById(R.id.relativeLayout_report);
            imageViewCollection = (ImageView) contentView.findViewById(R.id.imageView_collection);
            relativeLayoutCollection.setOnClickListener(this);
            relativeLayoutReport.setOnClickListener(this);
        }

        // The last argument makes the window focusable; together with a background drawable, a tap
        // outside it or the back key dismisses it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popwindow_background));


        keyBoardBar = (XhsEmoticonsKeyBoardBar) findViewById(R.id.kv_bar);
        keyBoardBar.setBuilder(com.keyboard.d.d.b(this));
        keyBoardBar.getEmoticonsPageView().a(new EmoticonKeyboardListener(this));
        keyBoardBar.setOnKeyBoardBarViewListener(new ReplyInputListener(this));
        tagFlowLayout = (TagFlowLayout) this.findViewById(R.id.flowLayout);

        //调用网络请求线程
        EventBus.getDefault().post(infoId, "getInfomationDataInInformationDetailActivity");
        EventBus.getDefault().post(infoId, "getReplyDataInInformationDetailActivity");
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
        // A token refresh is requested when more than tokenRefreshIntervalMillis have passed since
        // lastRefreshTime; for example, with a 30-minute interval, resuming 31 minutes after the
        // last refresh posts the stored refresh token under the "refreshToken" tag.
        if (DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis) {
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_back:
                finish();
                break;
            case R.id.imageView:
                Intent intent0 = new Intent(InformationDetailActivity.this, PhotoViewActivity.class);
                // Hands the full payload image list to PhotoViewActivity; reading infoDetail means
                // this tap relies on the post having loaded.
                intent0.putStringArrayListExtra("imageList", (ArrayList<String>) infoDetail.getPayload().getImageList());
                startActivity(intent0);
                break;
            case R.id.simpleDraweeView_user:
                if (InitApplication.loggedIn) {
                    String friendUserId = infoDetail.getPayload().getUserProfile().getAccountId();
                    // Tapping one's own avatar only shows a toast; any other author's account id
                    // is passed as "userId" to FriendUserInformationActivity.
                    if (friendUserId.equals(InitApplication.preferences.getString("accountId", ""))) {
                        Toast.makeText(this, getString(R.string.toast_userDetail_myself), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(this, FriendUserInformationActivity.class);
                        intent.putExtra("userId", friendUserId);
                        startActivity(intent);
                    }
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.button_menu:
                if (InitApplication.loggedIn) {//判断是否登陆
                    // The menu opens only after the post has loaded, since the favorite state
                    // shown in it comes from infoDetail.
                    if (infoDetail != null) {
                        view.getLocationOnScreen(screenLocation);
                        // imageViewCollection exists only in the non-editable layout; the
                        // 0,200,200 tint marks a post that is already a favorite, white otherwise.
                        if (!editable) {
                            if (infoDetail.getPayload().isFavorite()) {
                                imageViewCollection.setColorFilter(Color.argb(255, 0, 200, 200));
                            } else {
                                imageViewCollection.setColorFilter(Color.argb(255, 255, 255, 255));
                            }
                        }
                        // The content view is measured first so getMeasuredWidth has a value
                        // before the window has ever been shown.
                        popupWindow.getContentView().measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        // The x offset lines the popup's right edge 2dp inside the button's right
                        // edge: with a 300px popup, a 48px button and 2dp = 4px, the offset is
                        // -(300 - 48 + 4) = -256, so the right edge lands at button.left + 44 =
                        // button.right - 4. The popup also drops 8dp below the button.
                        popupWindow.showAsDropDown(view, -(popupWindow.getContentView().getMeasuredWidth() - view.getWidth() + DensityUtil.dpToPx(InformationDetailActivity.this, 2)), DensityUtil.dpToPx(InformationDetailActivity.this, 8));
                    }
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.relativeLayout_root:
                KeyboardUtil.hideKeyboard(view, this);
                break;
            case R.id.linearLayout_place:
                Intent intent1 = new Intent(this, InformationDetialMapActivity.class);
                intent1.putExtra("lat", infoDetail.getPayload().getPos().getLat());
                intent1.putExtra("lon", infoDetail.getPayload().getPos().getLon());
                intent1.putExtra("posDesc", infoDetail.getPayload().getPosDesc());
                startActivity(intent1);
                break;
            case R.id.imageView_button_praise:
                if (InitApplication.loggedIn) {
                    // The tag and icon switch to praised before the request is sent, so a second
                    // tap only shows the toast below instead of sending again.
                    boolean isPraise = (boolean) imageViewPraise.getTag();
                    String url = "https://backend.example/info/" + infoId + "/praise";
                    if (!isPraise) {
                        imageViewPraise.setTag(true);
                        imageViewPraise.setImageResource(R.mipmap.button_praise_effect);
                        // PUT with an empty text/plain body; the request is handed to the
                        // "praiseInDetail" subscriber, which runs it off the main thread.
                        Request request = new Request.Builder()
                                .url(url)
                                .header("Authorization", InitApplication.getAuthorizationHeader())
                                .header("Accept-Language", (Locale.getDefault()).getLanguage() + "-" + (Locale.getDefault()).getCountry())
                                .put(RequestBody.create(MediaType.parse("text/plain"), ""))
                                .build();
                        EventBus.getDefault().post(request, "praiseInDetail");
                    } else {
                        Toast.makeText(this, getString(R.string.toast_belittle), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.imageView_button_belittle:
                if (InitApplication.loggedIn) {
                    // Unlike praise, belittle leaves the tag and icon unchanged when sending the
                    // request.
                    boolean isBelittle = (boolean) imageViewBelittle.getTag();
                    if (!isBelittle) {
                        String url = "https://backend.example/info/" + infoId + "/belittle";
                        Request request = new Request.Builder()
                                .url(url)
                                .header("Authorization", InitApplication.getAuthorizationHeader())
                                .header("Accept-Language", (Locale.getDefault()).getLanguage() + "-" + (Locale.getDefault()).getCountry())
                                .put(RequestBody.create(MediaType.parse("text/plain"), ""))
                                .build();
                        EventBus.getDefault().post(request, "belittleInDetail");
                    } else {
                        Toast.makeText(this, getString(R.string.toast_belittle), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showLoginDialog();
                }
                break;

            case R.id.imageView_button_share:
                if (!InitApplication.loggedIn) {
                    showLoginDialog();
                    break;
                }
                // The share link and title use the post id; funny is the localized funny label
                // plus ": ", and its length shrinks the text budget below.
                String shareUrl = "http://backend.example/share/#/main?infoId=" + infoId;
                String funny = getApplicationContext().getString(R.string.information_funny) + ": ";
                File f = CacheUtil.appLogo(this);
                OnekeyShare oks = new OnekeyShare();
                oks.setSilent(true);
                oks.setTheme(OnekeyShareTheme.CLASSIC);
                oks.setDialogMode();
                oks.disableSSOWhenAuthorize();
                oks.setTitleUrl(shareUrl);
                oks.setImagePath(f.getPath());
                oks.setUrl(shareUrl);
                oks.setSite(getString(R.string.app_name));
                oks.setSiteUrl("http://site.example/");
                oks.setShareFromQQAuthSupport(false);
                // Text is capped against 140 minus the prefix length: if funny is 6 characters the
                // limit is 134, content of 133 characters or fewer is used whole, and longer
                // content keeps its first 130 characters plus "..." for 133 in total. FUNNY posts
                // use the label as title, others use the post title.
                if (infoDetail.getPayload().getInfoType().equals("FUNNY")) {
                    oks.setTitle(getApplicationContext().getString(R.string.information_funny));
                    if (infoDetail.getPayload().getContent().length() < 140 - funny.length()) {
                        oks.setText(infoDetail.getPayload().getContent());
                    } else {
                        oks.setText(infoDetail.getPayload().getContent().substring(0, 140 - funny.length() - 4) + "...");
                    }
                } else {
                    oks.setTitle(infoDetail.getPayload().getTitle());
                    if (infoDetail.getPayload().getContent().length() < 140 - funny.length()) {
                        oks.setText(infoDetail.getPayload().getContent());
                    } else {
                        oks.setText(infoDetail.getPayload().getContent().substring(0, 140 - funny.length() - 4) + "...");
                    }
                }
                // The customizer receives the prefix and link so it can adjust the content for
                // each share target.
                oks.setShareContentCustomizeCallback(new ShareContentCustomizer(this, funny, shareUrl));
                oks.show(getApplicationContext());
                break;

            case R.id.linearLayout_praise_user:
                if (InitApplication.loggedIn) {
                    Intent intent = new Intent(this, InformationPraiseListActivity.class);
                    intent.putExtra("id", infoId);
                    startActivity(intent);
                } else {
                    showLoginDialog();
                }
                break;
            // The menu popup is dismissed before the report sheet opens; each reason row has its
            // own listener class.
            case R.id.relativeLayout_report://举报POP
                if (!InitApplication.loggedIn) {
                    showLoginDialog();
                } else {
                    popupWindow.dismiss();
                    new UIActionSheet(InformationDetailActivity.this)
                            .builder().setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("人身攻击",
                                    UIActionSheet.SheetItemColor.Blue, new ReportPersonalAttackListener(this))
                            .addSheetItem("暴力色情",
                                    UIActionSheet.SheetItemColor.Blue, new ReportViolencePornListener(this))
                            .addSheetItem("谣言及虚假信息",
                                    UIActionSheet.SheetItemColor.Blue, new ReportRumorListener(this))
                            .addSheetItem("违反法律法规",
                                    UIActionSheet.SheetItemColor.Blue, new ReportIllegalListener(this))
                            .addSheetItem("广告",
                                    UIActionSheet.SheetItemColor.Blue, new ReportAdvertisementListener(this))
                            .addSheetItem("其他",
                                    UIActionSheet.SheetItemColor.Blue, new ReportOtherListener(this)).show();
                }
                break;
            case R.id.relativeLayout_collection:
                // Toggles the favorite by current state: a favorite is removed with DELETE on the
                // id path, otherwise it is added with a POST that passes the id as a query
                // parameter. Both results go to FavoriteToggleCallback.
                if (infoDetail.getPayload().isFavorite()) {
                    Request favoriteRequest = new Request.Builder()
                            .url("https://backend.example/user/favorite/" + infoId)
                            .header("Authorization", InitApplication.getAuthorizationHeader())
                            .header("Accept", "application/json")
                            .header("Accept-Language", (Locale.getDefault()).getLanguage() + "-" + (Locale.getDefault()).getCountry())
                            .delete()
                            .build();
                    HttpClientUtil.enqueueRequest(favoriteRequest, new FavoriteToggleCallback(this));
                } else {
                    Request favoriteRequest = new Request.Builder()
                            .url("https://backend.example/user/favorite/?infoId=" + infoId)
                            .header("Authorization", InitApplication.getAuthorizationHeader())
                            .header("Accept", "application/json")
                            .header("Accept-Language", (Locale.getDefault()).getLanguage() + "-" + (Locale.getDefault()).getCountry())
                            .post(RequestBody.create(MediaType.parse("text/plain"), ""))
                            .build();
                    HttpClientUtil.enqueueRequest(favoriteRequest, new FavoriteToggleCallback(this));
                }
                // Dismissed right after the request is queued, without waiting for its result.
                popupWindow.dismiss();
                break;
            case R.id.relativeLayout_edit:
                // The whole loaded post goes to ReleaseActivity as the serializable "data" extra,
                // together with the editable flag.
                Intent intent = new Intent(this, ReleaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", infoDetail);
                intent.putExtras(bundle);
                intent.putExtra("editable", editable);
                startActivity(intent);
                popupWindow.dismiss();
                break;
            case R.id.relativeLayout_delete:
                // DELETE on the post path; the outcome is handled by DeleteInfoCallback.
                Request deleteRequest = new Request.Builder()
                        .url("https://backend.example/info/" + infoId)
                        .header("Accept", "application/json")
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .header("Accept-Language", (Locale.getDefault()).getLanguage() + "-" + (Locale.getDefault()).getCountry())
                        .delete()
                        .build();
                HttpClientUtil.enqueueRequest(deleteRequest, new DeleteInfoCallback(this));
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Pressed views dim to half alpha; the back arrow and back text dim together, so either
        // one shows the pair as pressed.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (view.getId() == R.id.textView_back || view.getId() == R.id.imageView_back) {
                textViewBack.setAlpha(0.5f);
                imageViewBack.setAlpha(0.5f);
            } else
                view.setAlpha(0.5f);
        }
        // Cancel is handled as well as up, so a drag off the view still restores full alpha.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            if (view.getId() == R.id.textView_back || view.getId() == R.id.imageView_back) {
                textViewBack.setAlpha(1f);
                imageViewBack.setAlpha(1f);
            } else
                view.setAlpha(1f);
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "sendSuccessInInformationDetailActivity")
    private void sendSuccessInInformationDetailActivity(String msg) {
        Toast.makeText(InformationDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
        page = 0;
        if (atUserNames != null && tagAdapter != null) tagAdapter.notifyDataChanged();
        EventBus.getDefault().post(infoId, "getReplyDataInInformationDetailActivity");
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "toastInInformationDetailActivity")
    private void toastInInformationDetailActivity(String msg) {
        Toast.makeText(InformationDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Subscriber(mode = ThreadMode.ASYNC, tag = "getInfomationDataInInformationDetailActivity")
    private void getInfomationData(String id) {
        Request getInformationDataRequest;
        if (InitApplication.loggedIn) {
            getInformationDataRequest = new Request.Builder()
                    .header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                    .header("Authorization", InitApplication.getAuthorizationHeader())
                    .header("Accept-Language", (Locale.getDefault()).getLanguage() + "-" + (Locale.getDefault()).getCountry())
                    .url("https://backend.example/info/" + id)
                    .get()
                    .build();
        } else {
            getInformationDataRequest = new Request.Builder()
                    .header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                    .header("Accept-Language", (Locale.getDefault()).getLanguage() + "-" + (Locale.getDefault()).getCountry())
                    .url("https://backend.example/info/" + id)
                    .get()
                    .build();
        }
        try {
            Response informationResponse = HttpClientUtil.executeRequestChecked(getInformationDataRequest, getApplicationContext());
            String informationResponseData = informationResponse.body().string();
            Log.e("获取帖子详细信息", informationResponseData);
            if (informationResponse.isSuccessful()) {
                // A successful response clears the three shared HttpClientUtil flags.
                HttpClientUtil.loginExpiredShown = false;
                HttpClientUtil.requestFailed = false;
                HttpClientUtil.requestInvalid = false;
                // infoDetail is stored here, before the header event is posted, and the click
                // handlers read this same field.
                infoDetail = InitApplication.gson.fromJson(informationResponseData, InfoDetailPOJO.class);
                // The header is filled only when isHundredsDigitOne accepts the error code and a
                // payload exists; otherwise the header stays invisible and the progress bar stays
                // visible.
                if (infoDetail != null && HundredsDigitChecker.isHundredsDigitOne(infoDetail.getErrorCode())) {
                    if (infoDetail.getPayload() != null) {
                        EventBus.getDefault().post(infoDetail, "setHeadviewInInformationDetailActivity");
                    }
                }
            } else if (informationResponse.code() == 401) {
                // 401 and 500 are forwarded to handler and other failure codes are only logged;
                // any exception, including a parse failure, sends 502.
                handler.sendEmptyMessage(401);
            } else if (informationResponse.code() == 500) {
                handler.sendEmptyMessage(500);
            } else {
                Log.e("详情内容", informationResponse.code() + informationResponseData);
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(502);
            e.printStackTrace();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "setHeadviewInInformationDetailActivity")
    private void setHeadviewInInformationDetailActivity(InfoDetailPOJO infoDetail) {
        Log.e("帖子ID", infoDetail.getPayload().getId());
        relativeLayoutRoot.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);

        // Image layout by count: none hides both views, one uses the single ImageView, two or more
        // use a three-column grid.
        if (infoDetail.getPayload().getImageList() == null || infoDetail.getPayload().getImageList().size() == 0) {
            recyclerView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        } else if (infoDetail.getPayload().getImageList().size() == 1) {
            imageView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            com.d.b.ab.a(getApplicationContext()).a(infoDetail.getPayload().getImageList().get(0)).a(imageView);
        } else if (infoDetail.getPayload().getImageList().size() > 1) {
            imageView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // imageList is filled before the adapter is attached, because PictureAdapter reads it
            // for every count and bind.
            imageList = new ArrayList<>();
            for (int i = 0; i < infoDetail.getPayload().getImageList().size(); i++) {
                imageList.add(infoDetail.getPayload().getImageList().get(i));
            }
            FullyGridLayoutManager mLayoutManager;
            mLayoutManager = new FullyGridLayoutManager(this, 3);
            //纵向排列
            mLayoutManager.setOrientation(1);
            mLayoutManager.setSmoothScrollbarEnabled(true);
            PictureAdapter pictureAdapter = new PictureAdapter(InformationDetailActivity.this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(pictureAdapter);
        }

        Uri imageUri;
        if (infoDetail.getPayload().getUserProfile().getAvatarUrl() != null) {
            imageUri = Uri.parse(infoDetail.getPayload().getUserProfile().getAvatarUrl().getSmall());
        } else {
            imageUri = Uri.parse("");
        }
        simpleDraweeViewUser.setImageURI(imageUri);

        textViewBelittle.setText(infoDetail.getPayload().getBelittle() + "");
        textViewPraise.setText(infoDetail.getPayload().getPraise() + "");
        if (infoDetail.getPayload().isIsPraise()) {
            imageViewPraise.setImageResource(R.mipmap.button_praise_effect);
            // The tag set here is what the praise and belittle taps cast to a boolean; it mirrors
            // the server's state for this user.
            imageViewPraise.setTag(true);
        } else {
            imageViewPraise.setImageResource(R.mipmap.button_praise);
            imageViewPraise.setTag(false);
        }

        if (infoDetail.getPayload().isIsBelittle()) {
            imageViewBelittle.setImageResource(R.mipmap.button_belittle_effect);
            imageViewBelittle.setTag(true);
        } else {
            imageViewBelittle.setImageResource(R.mipmap.button_belittle);
            imageViewBelittle.setTag(false);
        }

        // The avatar row is cleared before refilling so a second load does not duplicate it, and
        // at most six avatars are added even when more users praised.
        if (infoDetail.getPayload().getPraiseList().size() == 0) {
            relativeLayoutReplyPraise.setVisibility(View.GONE);
        } else {
            relativeLayoutReplyPraise.setVisibility(View.VISIBLE);
            linearLayoutPraiseUser.removeAllViews();
            int size = infoDetail.getPayload().getPraiseList().size();
            if (size > 6) size = 6;
            for (int i = 0; i < size; i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.item_message_user), getResources().getDimensionPixelSize(R.dimen.item_message_user));
                layoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.item_message_margin), 0);
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
                GenericDraweeHierarchy draweeHierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                        .setPlaceholderImage(getResources().getDrawable(R.mipmap.mark_defaulthead))
                        .setRoundingParams(new RoundingParams().setRoundAsCircle(true))
                        .build();
                simpleDraweeView.setHierarchy(draweeHierarchy);
                if (infoDetail.getPayload().getPraiseList().get(i).getAvatarUrl() != null) {
                    simpleDraweeView.setImageURI(Uri.parse(infoDetail.getPayload().getPraiseList().get(i).getAvatarUrl().getSmall()));
                }
                linearLayoutPraiseUser.addView(simpleDraweeView, layoutParams);
            }
        }
        // Each part defaults to empty when the profile lacks it, and the non-empty ones are joined
        // with "/": for no attached unit, department "Physics" and position "Lecturer", desc
        // becomes "Physics/Lecturer".
        String userSchool = "";
        String userDepartment = "";
        String userAttached = "";
        String userPosition = "";
        if (infoDetail.getPayload().getUserProfile().getSchool() != null)
            userSchool = infoDetail.getPayload().getUserProfile().getSchool().getSchoolName();
        if (infoDetail.getPayload().getUserProfile().getSchoolDepartment() != null)
            userDepartment = infoDetail.getPayload().getUserProfile().getSchoolDepartment();
        if (infoDetail.getPayload().getUserProfile().getUserDescription() != null) {
            if (infoDetail.getPayload().getUserProfile().getUserDescription().getATTACHED() != null) {
                userAttached = infoDetail.getPayload().getUserProfile().getUserDescription().getATTACHED().getDesc();
            }
            if (infoDetail.getPayload().getUserProfile().getUserDescription().getPOSITION() != null) {
                userPosition = infoDetail.getPayload().getUserProfile().getUserDescription().getPOSITION().getDesc();
            }
        }
        String desc = "";
        if (!userAttached.equals("")) desc += userAttached;
        if (desc.equals("") && !userDepartment.equals("")) desc += userDepartment;
        else if (!desc.equals("") && !userDepartment.equals("")) desc += "/" + userDepartment;
        if (desc.equals("") && !userPosition.equals("")) desc += userPosition;
        else if (!desc.equals("") && !userPosition.equals("")) desc += "/" + userPosition;

        // The school is shown with or without the desc; a space separates them.
        if (desc.equals(""))
            textViewUserWork.setText(" " + userSchool + " ");
        else textViewUserWork.setText(" " + userSchool + " " + desc);
        // FUNNY posts hide the detail block and show the author's name as the title; other types
        // show title, author, place and time.
        if (infoDetail.getPayload().getInfoType().equals("FUNNY")) {
            //笑话
            textViewType.setText(getText(R.string.information_funny) + " •");
            linearLayoutDetail.setVisibility(View.GONE);
            textViewContent.setText(infoDetail.getPayload().getContent());
            textViewTitle.setText(" " + infoDetail.getPayload().getUserProfile().getLastName() + infoDetail.getPayload().getUserProfile().getFirstName());
            textViewTitle.setTextColor(getResources().getColor(R.color.black));
            com.e.a.b_2.a(this, "infoType_Funny");
        } else {
            //普遍
            if (infoDetail.getPayload().getInfoType().equals("LECTURE")) {
                //讲座
                textViewType.setText(getText(R.string.information_lecture) + " •");
                // Only the first lecture guest is shown; an empty guest list leaves the lecturer
                // text unchanged.
                if (infoDetail.getPayload().getLectureGuests().size() != 0) {
                    textViewLecturer.setText(infoDetail.getPayload().getLectureGuests().get(0).getLastName() + infoDetail.getPayload().getLectureGuests().get(0).getFirstName());
                }
                com.e.a.b_2.a(this, "infoType_Lecture");
            } else if (infoDetail.getPayload().getInfoType().equals("ACTIVITY")) {
                //活动
                textViewType.setText(getText(R.string.information_activity) + " •");
                if (infoDetail.getPayload().getActivityLeader().size() != 0) {
                    textViewLecturer.setText(infoDetail.getPayload().getActivityLeader().get(0).getLastName() + infoDetail.getPayload().getActivityLeader().get(0).getFirstName());
                }
                com.e.a.b_2.a(this, "infoType_Activity");
            }
            // Fields shared by every non-FUNNY type; the time is cleared first so it stays blank
            // unless both start and end are present.
            textViewTitle.setText(" " + infoDetail.getPayload().getTitle());
            textViewContent.setText(infoDetail.getPayload().getContent());
            textViewTime.setText("");
            textViewAuthor.setText(infoDetail.getPayload().getUserProfile().getLastName() + infoDetail.getPayload().getUserProfile().getFirstName() + " •");
            // The place description is set when non-empty, and the place text is added on a new
            // line with a bullet.
            if (!(infoDetail.getPayload().getPosDesc() == null || infoDetail.getPayload().getPosDesc().equals("")))
                textViewPlace.setText(infoDetail.getPayload().getPosDesc());
            if (!infoDetail.getPayload().getPosText().equals(""))
                textViewPlace.setText(textViewPlace.getText() + "\n• " + infoDetail.getPayload().getPosText());
            // Start and end are epoch milliseconds; the text shows both dates with the localized
            // "to" between them, then the start and end times of day.
            if (infoDetail.getPayload().getStartTime() != null && infoDetail.getPayload().getEndTime() != null) {
                Date startTime = new Date(infoDetail.getPayload().getStartTime());
                Date endTime = new Date(infoDetail.getPayload().getEndTime());
                textViewTime.setText(DateUtil.formatYearMonthDay(startTime) + getString(R.string.time_to) + DateUtil.formatYearMonthDay(endTime) + " " + DateUtil.formatHourMinute(startTime) + "-" + DateUtil.formatHourMinute(endTime));
            }
        }
    }

    //获取留言列表
    @Subscriber(mode = ThreadMode.ASYNC, tag = "getReplyDataInInformationDetailActivity")
    private void getReplyData(String id) {
        // Runs on a background thread and reads page at that moment, so changing page before this
        // runs changes which page is fetched.
        Request infoCommentRequest;
        if (InitApplication.loggedIn) {
            infoCommentRequest = new Request.Builder()
                    .header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                    .header("Accept-Language", (Locale.getDefault()).getLanguage() + "-" + (Locale.getDefault()).getCountry())
                    .header("Authorization", InitApplication.getAuthorizationHeader())
                    .url("https://backend.example/info/" + id + "/review/" + "?&page=" + page + "&size=" + pageSize)
                    .get()
                    .build();
        } else {
            infoCommentRequest = new Request.Builder()
                    .header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                    .header("Accept-Language", (Locale.getDefault()).getLanguage() + "-" + (Locale.getDefault()).getCountry())
                    .url("https://backend.example/info/" + id + "/review/" + "?&page=" + page + "&size=" + pageSize)
                    .get()
                    .build();
        }
        try {
            // Uses executeRequest, not the checked variant used for the post itself.
            Response infoCommentResponse = HttpClientUtil.executeRequest(infoCommentRequest);
            String responseData = infoCommentResponse.body().string();
            if (infoCommentResponse.isSuccessful()) {
                HttpClientUtil.loginExpiredShown = false;
                HttpClientUtil.requestFailed = false;
                HttpClientUtil.requestInvalid = false;
                Log.e("获取帖子回复", responseData);
                ReviewListPOJO tempReviewList = InitApplication.gson.fromJson(responseData, ReviewListPOJO.class);
                if (tempReviewList != null && HundredsDigitChecker.isHundredsDigitOne(tempReviewList.getErrorCode())) {
                    if (tempReviewList.getPayload() != null) {
                        // For a page above zero the held replies are inserted in front: with 20
                        // held and 20 fetched for page 1, the new reviewList has 40 entries, old
                        // ones first.
                        if (page > 0)
                            tempReviewList.getPayload().addAll(0, reviewList.getPayload());
                        reviewList = tempReviewList;
                        EventBus.getDefault().post(reviewList, "setReplyDataInInformationDetailActivity");
                    } else {
                        Log.e("", "回复内容异常");
                    }
                }
            } else if (infoCommentResponse.code() == 400) {
                Log.e("服务器维护", "400" + responseData);
            } else if (infoCommentResponse.code() == 401) {
                // 401 is sent to handler and also redirects to the login screen; 400 is only
                // logged.
                handler.sendEmptyMessage(401);
                InitApplication.redirectToLogin(this.getApplicationContext());
            } else if (infoCommentResponse.code() == 502) {
                EventBus.getDefault().post(getText(R.string.error_bad_internet), "toastInInformationDetailActivity");
            }
        } catch (Exception e) {
            // Any exception shows the bad-connection toast through the main-thread toast
            // subscriber.
            EventBus.getDefault().post(getText(R.string.error_bad_internet), "toastInInformationDetailActivity");
            e.printStackTrace();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "setReplyDataInInformationDetailActivity")
    private void setReplyDataInInformationDetailActivity(ReviewListPOJO reviewList) {
        // The footer is added only once, on the first non-empty page, so later loads do not stack
        // footers; the divider image shows whether there are replies.
        if (reviewList.getPayload().size() > 0) {
            if (footerView == null) {
                footerView = LayoutInflater.from(this).inflate(R.layout.item_informationdetail_comment_footerview, null, false);
                listView.addFooterView(footerView);
            }
            imageViewHasComment.setVisibility(View.VISIBLE);
            imageViewNoComment.setVisibility(View.GONE);
        } else {
            imageViewNoComment.setVisibility(View.VISIBLE);
            imageViewHasComment.setVisibility(View.GONE);
        }
        reviewAdapter.setReviewList(reviewList);
        reviewAdapter.notifyDataSetChanged();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "addAtUser")
    private void addAtUser(HashMap<String, String> map) {
        // Adds a user for tagging only if its id is not already listed; a duplicate id is ignored,
        // and the name list grows in step with the id list.
        boolean have = false;
        if (atUserIds == null) atUserIds = new ArrayList<>();
        for (int i = 0; i < atUserIds.size(); i++) {
            if (atUserIds.get(i).equals(map.get("id"))) {
                have = true;
                break;
            }
        }
        if (!have) {
            if (atUserNames == null) atUserNames = new ArrayList<>();
            atUserIds.add(map.get("id"));
            atUserNames.add(map.get("name"));
            // The adapter and its tag-click listener are created once, on the first addition;
            // later additions reuse it.
            if (tagAdapter == null) {
                tagAdapter = new AtUserTagAdapter(this, atUserNames);
                tagFlowLayout.setAdapter(tagAdapter);
                tagFlowLayout.setOnTagClickListener(new AtTagRemoveListener(this));
            }
            tagAdapter.notifyDataChanged();
        }
    }

    @Subscriber(mode = ThreadMode.ASYNC, tag = "praiseReview")
    private void praiseReview(HashMap<String, String> map) {
        String reviewId = map.get("reviewId");
        // position indexes reviewList and comes from the map as text; it is parsed before the try
        // block.
        int position = Integer.parseInt(map.get("position"));
        String url = "https://backend.example/info/" + infoId + "/review/" + reviewId + "/praise";
        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", InitApplication.getAuthorizationHeader())
                .header("Accept-Language", (Locale.getDefault()).getLanguage() + "-" + (Locale.getDefault()).getCountry())
                .put(RequestBody.create(MediaType.parse("text/plain"), ""))
                .build();
        try {
            Response response = HttpClientUtil.executeRequestChecked(request, getApplicationContext());
            String responseStr = response.body().string();
            Log.e("InfoDetailActivity", responseStr);
            if (response.isSuccessful()) {
                NullPayloadReturnPOJO responsePOJO = InitApplication.gson.fromJson(responseStr, NullPayloadReturnPOJO.class);
                // On success the reply's praise count is raised by one in the shared reviewList
                // instead of being refetched.
                reviewList.getPayload().get(position).setPraise(reviewList.getPayload().get(position).getPraise() + 1);
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("msg", responsePOJO.getErrorMessage());
                msg.setData(data);
                msg.what = noticeWhat;
                handler.sendMessage(msg);
            } else if (response.code() == 400) {
                // A 400 both notifies handler and posts the server's message as a toast.
                NullPayloadReturnPOJO responsePOJO = InitApplication.gson.fromJson(responseStr, NullPayloadReturnPOJO.class);
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("msg", responsePOJO.getErrorMessage());
                msg.setData(data);
                msg.what = 400;
                handler.sendMessage(msg);
                EventBus.getDefault().post(responsePOJO.getErrorMessage(), "toastInInformationDetailActivity");
            } else {
                Log.e("InfoDetailACT", response.code() + responseStr);
            }
        } catch (Exception e) {
            // Any exception, including a parse failure, sends 501.
            handler.sendEmptyMessage(501);
            e.printStackTrace();
        }
    }

    @Subscriber(mode = ThreadMode.ASYNC, tag = "praiseInDetail")
    private void praise(Request request) {
        try {
            Response response = HttpClientUtil.executeRequestChecked(request, this);
            String responseStr = response.body().string();
            Log.e("InfoDetailActivity", responseStr);
            if (response.isSuccessful()) {
                NullPayloadReturnPOJO responsePOJO = InitApplication.gson.fromJson(responseStr, NullPayloadReturnPOJO.class);
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("msg", responsePOJO.getErrorMessage());
                msg.setData(data);
                msg.what = praiseWhat;
                handler.sendMessage(msg);
            } else {
                Log.e("InfoDetailActivity", "点赞失败" + response.code() + responseStr);
            }
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(501);
        }
    }


    @Subscriber(mode = ThreadMode.ASYNC, tag = "belittleInDetail")
    private void belittle(Request request) {
        try {
            Response response = HttpClientUtil.executeRequestChecked(request, this);
            String responseStr = response.body().string();
            Log.e("InfoDetailActivity", responseStr);
            if (response.isSuccessful()) {
                NullPayloadReturnPOJO responsePOJO = InitApplication.gson.fromJson(responseStr, NullPayloadReturnPOJO.class);
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("msg", responsePOJO.getErrorMessage());
                msg.setData(data);
                msg.what = belittleWhat;
                handler.sendMessage(msg);
            } else {
                Log.e("InfoDetailActivity", "点踩失败" + response.code() + responseStr);
            }
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(501);
        }
    }

    final void showLoginDialog() {
        // Builds a new dialog on every call; the positive button dismisses it and starts
        // LoginActivity with backType 0, the negative button only dismisses it.
        Intent intent = new Intent(this.getApplicationContext(), LoginActivity.class);
        intent.putExtra("backType", 0);
        loginDialog = new CustomDialog.Builder(this)
                .setMessageCenter(getString(R.string.error_no_login))
                .setPositiveButton(getString(R.string.message_nologin_yes), new DismissAndStartListener(this, intent))
                .setNegativeButton(getString(R.string.message_nologin_no), new DismissDialogListener(this))
                .create();
        loginDialog.show();
    }

    /**
     * Grid adapter for posts with two or more images; it reads the activity's imageList, so it
     * must not be bound before that list is set.
     */
    class PictureAdapter extends RecyclerView.Adapter {
        Context context;
        final InformationDetailActivity activity = InformationDetailActivity.this;

        PictureAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            v = LayoutInflater.from(context).inflate(R.layout.item_infomationdetail_pic, null);
            return new PictureViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PictureViewHolder pictureHolder = (PictureViewHolder) holder;
            // Each cell is a square a third of the screen width minus 97dp: on a 1080px screen at
            // density 3, 97dp is 291px, so each picture is (1080 - 291) / 3 = 263px.
            int screenWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 97);
            int pictureSize = screenWidth / 3;
            Uri uri = Uri.parse(imageList.get(position));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pictureSize, pictureSize);
            pictureHolder.pictureView.setLayoutParams(layoutParams);
            pictureHolder.pictureView.setPadding(DensityUtil.dpToPx(context, 0), DensityUtil.dpToPx(context, 1), DensityUtil.dpToPx(context, 0), DensityUtil.dpToPx(context, 1));
            // The listener gets the tapped index so it can open that picture.
            pictureHolder.pictureView.setOnClickListener(new PhotoClickListener(this, position));
            pictureHolder.pictureView.setImageURI(uri);
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        class PictureViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView pictureView;

            public PictureViewHolder(View itemView) {
                super(itemView);
                pictureView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            }
        }
    }

}
