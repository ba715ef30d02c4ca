/*
 * Renders an InfoAllPOJO payload as rows of the item_message layout in a RecyclerView. setInfo
 * replaces the payload and appendInfo extends it, each through a Handler on the thread that built
 * the adapter, then refreshes every row. onBindViewHolder fills one row from the entry at its
 * position: images, praise and belittle state, reviews, who praised, the poster's work line, and
 * type-specific fields for FUNNY, LECTURE and ACTIVITY entries. Each clickable view gets a
 * listener built from this adapter and the row index, so those listeners read the adapter's
 * package-private fields and helpers such as showLoginDialog.
 */
package app.torteno.com.douhao.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.LoginActivity;
import app.torteno.com.douhao.pojo.InfoAllPOJO;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.widget.CustomDialog;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;

/**
 * 信息列表适配器
 */
public class InfoListAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows, read colours and strings, build child views and the login dialog, and
     * start activities.
     */
    Context context;
    /**
     * Stays null until the first setInfo Runnable runs; until then getItemCount returns 0 and any
     * bind returns early.
     */
    InfoAllPOJO infoList;
    /**
     * Runs the setInfo and appendInfo Runnables, so the list is only read and changed on this
     * handler's thread.
     */
    Handler handler;
    boolean showFooter = false;
    /**
     * Defaults to true; when false, onBindViewHolder hides the reply icon, review list, praise
     * list icon and reply/praise block.
     */
    private boolean showReviews = true;
    /**
     * Holds the dialog most recently built by showLoginDialog; each call replaces it.
     */
    CustomDialog dialog;

    public InfoListAdapter(Context context) {
        this.context = context;
        // The Handler(Callback) constructor binds to the current thread's Looper and throws if
        // that thread has none. Runnables posted through it run directly, while plain messages go
        // to MessageHandler.
        handler = new Handler(new MessageHandler(InfoListAdapter.this));
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * 是否显示评论
     */
    public void setShowReviews(boolean isShowReviews) {
        // Takes effect only when a row is next bound; rows already on screen keep their current
        // sections until then.
        showReviews = isShowReviews;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent the root layout params of item_message are not applied; RecyclerView
        // gives the row its own default params.
        View view = inflater.inflate(R.layout.item_message, null);
        InfoViewHolder holder = new InfoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // Every holder comes from onCreateViewHolder, which only makes InfoViewHolder, so this
        // cast holds.
        InfoViewHolder holder = (InfoViewHolder) viewHolder;
        // Any NullPointerException from a missing field stops the bind at that point. The rest of
        // the row then keeps whatever a recycled holder showed before, and the error is only
        // printed.
        try {
            // getItemCount returns 0 in this same case, so this guard only matters if a bind is
            // requested before a list exists.
            if (infoList == null || infoList.getPayload() == null) {
                Log.e("list=null?", "list != null && list.getPayload() != null");
                return;
            } else {
                //处理图片列表
                if (infoList.getPayload().get(i).getImageList() != null
                        && infoList.getPayload().get(i).getImageList().size() != 0) {
                    // A new horizontal layout manager and ImageAdapter are built on every bind, so
                    // a recycled row never keeps the previous entry's images.
                    holder.imageList.setVisibility(View.VISIBLE);
                    //创建图片列表的布局器
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    //将布局器传给列表
                    holder.imageList.setLayoutManager(linearLayoutManager);
                    holder.imageList.setHasFixedSize(true);
                    //设置图片列表数据适配器
                    ImageAdapter imageAdapter = new ImageAdapter((ArrayList) infoList.getPayload().get(i).getImageList(), context);
                    // Hands the entry's id to the image adapter together with its image list.
                    imageAdapter.setTag(infoList.getPayload().get(i).getId());
                    holder.imageList.setAdapter(imageAdapter);
                } else {
                    // Hidden when the list is null or empty, so a recycled row does not show the
                    // images of an earlier entry.
                    holder.imageList.setVisibility(View.GONE);
                }
                //处理分享
                holder.shareButton.setOnClickListener(new ShareClickListener(InfoListAdapter.this, i));
                //处理点赞
                holder.praiseButton.setTag(infoList.getPayload().get(i).isIsPraise());
                // The button's tag holds the current praise flag as a Boolean, and the icon is
                // picked from the same flag, so the two start in step.
                if (infoList.getPayload().get(i).isIsPraise()) {
                    holder.praiseButton.setImageResource(R.mipmap.button_praise_effect);
                } else {
                    holder.praiseButton.setImageResource(R.mipmap.button_praise);
                }
                // The listener is given the holder and index i as of this bind. setInfo and
                // appendInfo call notifyDataSetChanged, which rebinds the rows and installs fresh
                // listeners.
                holder.praiseButton.setOnClickListener(new PraiseClickListener(InfoListAdapter.this, holder, i));
                //处理蔑视点
                if (infoList.getPayload().get(i).isIsBelittle()) {
                    holder.belittleButton.setImageResource(R.mipmap.button_belittle_effect);
                } else {
                    holder.belittleButton.setImageResource(R.mipmap.button_belittle);
                }
                // Here the tag is set after the icon, from the same belittle flag, mirroring the
                // praise button.
                holder.belittleButton.setTag(infoList.getPayload().get(i).isIsBelittle());
                holder.belittleButton.setOnClickListener(new BelittleClickListener(InfoListAdapter.this, holder, i));
                //点击跳转到信息详情界面
                holder.contentLayout.setOnClickListener(new DetailClickListener(InfoListAdapter.this, i));
                // The touch listener is given only the adapter, not the row index.
                holder.contentLayout.setOnTouchListener(new TouchListener(InfoListAdapter.this));
                //点击跳转到用户界面
                //如果用户头像不为空先处理
                if (infoList.getPayload().get(i).getUserProfile().getAvatarUrl() != null) {
                    // Uses the small avatar URL. With no avatar, an empty Uri is set instead, so
                    // the request of a recycled row's earlier avatar is replaced.
                    Uri uri = Uri.parse(infoList.getPayload().get(i).getUserProfile().getAvatarUrl().getSmall());
                    holder.userAvatar.setImageURI(uri);
                } else {
                    Uri uri = Uri.parse("");
                    holder.userAvatar.setImageURI(uri);
                }
                // Tapping the avatar opens the poster's page for entry i.
                holder.userAvatar.setOnClickListener(new UserClickListener(InfoListAdapter.this, i));
                //最后更新时间
                Long time = infoList.getPayload().get(i).getLastReviewTime();
                // Falls back to the publish time when there is no review time, so the age shown is
                // since the last review or else since publishing.
                if (time == null) {
                    time = infoList.getPayload().get(i).getPublishTime();
                }
                // A new DateUtil is made with the context on each bind to turn the timestamp into
                // the relative text shown in oldText.
                DateUtil dateUtil = new DateUtil(context);
                String lastTime = dateUtil.getTimeAgo(time);
                holder.oldText.setText(lastTime);
                //蔑视数
                holder.belittleCountText.setText(infoList.getPayload().get(i).getBelittle() + "");
                //点赞数
                holder.praiseCountText.setText("" + infoList.getPayload().get(i).getPraise());
                //处理消息
                if (showReviews) {
                    // Reviews are shown only when the list is non-null and non-empty.
                    // messageLayout is emptied before adding, or a recycled row would pile new
                    // reviews onto the old ones.
                    if (infoList.getPayload().get(i).getReviews() != null && infoList.getPayload().get(i).getReviews().size() != 0) {
                        holder.replyIcon.setVisibility(View.VISIBLE);
                        holder.messageLayout.setVisibility(View.VISIBLE);
                        //清空回复
                        holder.messageLayout.removeAllViews();
                        // Builds one TextView per review, green by default, capped at three lines
                        // and ellipsized at the end.
                        for (int j = 0; j < infoList.getPayload().get(i).getReviews().size(); j++) {
                            //创建新文本视图
                            TextView messageView = new TextView(context);
                            //设置新文本视图样式
                            messageView.setTextColor(context.getResources().getColor(R.color.dark_green_text));
                            messageView.setMaxLines(3);
                            messageView.setEllipsize(TextUtils.TruncateAt.END);
                            //设置消息作者
                            String author = "";
                            // The author is the last name followed by the first name with no
                            // separator, skipping whichever is null. For example, last "Wang" and
                            // first "Wei" give "WangWei".
                            if (infoList.getPayload().get(i).getReviews().get(j).getUserProfile().getLastName() != null) {
                                author = infoList.getPayload().get(i).getReviews().get(j).getUserProfile().getLastName();
                            }
                            if (infoList.getPayload().get(i).getReviews().get(j).getUserProfile().getFirstName() != null) {
                                author = author + infoList.getPayload().get(i).getReviews().get(j).getUserProfile().getFirstName();
                            }
                            //设置消息内容
                            String content = "";
                            // A null content becomes an empty string, so a review with no text
                            // still shows its author.
                            if (infoList.getPayload().get(i).getReviews().get(j).getContent() != null) {
                                content = infoList.getPayload().get(i).getReviews().get(j).getContent();
                            }
                            //设置item，分为有@人和没@人，2种情况
                            if (
                                    infoList.getPayload().get(i).getReviews().get(j).getAtList() != null && infoList.getPayload().get(i).getReviews().get(j).getAtList().size() != 0) {
                                //处理@列表
                                String at = "";
                                // Joins the mentioned names with a full-width comma and ends with
                                // a full-width colon. For example, names A and B give "A，B：", and
                                // a single name C gives "C：".
                                for (int k = 0; k < infoList.getPayload().get(i).getReviews().get(j).getAtList().size(); k++) {
                                    String name = infoList.getPayload().get(i).getReviews().get(j).getAtList().get(k).getLastName() + infoList.getPayload().get(i).getReviews().get(j).getAtList().get(k).getFirstName();
                                    if (k != infoList.getPayload().get(i).getReviews().get(j).getAtList().size() - 1) {
                                        at = at + name + "，";
                                    } else {
                                        at = at + name + "：";
                                    }
                                }
                                //设置格式
                                String speech = context.getString(R.string.review);
                                // Each part is wrapped in a font tag whose colour is the integer
                                // from getColor. Author and mentioned names use dark green; the
                                // review word and content use black.
                                messageView.setText(Html.fromHtml(
                                        //设置评论作者的字体颜色
                                        "<font color='" + context.getResources().getColor(R.color.dark_green_text) + "'>" +
                                                author +
                                                //设置回复文字
                                                "</font><font color='" + context.getResources().getColor(R.color.black) + "'>" +
                                                speech +
                                                //设置被@的人
                                                "</font><font color='" + context.getResources().getColor(R.color.dark_green_text) + "'>" +
                                                at +
                                                //设置内容
                                                "</font><font color='" + context.getResources().getColor(R.color.black) + "'>" +
                                                content +
                                                "</font>"
                                ));
                            } else {
                                //如果没人@
                                messageView.setText(Html.fromHtml(
                                        //设置“某人”字体颜色
                                        "<font color='" + context.getResources().getColor(R.color.dark_green_text) + "'>" +
                                                author + ":" +
                                                //设置内容
                                                "</font><font color='" + context.getResources().getColor(R.color.black) + "'>" +
                                                content + "</font>"
                                ));
                            }
                            //将新文本视图加入到消息列表
                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Each review is added as its own wrap-content child, in list order.
                            holder.messageLayout.addView(messageView, layoutParams);
                        }
                    } else {
                        // With no reviews, both the reply icon and the review list are hidden.
                        holder.replyIcon.setVisibility(View.GONE);
                        holder.messageLayout.setVisibility(View.GONE);
                    }
                    //点赞列表
                    if (infoList.getPayload().get(i).getPraise() == 0) {
                        holder.praiseListIcon.setVisibility(View.GONE);
                        holder.whoPraiseText.setVisibility(View.GONE);
                        holder.whoPraiseText.setText("");
                    } else {
                        holder.praiseListIcon.setVisibility(View.VISIBLE);
                        holder.whoPraiseText.setVisibility(View.VISIBLE);
                        holder.whoPraiseText.setText("");//清空列表
                        // Appends each name to the current text, with an ASCII comma before all
                        // but the last. For example, A, B and C give "A,B,C". The loop runs over
                        // praiseList, whatever getPraise reports.
                        for (int j = 0; j < infoList.getPayload().get(i).getPraiseList().size(); j++) {
                            String whoName = infoList.getPayload().get(i).getPraiseList().get(j).getLastName() + infoList.getPayload().get(i).getPraiseList().get(j).getFirstName();
                            if (j != infoList.getPayload().get(i).getPraiseList().size() - 1) {
                                holder.whoPraiseText.setText(holder.whoPraiseText.getText() + whoName + ",");
                            } else {
                                holder.whoPraiseText.setText(holder.whoPraiseText.getText() + whoName);
                            }
                        }
                    }
                } else {
                    // With reviews turned off, the whole reply/praise block and both icons are
                    // hidden whatever the entry holds.
                    holder.replyPraiseLayout.setVisibility(View.GONE);
                    holder.praiseListIcon.setVisibility(View.GONE);
                    holder.replyIcon.setVisibility(View.GONE);
                    holder.messageLayout.setVisibility(View.GONE);
                }

                //处理用户单位
                String userwork = "", department = "", position = "", attachPosition = "";
                // Department, position and attached position each default to an empty string, so a
                // missing piece is simply skipped when the work line is joined.
                if (infoList.getPayload().get(i).getUserProfile().getSchoolDepartment() != null) {
                    department = infoList.getPayload().get(i).getUserProfile().getSchoolDepartment();
                }
                // With no user description, both position parts stay empty and only the department
                // can appear.
                if (infoList.getPayload().get(i).getUserProfile().getUserDescription() == null) {
                    attachPosition = "";
                    position = "";
                } else {
                    if (infoList.getPayload().get(i).getUserProfile().getUserDescription().getPOSITION() != null) {
                        position = infoList.getPayload().get(i).getUserProfile().getUserDescription().getPOSITION().getDesc();
                    }
                    if (infoList.getPayload().get(i).getUserProfile().getUserDescription().getATTACHED() != null) {
                        attachPosition = infoList.getPayload().get(i).getUserProfile().getUserDescription().getATTACHED().getDesc();
                    }
                }

                // Joins attached position, department and position in that order with "/" between
                // the non-empty ones. For example, "", "Physics" and "Professor" give
                // "Physics/Professor".
                if (!attachPosition.equals("")) {
                    userwork += attachPosition;
                }
                if (userwork.equals("") && !department.equals("")) {
                    userwork += department;
                } else if (!userwork.equals("") && !department.equals("")) {
                    userwork += "/" + department;
                }
                if (userwork.equals("") && !position.equals("")) {
                    userwork += position;
                } else if (!userwork.equals("") && !position.equals("")) {
                    userwork += "/" + position;
                }
                //add space between school at userwork
                if (userwork.equals("")) {
                    // The school name always leads. If all parts are empty it stands alone;
                    // otherwise a space separates it from the joined parts, as in "SomeSchool
                    // Physics/Professor".
                    userwork = infoList.getPayload().get(i).getUserProfile().getSchool().getSchoolName();
                } else {
                    userwork = infoList.getPayload().get(i).getUserProfile().getSchool().getSchoolName() + " " + userwork;
                }
                holder.userworkText.setText(userwork);

                //信息类型（讲座，活动，娱乐段子）
                if (infoList.getPayload().get(i).getInfoType().equals("FUNNY")) {
                    //item主要内容
                    holder.typeLabel.setText(context.getText(R.string.information_funny) + " • ");
                    // FUNNY entries hide the lecturer, place, time and author views and show their
                    // content in funnyText.
                    holder.lecturerLayout.setVisibility(View.GONE);
                    holder.placeLayout.setVisibility(View.GONE);
                    holder.timeLayout.setVisibility(View.GONE);
                    holder.authorText.setVisibility(View.GONE);
                    holder.funnyText.setVisibility(View.VISIBLE);
                    holder.funnyText.setText(infoList.getPayload().get(i).getContent());
                    // For FUNNY entries the title is the poster's name in black rather than a
                    // title in dark green.
                    holder.titleText.setText(infoList.getPayload().get(i).getUserProfile().getLastName() + infoList.getPayload().get(i).getUserProfile().getFirstName());
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.black));

                } else {
                    // Cleared first so a row without guests or leader does not show the previous
                    // row's name.
                    holder.lecturerText.setText("");
                    // Only the first lecture guest is shown; any others are not.
                    if (infoList.getPayload().get(i).getInfoType().equals("LECTURE")) {
                        holder.typeLabel.setText(context.getText(R.string.information_lecture) + " • ");
                        if (infoList.getPayload().get(i).getLectureGuests() != null && infoList.getPayload().get(i).getLectureGuests().size() != 0) {
                            holder.lecturerText.setText(infoList.getPayload().get(i).getLectureGuests().get(0).getLastName() + infoList.getPayload().get(i).getLectureGuests().get(0).getFirstName());
                        }
                    } else if (infoList.getPayload().get(i).getInfoType().equals("ACTIVITY")) {
                        // Only the first activity leader is shown, in the same lecturer field.
                        holder.typeLabel.setText(context.getText(R.string.information_activity) + " • ");
                        if (infoList.getPayload().get(i).getActivityLeader() != null && infoList.getPayload().get(i).getActivityLeader().size() != 0) {
                            holder.lecturerText.setText(infoList.getPayload().get(i).getActivityLeader().get(0).getLastName() + infoList.getPayload().get(i).getActivityLeader().get(0).getFirstName());
                        }
                    }
                    // These views are made visible again because a recycled holder may last have
                    // shown a FUNNY entry, which hides them.
                    holder.lecturerLayout.setVisibility(View.VISIBLE);
                    holder.placeLayout.setVisibility(View.VISIBLE);
                    //地图跳转
                    holder.placeLayout.setOnClickListener(new MapClickListener(InfoListAdapter.this, i));
                    holder.timeLayout.setVisibility(View.VISIBLE);
                    holder.authorText.setVisibility(View.VISIBLE);
                    // The title colour is reset to dark green because the FUNNY branch sets it to
                    // black.
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.dark_green_text));
                    holder.funnyText.setVisibility(View.GONE);
                    holder.titleText.setText(infoList.getPayload().get(i).getTitle());
                    holder.authorText.setText(infoList.getPayload().get(i).getUserProfile().getLastName() + infoList.getPayload().get(i).getUserProfile().getFirstName() + " • ");
                    // Cleared first, so an entry missing either time shows no range instead of the
                    // previous row's.
                    holder.timeText.setText("");
                    // Both times are needed. The text is "<start day>至<end day>", then a new line,
                    // then "<start time>-<end time>".
                    if (infoList.getPayload().get(i).getStartTime() != null && infoList.getPayload().get(i).getEndTime() != null) {
                        Date sTime = new Date(infoList.getPayload().get(i).getStartTime());
                        Date eTime = new Date(infoList.getPayload().get(i).getEndTime());
                        holder.timeText.setText(DateUtil.formatYearMonthDay(sTime) + "至" + DateUtil.formatYearMonthDay(eTime) + "\n"
                                + DateUtil.formatHourMinute(sTime) + "-" + DateUtil.formatHourMinute(eTime));
                    } else {
                        Log.e("", "没有起止时间");
                    }
                    //获取地址显示
                    holder.placeText.setText("");
                    // The position description comes first, then the position text on a new line
                    // after a bullet. If only the text exists, the field begins with that new
                    // line.
                    if (infoList.getPayload().get(i).getPosDesc() != null && !infoList.getPayload().get(i).getPosDesc().equals("")) {
                        holder.placeText.setText(infoList.getPayload().get(i).getPosDesc());
                    }
                    if (infoList.getPayload().get(i).getPosText() != null && !infoList.getPayload().get(i).getPosText().equals("")) {
                        holder.placeText.setText(holder.placeText.getText() + "\n• " + infoList.getPayload().get(i).getPosText());
                    }
                }
            }
        } catch (NullPointerException e) {
            // The error is only printed; the row stays partly bound and the list keeps scrolling.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set or its payload is null, which matches the early
        // return in onBindViewHolder.
        if (infoList != null && infoList.getPayload() != null) {
            return infoList.getPayload().size();
        } else {
            return 0;
        }
    }

    /**
     * Caches the row's view lookups once per inflated view, so rebinding a recycled row needs no
     * further findViewById calls.
     */
    class InfoViewHolder extends RecyclerView.ViewHolder {
        TextView typeLabel;
        LinearLayout contentLayout;
        RecyclerView imageList;
        ImageView praiseButton;
        ImageView belittleButton;
        ImageView shareButton;
        SimpleDraweeView userAvatar;
        TextView titleText;
        TextView authorText;
        TextView userworkText;
        TextView timeText;
        TextView placeText;
        TextView lecturerText;
        TextView oldText;
        TextView praiseCountText;
        TextView belittleCountText;
        TextView whoPraiseText;
        LinearLayout messageLayout;
        TextView funnyText;
        LinearLayout lecturerLayout;
        LinearLayout placeLayout;
        LinearLayout timeLayout;
        ImageView praiseListIcon;
        ImageView replyIcon;
        RelativeLayout replyPraiseLayout;

        int pendingIndex = 0;

        /**
         * Each id must exist in item_message with the matching view type, or the cast throws while
         * the row is created.
         */
        public InfoViewHolder(View view) {
            super(view);
            typeLabel = (TextView) view.findViewById(R.id.textView_type);
            contentLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            imageList = (RecyclerView) view.findViewById(R.id.recyclerView);
            praiseButton = (ImageView) view.findViewById(R.id.imageView_button_praise);
            belittleButton = (ImageView) view.findViewById(R.id.imageView_button_belittle);
            shareButton = (ImageView) view.findViewById(R.id.imageView_button_share);
            userAvatar = (SimpleDraweeView) view.findViewById(R.id.imageView_user);
            titleText = (TextView) view.findViewById(R.id.textView_title);
            authorText = (TextView) view.findViewById(R.id.textView_author);
            userworkText = (TextView) view.findViewById(R.id.textView_userwork);
            timeText = (TextView) view.findViewById(R.id.textView_time);
            placeText = (TextView) view.findViewById(R.id.textView_place);
            lecturerText = (TextView) view.findViewById(R.id.textView_lecturer);
            oldText = (TextView) view.findViewById(R.id.textView_old);
            praiseCountText = (TextView) view.findViewById(R.id.textView_praise);
            belittleCountText = (TextView) view.findViewById(R.id.textView_belittle);
            whoPraiseText = (TextView) view.findViewById(R.id.textView_who_praise);
            messageLayout = (LinearLayout) view.findViewById(R.id.linearLayout_message);
            funnyText = (TextView) view.findViewById(R.id.textView_funny);
            lecturerLayout = (LinearLayout) view.findViewById(R.id.linearLayout_lecturer);
            placeLayout = (LinearLayout) view.findViewById(R.id.linearLayout_place);
            timeLayout = (LinearLayout) view.findViewById(R.id.linearLayout_time);
            praiseListIcon = (ImageView) view.findViewById(R.id.imageView_praise_list_ico);
            replyIcon = (ImageView) view.findViewById(R.id.imageView_message_reply_ico);
            replyPraiseLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_reply_praise);
        }
    }

    //设置信息列表
    public void setInfo(final InfoAllPOJO list) {
        // Called off the main thread: the list is swapped and the rows refreshed on the main
        // thread, so a layout never sees the list change under it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                infoList = list;
                notifyDataSetChanged();
            }
        });
    }

    //追加信息列表
    public void appendInfo(final InfoAllPOJO list) {
        // Appends into the payload list given to setInfo, so that object is changed in place.
        // setInfo must have been called with a non-null payload first, or this throws. Like
        // setInfo, it changes the list on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                infoList.getPayload().addAll(list.getPayload());
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Sets the given view's background to the grey_systemBack colour from resources.
     */
    void setGreyBackground(View view) {
        view.setBackgroundColor(context.getResources().getColor(R.color.grey_systemBack));
    }

    /**
     * Sets the given view's background back to plain white.
     */
    void setWhiteBackground(View view) {
        view.setBackgroundColor(context.getResources().getColor(R.color.white));//白色;
    }

    /**
     * Builds a dialog saying the user is not logged in. Confirming runs DialogIntentListener with
     * an intent to LoginActivity carrying backType 0; cancelling runs DismissListener. The dialog
     * is stored in the dialog field before it is shown.
     */
    final void showLoginDialog() {
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("backType", 0);
        dialog = new CustomDialog.Builder(context)
                .setMessageCenter(context.getString(R.string.error_no_login))
                .setPositiveButton(context.getString(R.string.message_nologin_yes),
                        new DialogIntentListener(InfoListAdapter.this, intent)
                )
                .setNegativeButton(context.getString(R.string.message_nologin_no),
                        new DismissListener(InfoListAdapter.this)
                )
                .create();
        dialog.show();
    }
}
