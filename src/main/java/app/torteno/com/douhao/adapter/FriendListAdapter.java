/*
 * Feeds a ListView with friend entries, each row showing an avatar, a name, two composed
 * description lines, a banned marker and, on the first row of each letter group, a letter header.
 * getView reuses rows through a FriendViewHolder stored as the view's tag. It shows the header
 * only when the row's position equals the first position whose sort letter matches. bindView then
 * fills every other field. Headers appear once per letter, at the first match, so the grouping
 * reads correctly only when the list is already sorted by letter. setItems replaces the list that
 * all methods share and triggers a redraw.
 */
package app.torteno.com.douhao.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.sort.PayloadEntityInFriendListPOJO;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 好友列表的适配器
 *
 */
public class FriendListAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Must be non-null before the adapter is attached, since getCount calls size() on it directly.
	 */
	private List<PayloadEntityInFriendListPOJO> items = null;
	private Context context;

	public FriendListAdapter(Context mContext, List<PayloadEntityInFriendListPOJO> items) {
		this.context = mContext;
		this.items = items;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param items
	 */
	public void setItems(List<PayloadEntityInFriendListPOJO> items) {
		// The new list replaces the old reference rather than being copied into it;
		// notifyDataSetChanged makes the ListView query getCount and getView again.
		this.items = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Row ids are just positions, so an item's id shifts when items before it are inserted or
		// removed.
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		FriendViewHolder friendViewHolder;
		final PayloadEntityInFriendListPOJO item = items.get(position);

		// A null view means the ListView has no recycled row to offer, so the findViewById lookups
		// run only once per inflated row and are cached in the holder tag.
		if (view == null) {
			friendViewHolder = new FriendViewHolder();
			view= LayoutInflater.from(context).inflate(R.layout.item_friend_list, null);
			friendViewHolder.avatarView=(SimpleDraweeView)view.findViewById(R.id.simpleDraweeView);
			friendViewHolder.schoolText=(TextView)view.findViewById(R.id.textView_school);
			friendViewHolder.departmentText=(TextView)view.findViewById(R.id.textView_work_exp_position);
			friendViewHolder.nameText=(TextView)view.findViewById(R.id.textView_userName);
			friendViewHolder.catalogText=(TextView)view.findViewById(R.id.textView_catalog);
            friendViewHolder.bannedLayout = (LinearLayout)view.findViewById(R.id.linearLayout);
			view.setTag(friendViewHolder);
		}else{
			// Recycled row: the holder was stored as the tag when the row was first inflated, so
			// every field must be reset below or the previous item's data would stay visible.
			friendViewHolder = (FriendViewHolder) view.getTag();
		}

			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);
			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				friendViewHolder.catalogText.setVisibility(View.VISIBLE);
				friendViewHolder.catalogText.setText(item.getSortLetters());
			} else {
				// For sort letters A, A, B the header shows at positions 0 and 2, while position 1
				// hides it because the first A is at 0.
				friendViewHolder.catalogText.setVisibility(View.GONE);
			}
		bindView(friendViewHolder,position);
		return view;

	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the first char of the sort letters as an int, e.g. 'B' gives 66; the sort string
		// must be non-empty or charAt(0) throws.
		return items.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top, so each call costs O(n) and getView pays it for every row
		// shown; the first char is upper-cased before comparing, so a "b" row matches section 66.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = items.get(i).getSortLetters();
			char firstChar =sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		// With no match, -1 never equals a row position, so getView keeps the header hidden.
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Fills the name, the position line, the school line, the avatar and the banned marker for one
	 * row; every branch sets a value, so a recycled row keeps no stale content.
	 */
	private void bindView(FriendViewHolder friendViewHolder,int position) {
		friendViewHolder.nameText.setText(items.get(position).getName());
		// The position line is built only when the profile has a user description, otherwise it is cleared.
		if(items.get(position).getUserProfile().getUserDescription()!= null){
            // Parts are joined with a bullet in this order: department (when non-empty), attached
            // desc, school department, position desc, and the first part present starts the
            // string; e.g. department "Sales" and position "Lead" give "Sales • Lead".
            String att = null;
			if (items.get(position).getUserProfile().getDepartment() != null && !items.get(position).getUserProfile().getDepartment().equals("")) {
                att = items.get(position).getUserProfile().getDepartment();
			}
			if (items.get(position).getUserProfile().getUserDescription().getATTACHED() != null) {
				if (att == null) {
                    att = items.get(position).getUserProfile().getUserDescription().getATTACHED().getDesc();
				} else {
                    att += " \u2022 " + items.get(position).getUserProfile().getUserDescription().getATTACHED().getDesc();
				}
			}
			if (items.get(position).getUserProfile().getSchoolDepartment() != null) {
				if (att == null) {
                    att = items.get(position).getUserProfile().getSchoolDepartment();
				} else {
                    att += " \u2022 " + items.get(position).getUserProfile().getSchoolDepartment();
				}
			}
			if (items.get(position).getUserProfile().getUserDescription().getPOSITION() != null) {
				if (att == null) {
                    att = items.get(position).getUserProfile().getUserDescription().getPOSITION().getDesc();
				} else {
                    att += " \u2022 " + items.get(position).getUserProfile().getUserDescription().getPOSITION().getDesc();
				}
			}
            // att stays null when no part is present, and TextView shows null text as empty.
            friendViewHolder.departmentText.setText(att);
		} else {
			friendViewHolder.departmentText.setText("");
		}

		// The school line joins school name, term with its localized suffix, college, department
		// and major with '-'; college, department and major are appended only when both they and
		// att2 are non-empty, and they replace att2 when it is null or empty.
		String att2 = null;
		if(items.get(position).getUserProfile().getSchool() != null){
			att2= items.get(position).getUserProfile().getSchool().getSchoolName();
		}
		if(items.get(position).getUserProfile().getTerm() != 0){
			if(att2 == null){
				// With no school, the term starts the line, e.g. term 2 gives "2" followed by the
				// R.string.term text.
				att2 = items.get(position).getUserProfile().getTerm()+context.getString(R.string.term);
			}else if(items.get(position).getUserProfile().getTerm() != 0){
				att2 +="-"+items.get(position).getUserProfile().getTerm()+context.getString(R.string.term);
			}
		}
		if(items.get(position).getUserProfile().getCollege() != null){
			if(att2 == null || att2.equals("")){
				att2 = items.get(position).getUserProfile().getCollege();
			}else {
				if (!items.get(position).getUserProfile().getCollege().equals("") && !att2.equals("")) {
					att2 += "-" + items.get(position).getUserProfile().getCollege();
				}
			}
		}
		if(items.get(position).getUserProfile().getDepartment() != null){
			if(att2 == null|| att2.equals("")){
				att2 = items.get(position).getUserProfile().getDepartment();
			}else {
				if (!items.get(position).getUserProfile().getDepartment().equals("") && !att2.equals("")) {
					att2 += "-" + items.get(position).getUserProfile().getDepartment();
				}
			}
		}
		if(items.get(position).getUserProfile().getMajor() != null){
			if(att2 == null|| att2.equals("")){
				att2 = items.get(position).getUserProfile().getMajor();
			}else {
				if (!items.get(position).getUserProfile().getMajor().equals("") && !att2.equals("")) {
					att2 += "-" + items.get(position).getUserProfile().getMajor();
				}
			}
		}
		// A bullet is put in front, so school "X" and term 2 give " • X-2" plus the term text;
		// with no parts at all the line is cleared.
		if(att2!= null){
			StringBuffer temp = new StringBuffer(att2);
		friendViewHolder.schoolText.setText(temp.insert(0, " \u2022 ").toString());
		}else {
			friendViewHolder.schoolText.setText("");
		}


		// Small avatar url; with no avatar object an empty Uri is set, replacing any image left on
		// a recycled row.
		if (items.get(position).getUserProfile().getAvatarUrl() != null) {
			Uri uri = Uri.parse(items.get(position).getUserProfile().getAvatarUrl().getSmall());
			friendViewHolder.avatarView.setImageURI(uri);
		}else {
			friendViewHolder.avatarView.setImageURI(Uri.parse(""));
		}
        // The banned overlay is explicitly hidden for other users because rows are reused.
        if(items.get(position).isBaned()){
            friendViewHolder.bannedLayout.setVisibility(View.VISIBLE);
        }else {
            friendViewHolder.bannedLayout.setVisibility(View.GONE);
        }
	}


	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static final class FriendViewHolder {
		SimpleDraweeView avatarView;
		TextView schoolText;
		TextView departmentText;
		TextView nameText;
		TextView catalogText;
        LinearLayout bannedLayout;
	}

}
