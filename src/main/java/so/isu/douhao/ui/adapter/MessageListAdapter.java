/*
 * Shows MsgListBean entries as message rows with content, sender nick, time and an optional
 * reply-to name. getView inflates one layout and caches its views in a ViewHolder tag.
 * bindViewData fills those views and makes the sender and reply-to names open UserInfoActivity for
 * the matching user.
 */
package so.isu.douhao.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import so.isu.douhao.R;
import so.isu.douhao.bean.MsgBean;
import so.isu.douhao.bean.MsgListBean;
import so.isu.douhao.ui.activitys.UserInfoActivity;
import so.isu.douhao.ui.emotionwidget.EmotionTextView;
import so.isu.douhao.util.Utility;

/**
 * Use to show messages in Message Activity
 *
 *
 */
public class MessageListAdapter extends AbsListBeanAdapter<MsgListBean> {

	public MessageListAdapter(Context context, MsgListBean data) {
		super(context, data);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// A recycled view without a holder tag is inflated again rather than cast.
		if (view == null || view.getTag() == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(
						R.layout.layout_msg_list_item,
						viewGroup, false);
			viewHolder.tv_context = (EmotionTextView)view.findViewById(R.id.tv_context);
			viewHolder.tv_time= (TextView) view.findViewById(R.id.tv_time);
			viewHolder.tv_name = ( TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_reply = (TextView) view.findViewById(R.id.reply);
			viewHolder.tv_replyName = (TextView) view.findViewById(R.id.replyName);
			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Start to establish the data.
		bindViewData(viewHolder, i);
		return view;
	}

	private void bindViewData(ViewHolder viewHolder, int i) {
		final MsgBean msgBean = list.getItem(i);
		// The content is unescaped with Utility.htmlDescape and passed to the EmotionTextView's
		// setHtmlString.
		viewHolder.tv_context.setHtmlString(Utility.htmlDescape(msgBean.getContent()));
		viewHolder.tv_name.setText(msgBean.getPuberNick());

		viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(context, UserInfoActivity.class);
				intent.putExtra(UserInfoActivity.USER_ID,msgBean.getPuberId());
				context.startActivity(intent);
			}
		});
		// A reply-to nick of "-1" marks a message with no reply target, so both reply views are
		// hidden.
		if("-1".equals(msgBean.getReplytoNick()))
		{
			viewHolder.tv_reply.setVisibility(View.GONE);
			viewHolder.tv_replyName.setVisibility(View.GONE);
		}
		else
		{
			// Visibility is set in both branches, because a recycled row may come from a message
			// of the other kind.
			viewHolder.tv_reply.setVisibility(View.VISIBLE);
			viewHolder.tv_replyName.setVisibility(View.VISIBLE);
			viewHolder.tv_replyName.setText(msgBean.getReplytoNick());
			// This listener opens the replied-to user's profile through getReplytoId, not the
			// poster's.
			viewHolder.tv_replyName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(context, UserInfoActivity.class);
					intent.putExtra(UserInfoActivity.USER_ID,msgBean.getReplytoId());
					 context.startActivity(intent);
				}
			});
		}
		viewHolder.tv_time.setText(msgBean.getPubTime());
	}

	/**
	 * Class <code>ViewHolder</code>
	 * <p/>
	 *
	 */
	private class ViewHolder {
		EmotionTextView tv_context;
		TextView tv_time;
		TextView tv_name;
		TextView tv_reply;
		TextView tv_replyName;
	}
}
