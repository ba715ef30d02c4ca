/*
 * Binds an InfoListBean to list rows and picks one of four row layouts per item, based on whether
 * it has an image and non-empty content. getView inflates the layout for the row's type and caches
 * its views in a ViewHolder tag. bindViewData then fills them from the item and its parallel
 * vote-state entry in the list's other collection. The good and bad buttons flip that state in
 * memory, move the shown count by one, record the vote in PendingGoodDB, start SendLikeService and
 * refresh the list. Images open GallaryActivity, and avatars open UserInfoActivity.
 */
package so.isu.douhao.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import so.isu.douhao.R;
import so.isu.douhao.bean.IfGoodsBean;
import so.isu.douhao.bean.InfoBean;
import so.isu.douhao.bean.InfoListBean;
import so.isu.douhao.database.PendingGoodDB;
import so.isu.douhao.service.SendLikeService;
import so.isu.douhao.ui.activitys.GallaryActivity;
import so.isu.douhao.ui.activitys.UserInfoActivity;
import so.isu.douhao.util.Utility;

/**
 * Adapter presenting the info list.
 *
 *
 */
public class InfoListBeanAdapter extends AbsListBeanAdapter<InfoListBean> {

	/**
	 * Picks the label by substring test in order. A string containing both s_user and t_user gets
	 * the student label, and anything else gets the registered-user label.
	 */
	public String transRole(String rs) {

		if (rs.contains("s_user"))
			return "学生用户";
		else if (rs.contains("t_user"))
			return "教师用户";
		else
			return "注册用户";

	}

	/**
	 * Uses the same ordered substring test: r_user is checked before _idt, so a role containing
	 * both gets the first label.
	 */
	public String transIdAuth(String rs) {
		if (rs.contains("r_user"))
			return  "超级认证";
		else if (rs.contains("_idt"))
			return "认证用户";
		else
			return "未认证用户";
	}

