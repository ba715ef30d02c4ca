/*
 * Shows a review list, one row per entry in the payload set through setReviewList, with text,
 * avatar, author, mentions, translation, time and praise count. A single popup menu, built once in
 * the constructor, offers praise, translate, report and reply; onClick runs each action for the
 * review at the field position and dismisses the popup. Results leave the adapter through EventBus
 * posts tagged praiseReview and addAtUser, an HTTP translation request handled by
 * TranslateCallback, and a Handler whose ReviewHandlerCallback refreshes the list or shows an
 * error toast. showLoginDialog offers a move to LoginActivity.
 */
package app.torteno.com.douhao.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.LoginActivity;
import app.torteno.com.douhao.pojo.ReviewListPOJO;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.CustomDialog;
import app.torteno.com.douhao.widget.UIActionSheet;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

public class ReviewAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Null until setReviewList; getCount then reports 0, so bindView is only reached once a list
     * with a payload is set.
     */
    ReviewListPOJO reviewList;
    Context context;
    View popupView;
    TextView praiseView;
    PopupWindow popupWindow;
    int[] location;
    /**
     * Index of the review the popup actions apply to; it must point at a valid payload entry
     * before onClick runs.
     */
    int position;

    CustomDialog loginDialog;

    /**
     * Messages sent here are handled by ReviewHandlerCallback on the thread this adapter was
     * created on.
     */
    Handler handler;

    public ReviewAdapter(Context context) {
        this.context = context;

        // The popup content is inflated once and shared by all rows.
        popupView = LayoutInflater.from(context).inflate(R.layout.popwindow_informationdetail_comment, null, false);
        popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring with UNSPECIFIED specs gives the popup view a measured size before it is ever
        // shown.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ((ImageView) popupView.findViewById(R.id.imageView_report)).setOnClickListener(this);
        ((ImageView) popupView.findViewById(R.id.imageView_praise)).setOnClickListener(this);
        praiseView = (TextView) popupView.findViewById(R.id.textView_praise);
        praiseView.setOnClickListener(this);
        ((ImageView) popupView.findViewById(R.id.imageView_call)).setOnClickListener(this);
        ((ImageView) popupView.findViewById(R.id.imageView_translate)).setOnClickListener(this);
        // The last argument makes the window focusable.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets the popup be dismissed by the back key or an outside touch on
        // platform versions that require one.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popwindow_background));
        location = new int[2];

        handler = new Handler(new ReviewHandlerCallback(this, context));
    }

    @Override
    public int getCount() {
        return (reviewList == null || reviewList.getPayload() == null) ? 0 : reviewList.getPayload().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReviewViewHolder viewHolder;

        if(convertView == null){
            viewHolder = new ReviewViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_informationdetail_comment,null,false);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.menuView = (ImageView) convertView.findViewById(R.id.imageView_menu);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.imageView_user);
            viewHolder.callView = (TextView) convertView.findViewById(R.id.textView_call);
            viewHolder.commentView = (TextView) convertView.findViewById(R.id.textView_comment);
            viewHolder.userNameView = (TextView) convertView.findViewById(R.id.textView_userName);
            viewHolder.translateView = (TextView) convertView.findViewById(R.id.textView_translate);
            viewHolder.translateLineView = (ImageView) convertView.findViewById(R.id.line_translate);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.textView_time);
            viewHolder.praiseView = (TextView) convertView.findViewById(R.id.textView_praise);
            viewHolder.reviewLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_review);

            viewHolder.menuView.setTag(position);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ReviewViewHolder) convertView.getTag();
        }

        bindView(viewHolder,position);

        return convertView;
    }

    private void bindView(ReviewViewHolder viewHolder,int position) {
        // Only the first row shows the marker image; INVISIBLE keeps its layout space in later
        // rows.
        if(position == 0){
            viewHolder.imageView.setVisibility(View.VISIBLE);
        }else if(position > 0){
            viewHolder.imageView.setVisibility(View.INVISIBLE);
        }

        viewHolder.commentView.setText(reviewList.getPayload().get(position).getContent());
        Uri avatarUri = reviewList.getPayload().get(position).getUserProfile().getAvatarUrl() != null ? Uri.parse(reviewList.getPayload().get(position).getUserProfile().getAvatarUrl().getSmall()) : Uri.parse("");
        viewHolder.avatarView.setImageURI(avatarUri);
        viewHolder.avatarView.setOnClickListener(new AvatarClickListener(this, position));
        // Last and first name are joined with no separator.
        viewHolder.userNameView.setText(reviewList.getPayload().get(position).getUserProfile().getLastName() + reviewList.getPayload().get(position).getUserProfile().getFirstName());

        //指定一个atList，空的使隐藏
        if (reviewList.getPayload().get(position).getAtList().size() != 0) {
            viewHolder.callView.setVisibility(View.VISIBLE);
            viewHolder.callView.setText("@");
            // Builds "@" plus each mentioned name, with a comma after every name but the last; two
            // mentions give "@<name1>,<name2>".
            for (int j = 0; j < reviewList.getPayload().get(position).getAtList().size(); j++) {
                String fullName = reviewList.getPayload().get(position).getAtList().get(j).getLastName()
                        + reviewList.getPayload().get(position).getAtList().get(j).getFirstName();
                viewHolder.callView.setText(viewHolder.callView.getText() + fullName);
                if (j + 1 != reviewList.getPayload().get(position).getAtList().size()) {
                    viewHolder.callView.setText(viewHolder.callView.getText() + ",");
                }
            }
        } else {
            viewHolder.callView.setVisibility(View.GONE);
        }

        //不显示translate值为空的
        if (reviewList.getPayload().get(position).getTranslate() == null) {
            // Hiding both divider and text, and clearing the text, keeps a recycled row from
            // showing an older translation.
            viewHolder.translateLineView.setVisibility(View.GONE);
            viewHolder.translateView.setVisibility(View.GONE);
            viewHolder.translateView.setText("");
        } else {
            viewHolder.translateLineView.setVisibility(View.VISIBLE);
            viewHolder.translateView.setVisibility(View.VISIBLE);
            viewHolder.translateView.setText(reviewList.getPayload().get(position).getTranslate());
        }

        // A new DateUtil is built per bind to turn the publish time into relative text.
        viewHolder.timeView.setText(new DateUtil(context).getTimeAgo(reviewList.getPayload().get(position).getPublishTime()));

        // Concatenating with "" makes a String; passing the int to setText would be read as a
        // resource id.
        viewHolder.praiseView.setText("" + reviewList.getPayload().get(position).getPraise());

        // Fresh listeners per bind carry the position now shown, since the row view may be
        // recycled.
        viewHolder.reviewLayout.setOnClickListener(new ReviewClickListener(this, position));

        viewHolder.menuView.setOnClickListener(new MenuClickListener(this, position));
    }

    public void setReviewList(ReviewListPOJO reviewList) {
        this.reviewList = reviewList;

        // The notify call makes the list re-query the count and rebind rows.
        this.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Each action dismisses the shared popup, and all use the field position to pick the
        // review.
        switch (v.getId()) {
            case R.id.imageView_praise:
            case R.id.textView_praise:
                HashMap hashMap = new HashMap();
                // Praise from the icon or the count posts a map with reviewId and position (as a
                // String), the shape the "praiseReview" subscriber takes.
                hashMap.put("reviewId", reviewList.getPayload().get(position).getId());
                hashMap.put("position", "" + position);
                EventBus.getDefault().post(hashMap, "praiseReview");

                popupWindow.dismiss();
                break;
            case R.id.imageView_translate:

                // The popup closes before the network request is queued.
                popupWindow.dismiss();

                // The review content is URL-encoded as the q parameter of a GET; the response goes
                // to TranslateCallback with this adapter.
                HttpClientUtil.enqueueRequest(new com.squareup.okhttp.Request.Builder()
                        .url("http://fanyi.youdao.com/openapi.do?keyfrom=YOUR_KEYFROM&key=YOUR_API_KEY&type=data&doctype=json&version=1.1&q=" +
                                Uri.encode(reviewList.getPayload().get(position).getContent())).get().build(), new TranslateCallback(this));

                break;
            case R.id.imageView_report:
                // Six report reasons, each with its own listener; the sheet can be cancelled, also
                // by touching outside it.
                new UIActionSheet(context).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem(context.getString(R.string.hint_report_type1), UIActionSheet.SheetItemColor.Blue,
                                new ReportItemListener(this))
                        .addSheetItem(context.getString(R.string.hint_report_type2), UIActionSheet.SheetItemColor.Blue,
                                new ReportType2Listener(this))
                        .addSheetItem(context.getString(R.string.hint_report_type3), UIActionSheet.SheetItemColor.Blue,
                                new ReportType3Listener(this))
                        .addSheetItem(context.getString(R.string.hint_report_type4), UIActionSheet.SheetItemColor.Blue,
                                new ReportType4Listener(this))
                        .addSheetItem(context.getString(R.string.hint_report_type5), UIActionSheet.SheetItemColor.Blue,
                                new ReportType5Listener(this))
                        .addSheetItem(context.getString(R.string.hint_report_type6), UIActionSheet.SheetItemColor.Blue,
                                new ReportType6Listener(this)).show();

                popupWindow.dismiss();
                break;
            case R.id.imageView_call:
                popupWindow.dismiss();
                replyToUser(position);
                break;
        }
    }

    /**
     * The login intent carries backType 0 and is handed to the confirm listener; the created
     * dialog is kept in loginDialog.
     */
    final void showLoginDialog() {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("backType", 0);
        loginDialog = new CustomDialog.Builder(context)
                .setMessageCenter(context.getString(R.string.error_no_login))
                .setPositiveButton(context.getString(R.string.message_nologin_yes), new LoginConfirmListener(this, intent))
                .setNegativeButton(context.getString(R.string.message_nologin_no), new LoginCancelListener(this)).create();
        loginDialog.show();
    }

    void replyToUser(int position) {
        Log.e("position", "" + position);
        // Nothing happens when the review has no author profile.
        if (reviewList.getPayload().get(position).getUserProfile() != null) {
            String token;
            // The current account id comes from the in-memory user detail if loaded, else from the
            // saved preference, defaulting to "".
            if (InitApplication.userDetail != null) {
                token = InitApplication.userDetail.getPayload().getAccountId();
            } else {
                token = InitApplication.preferences.getString("accountId", "");
            }
            // Replying to one's own review shows a toast instead of adding a mention.
            if (reviewList.getPayload().get(position).getUserProfile().getAccountId().equals(token)) {
                Toast.makeText(context, context.getString(R.string.error_reply_myself), Toast.LENGTH_SHORT).show();
            } else {
                // Posts the author's account id and full name on the addAtUser tag.
                HashMap newAccount = new HashMap();
                newAccount.put("id", reviewList.getPayload().get(position).getUserProfile().getAccountId());
                newAccount.put("name", reviewList.getPayload().get(position).getUserProfile().getLastName() + reviewList.getPayload().get(position).getUserProfile().getFirstName());
                EventBus.getDefault().post(newAccount, "addAtUser");
            }
        }
    }

    /**
     * Caches one row's child views after the first lookup.
     */
    class ReviewViewHolder {
        ImageView imageView;
        ImageView avatarView;
        ImageView menuView;
        TextView userNameView;
        TextView callView;
        TextView commentView;
        TextView translateView;
        TextView timeView;
        TextView praiseView;
        ImageView translateLineView;
        RelativeLayout reviewLayout;
    }

}
