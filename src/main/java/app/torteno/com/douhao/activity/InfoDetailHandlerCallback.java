/*
 * Runs the UI side of InformationDetailActivity's network results: its handler receives integer
 * codes, and this callback shows toasts and updates the praise, belittle and review views. Codes
 * 400, 401, 500 and 501 are errors, while 1, -1 and 2 report a finished praise, belittle or
 * comment. In each of those, the server's text arrives under the msg key of the message data.
 */
package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.InfoDetailPOJO;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import org.simple.eventbus.EventBus;

class InfoDetailHandlerCallback implements Handler.Callback {
    final InformationDetailActivity activity;

    InfoDetailHandlerCallback(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 400) {
            Toast.makeText(activity.getApplicationContext(), message.getData().getString("msg"), Toast.LENGTH_SHORT).show();
        } else if (message.what == 401) {
            // Sets the shared HttpClientUtil.loginExpiredShown flag before toasting and
            // redirecting, which the 401 branch of FriendInfoHandlerCallback does not do.
            HttpClientUtil.loginExpiredShown = true;
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_login_out_of_date), Toast.LENGTH_SHORT).show();
            InitApplication.redirectToLogin(activity.getApplicationContext());
        } else if (message.what == 500) {
            // Code 500 shows the no-information text and closes the screen, while 501 shows the
            // bad-connection text and keeps it open.
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_no_information), Toast.LENGTH_SHORT).show();
            activity.finish();
        } else if (message.what == 501) {
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_bad_internet), Toast.LENGTH_SHORT).show();
        } else if (message.what == 1) {//点赞成功
            activity.imageViewPraise.setImageResource(R.mipmap.button_praise_effect);
            // The praise count is raised locally by one, for example 7 becomes 8, and the label
            // reads the same stored value, so the view and infoDetail agree without a reload.
            activity.infoDetail.getPayload().setPraise(activity.infoDetail.getPayload().getPraise() + 1);
            activity.textViewPraise.setText(activity.infoDetail.getPayload().getPraise() + "");
            activity.infoDetail.getPayload().setIsPraise(true);
            // A new entry is built through the nested inner classes, given the current user's
            // avatar when one is known, then appended so the praise list includes this user.
            InfoDetailPOJO.PayloadEntity.PraiseListEntity praiseListEntity = new InfoDetailPOJO().new PayloadEntity().new PraiseListEntity();
            if (InitApplication.userDetail != null && InitApplication.userDetail.getPayload().getAvatarUrl() != null) {
                praiseListEntity.setAvatarUrl(InitApplication.userDetail.getPayload().getAvatarUrl());
            }
            activity.infoDetail.getPayload().getPraiseList().add(praiseListEntity);
            activity.imageViewPraise.setTag(true);
            Toast.makeText(activity.getApplicationContext(), message.getData().getString("msg"), Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(activity.infoDetail, "setHeadviewInInformationDetailActivity");

        } else if (message.what == -1) {//贬低成功
            // Unlike praise, the belittle count is only displayed plus one; the belittle value
            // stored in infoDetail is left unchanged.
            activity.textViewBelittle.setText((activity.infoDetail.getPayload().getBelittle() + 1) + "");
            activity.imageViewBelittle.setImageResource(R.mipmap.button_belittle_effect);
            activity.imageViewBelittle.setTag(true);
            Toast.makeText(activity.getApplicationContext(), message.getData().getString("msg"), Toast.LENGTH_SHORT).show();
        } else if (message.what == 2) {//评论成功
            activity.reviewAdapter.setReviewList(activity.reviewList);
            Toast.makeText(activity.getApplicationContext(), message.getData().getString("msg"), Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