	/**
	 * List adapter
	 * <p/>
	 *
	 * @param context
	 * @param data
	 */
	public InfoListBeanAdapter(Context context, InfoListBean data) {
		super(context, data);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// A recycled view without a ViewHolder tag is handled like a new view and inflated again.
		if (view == null || view.getTag() == null) {
			viewHolder = new ViewHolder();
			// inflate the layout matching the view type
			switch (getItemViewType(i)) {
			// getItemViewType and getViewTypeCount make ListView recycle only views of the same
			// type, so the holder's context and contextImg fit this layout. This layout leaves
			// both of them null.
			case TYPE_NO_ALL:
				view = inflater.inflate(
						R.layout.layout_info_list_item_noall, viewGroup, false);
				break;
			case TYPE_NO_PIC:
				view = inflater.inflate(
						R.layout.layout_info_list_item_nopic, viewGroup, false);
				viewHolder.context = (TextView) view.findViewById(R.id.context);
				break;
			case TYPE_ALL:
				view = inflater.inflate(
						R.layout.layout_info_list_item,
						viewGroup, false);
				viewHolder.context = (TextView) view.findViewById(R.id.context);
				viewHolder.contextImg = (ImageView) view
						.findViewById(R.id.iv_contentpic);

				break;
			case TYPE_NO_TEXT:
				view = inflater.inflate(
						R.layout.layout_info_list_item_notext,
						viewGroup, false);
				viewHolder.contextImg = (ImageView) view
						.findViewById(R.id.iv_contentpic);
				break;
			}

			// These views are looked up for every type, so all four layouts must contain these
			// ids.
			viewHolder.userName = (TextView) view.findViewById(R.id.username);
			viewHolder.userInfo = (TextView) view.findViewById(R.id.userinfo);
			viewHolder.category = (TextView) view.findViewById(R.id.category);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.img_avatar = (ImageView) view
					.findViewById(R.id.userImage);
			viewHolder.pub_time = (TextView) view
					.findViewById(R.id.tv_pubtime);
			viewHolder.goodCount = (TextView) view.findViewById(R.id.good_count);
			viewHolder.badCount = (TextView) view.findViewById(R.id.bad_count);

			viewHolder.btn_bad = view.findViewById(R.id.btn_bad);
			viewHolder.btn_good = view.findViewById(R.id.btn_good);
			viewHolder.btn_bad_img = (ImageView) view
					.findViewById(R.id.btn_bad_img);
			viewHolder.btn_good_img = (ImageView) view
					.findViewById(R.id.btn_good_img);
			// The else branch reads this tag back when the view is recycled.
			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Start to establish the data.
		bindViewData(viewHolder, i);
		return view;
	}

	private void bindViewData(final ViewHolder viewHolder, int position) {

		// The item and its vote state are also kept on the holder so that doLike and doUnLike can
		// change them when a button is pressed.
		final InfoBean bean = list.getItem(position);

		viewHolder.infoBean = bean;

		// Entry n of other belongs to row n of the list.
		viewHolder.ifGoodsBean = list.getOther().get(position);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.placeholder)
				.showImageOnLoading(R.drawable.placeholder)
				.build();

			// Each case touches only the views its layout provides. TYPE_NO_ALL has no case
			// because its layout has neither view.
			switch (getItemViewType(position)) {
				case TYPE_NO_PIC:
					viewHolder.context.setText(Utility.htmlDescape(bean.getContent()));
					break;
				case TYPE_NO_TEXT:
					// set pic
					final String imageUrl = bean.getImg();
					ImageLoader.getInstance().displayImage(imageUrl,
							viewHolder.contextImg, options);

					// The listener is set again on every bind, so a recycled row opens the picture
					// it currently shows.
					viewHolder.contextImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							 Intent intent=new Intent(context, GallaryActivity.class);
							 intent.putExtra("url",imageUrl);
							 ((Activity)context).overridePendingTransition(0, 0);
							 context.startActivity(intent);
						}
					});
					break;
				case TYPE_ALL:
					viewHolder.context.setText(Utility.htmlDescape(bean.getContent()));
					// set pic
					final String imageUrl2 = bean.getImg();
					ImageLoader.getInstance().displayImage(imageUrl2,
							viewHolder.contextImg, options);

					viewHolder.contextImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							 Intent intent=new Intent(context, GallaryActivity.class);
							 intent.putExtra("url",imageUrl2);
							 ((Activity)context).overridePendingTransition(0, 0);
							 context.startActivity(intent);
						}
					});

					break;
			}

			viewHolder.category.setGravity(Gravity.CENTER_VERTICAL);
			viewHolder.category.setText(bean.getCategory() + " • ");
			viewHolder.title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			viewHolder.title.setText(Utility.htmlDescape(bean.getTitle()));
			//set the user info
			viewHolder.userInfo.setText(" • " + transRole(bean.getPuberRole()) + " • " + transIdAuth(bean.getPuberRole()) + " • " + bean.getPuberSchool());
			//set user name;
			viewHolder.userName.setText(bean.getPuberNick());
			//update the time and lastReply
			viewHolder.pub_time.setText(bean.getLastReply() != null ? bean.getLastReply() : bean.getPubTime());
			// Prepending "" turns the int into a String. A bare int passed to setText would be
			// read as a resource id.
			viewHolder.goodCount.setText(""+bean.getGood());
			viewHolder.badCount.setText(""+bean.getBad());

			// The icon follows the stored vote state, so a recycled row does not keep the previous
			// item's highlight.
			viewHolder.btn_good_img.setSelected(list.getOther().get(position).isGood());
			viewHolder.btn_good.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// doLike changes the beans in place, and notifyDataSetChanged redraws the row
					// with the new count and icon.
					doLike(viewHolder, bean.getId());
					// 通知刷新列表
					notifyDataSetChanged();
				}
			});

			viewHolder.btn_bad_img.setSelected(list.getOther().get(position).isBad());
			viewHolder.btn_bad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					doUnLike(viewHolder, bean.getId());
					// 通知刷新列表
					notifyDataSetChanged();
				}
			});

			viewHolder.img_avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					 Intent intent=new Intent(context, UserInfoActivity.class);
					 intent.putExtra(UserInfoActivity.USER_ID,bean.getPuberId());
					 context.startActivity(intent);
				}
			});
			// Uses the same avatar base path as UserInfoActivity, followed by the poster's image
			// file name.
			final String imageUrl = "http://www.site.example/attached/u_img/"+bean.getPuberImg();

            ImageLoader.getInstance().displayImage(imageUrl,
                    viewHolder.img_avatar,options);
	}

	/**
	 * Must equal the number of values getItemViewType returns (0 to 3), which ListView uses to
	 * sort views for recycling.
	 */
	private static final int TYPE_COUNT = 4;

	private final int TYPE_NO_ALL = 0;
	private final int TYPE_NO_PIC = 1;
	private final int TYPE_NO_TEXT = 2;
	private final int TYPE_ALL = 3;
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// An image with non-empty content gives TYPE_ALL, and an image with null or empty content
		// gives TYPE_NO_TEXT. Content without an image gives TYPE_NO_PIC, and anything else gives
		// TYPE_NO_ALL. For example, an image with content "" fails the first test and matches the
		// second.
		if (list.getItem(position).getImg() != null
				&& list.getItem(position).getContent() != null && !list.getItem(position).getContent().isEmpty()) {
			return TYPE_ALL;
		} else if (list.getItem(position).getImg() != null
				&& (list.getItem(position).getContent() == null || (list.getItem(position).getContent() != null && list.getItem(position).getContent().isEmpty()))) {
			return TYPE_NO_TEXT;
		} else if (list.getItem(position).getContent() != null &&
				!list.getItem(position).getContent().isEmpty() && list.getItem(position).getImg() == null) {
			return TYPE_NO_PIC;
		} else {
			return TYPE_NO_ALL;
		}
	}

	/**
	 * Class <code>ViewHolder</code>
	 * <p/>
	 *
	 */
	private class ViewHolder {
		/**
		 * Set in bindViewData. doLike and doUnLike read and change these two beans through the
		 * holder.
		 */
		InfoBean infoBean;
		IfGoodsBean ifGoodsBean;

		TextView userName;
		TextView userInfo;
		TextView title;
		TextView context;
		ImageView contextImg;
		TextView category;
		ImageView img_avatar;
		TextView pub_time;
		TextView goodCount;
		TextView badCount;
		View btn_bad;
		View btn_good;
		ImageView btn_bad_img;
		ImageView btn_good_img;
	}

	/**
	 * Toggles the like vote. A count of 5 with isGood false becomes true and 6, and a second press
	 * returns it to false and 5. The vote is added to PendingGoodDB with true before
	 * SendLikeService starts.
	 */
	private void doLike(ViewHolder viewHolder, String infoId) {
		Intent intent = new Intent(context,
				SendLikeService.class);
		PendingGoodDB.add(infoId, true);
		int good = viewHolder.infoBean.getGood();
		// The flag flips first, and its new value decides whether the count goes up or down.
		viewHolder.ifGoodsBean.setGood(!viewHolder.ifGoodsBean.isGood());
		if (viewHolder.ifGoodsBean.isGood()) {
			good++;

		} else {
			good--;
		}
		viewHolder.infoBean.setGood(good);
		context.startService(intent);
	}

	/**
	 * Mirrors doLike for the bad vote, recorded with false. A count of 2 with isBad false becomes
	 * true and 3.
	 */
	private void doUnLike(ViewHolder viewHolder, String infoId) {
		Intent intent = new Intent(context, SendLikeService.class);
		PendingGoodDB.add(infoId, false);
		int bad = viewHolder.infoBean.getBad();
		viewHolder.ifGoodsBean.setBad(!viewHolder.ifGoodsBean.isBad());
		if (viewHolder.ifGoodsBean.isBad()) {
			bad++;

		} else {
			bad--;
		}
		viewHolder.infoBean.setBad(bad);
		context.startService(intent);
	}

}
