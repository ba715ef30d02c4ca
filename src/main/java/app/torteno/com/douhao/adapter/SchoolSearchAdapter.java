/*
 * Feeds a ListView with user search results using the friend-row layout: a letter header on the
 * first row of each sort letter, plus an avatar, name, position line and school line. Row reuse
 * through a tagged holder and the section lookup work as in the friend list. Fields are read
 * straight from each result rather than from a nested profile, and there is no banned marker.
 */
package app.torteno.com.douhao.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.SearchUserSchoolIdPOJO;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SchoolSearchAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Must be non-null before display; setItems swaps the reference and redraws.
	 */
	private List<SearchUserSchoolIdPOJO.PayloadEntity> items = null;
	private Context context;

	public SchoolSearchAdapter(Context mContext, List<SearchUserSchoolIdPOJO.PayloadEntity> items) {
		this.context = mContext;
		this.items = items;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param items
	 */
	public void setItems(List<SearchUserSchoolIdPOJO.PayloadEntity> items) {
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
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		SchoolViewHolder schoolViewHolder;
		final SearchUserSchoolIdPOJO.PayloadEntity item = items.get(position);

		if (view == null) {
			schoolViewHolder = new SchoolViewHolder();
			// Reuses item_friend_list, so its banned layout is never bound here and keeps the
			// layout's default visibility.
			view= LayoutInflater.from(context).inflate(R.layout.item_friend_list, null);
			schoolViewHolder.avatarView=(SimpleDraweeView)view.findViewById(R.id.simpleDraweeView);
			schoolViewHolder.schoolText=(TextView)view.findViewById(R.id.textView_school);
			schoolViewHolder.positionText=(TextView)view.findViewById(R.id.textView_work_exp_position);
			schoolViewHolder.userNameText=(TextView)view.findViewById(R.id.textView_userName);
			schoolViewHolder.catalogText=(TextView)view.findViewById(R.id.textView_catalog);
			view.setTag(schoolViewHolder);
		}else{
			schoolViewHolder = (SchoolViewHolder) view.getTag();
		}

			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);
			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				schoolViewHolder.catalogText.setVisibility(View.VISIBLE);
				schoolViewHolder.catalogText.setText(item.getSortLetters());
			} else {
				schoolViewHolder.catalogText.setVisibility(View.GONE);
			}
		bindView(schoolViewHolder,position);
		return view;

	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Raw first char as an int, e.g. 'C' gives 67, the section value getView compares against.
		return items.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Returns the first index whose upper-cased first letter equals section, or -1, in which
		// case getView keeps the header hidden.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = items.get(i).getSortLetters();
			char firstChar =sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	private void bindView(SchoolViewHolder schoolViewHolder, int position) {
		schoolViewHolder.userNameText.setText(items.get(position).getName());
		// Position line built from department (when non-empty), attached desc, school department
		// and position desc, the last two joined with a bullet.
		String att = null;
		if (items.get(position).getDepartment() != null && !items.get(position).getDepartment().equals("")) {
			att = items.get(position).getDepartment();
		}
		if (items.get(position).getUserDescription() != null && items.get(position).getUserDescription().getATTACHED() != null) {
			if (att == null) {
				att = items.get(position).getUserDescription().getATTACHED().getDesc();
			} else {
				att += items.get(position).getUserDescription().getATTACHED().getDesc();
			}
		}
		if (items.get(position).getSchoolDepartment() != null) {
			if (att == null) {
				att = items.get(position).getSchoolDepartment();
			} else {
				att += " \u2022 " + items.get(position).getSchoolDepartment();
			}
		}
		if (items.get(position).getUserDescription() != null && items.get(position).getUserDescription().getPOSITION() != null) {
			if (att == null) {
				att = items.get(position).getUserDescription().getPOSITION().getDesc();
			} else {
				att += " \u2022 " + items.get(position).getUserDescription().getPOSITION().getDesc();
			}
		}

		// No user-description gate here: att stays null when nothing is present and the line shows
		// empty.
		schoolViewHolder.positionText.setText(att);

		// School line joins school name, term with its localized suffix, college, department and
		// major with '-', skipping empty strings; e.g. school "X" and college "Arts" give
		// "X-Arts".
		String att2 = null;
		if (items.get(position).getSchool() != null) {
			att2 = items.get(position).getSchool().getSchoolName();
		}
		if (items.get(position).getTerm() != 0) {
			if (att2 == null) {
				att2 = items.get(position).getTerm() + context.getString(R.string.term);
			} else {
				att2 += "-" + items.get(position).getTerm() + context.getString(R.string.term);
			}
		}
		if (items.get(position).getCollege() != null && !items.get(position).getCollege().equals("")) {
			if (att2 == null) {
				att2 = items.get(position).getCollege();
			}else {
				att2 += "-" + items.get(position).getCollege();
			}
		}
		if (items.get(position).getDepartment() != null && !items.get(position).getDepartment().equals("")) {
			if (att2 == null) {
				att2 = items.get(position).getDepartment();
			}else {
				att2 += "-" + items.get(position).getDepartment();
			}
		}
		if (items.get(position).getMajor() != null && !items.get(position).getMajor().equals("")) {
			if (att2 == null) {
				att2 = items.get(position).getMajor();
			}else {
				att2 += "-" + items.get(position).getMajor();
			}
		}
		// Prefixed with a bullet, giving " • X-Arts"; cleared when no part exists, so recycled
		// rows hold no stale text.
		if (att2 != null) {
			StringBuffer temp = new StringBuffer(att2);
			schoolViewHolder.schoolText.setText(temp.insert(0, " \u2022 ").toString());
		} else {
			schoolViewHolder.schoolText.setText("");
		}
		// Small avatar, or an empty Uri to replace the image left on a recycled row.
		if (items.get(position).getAvatarUrl() != null) {
			Uri uri = Uri.parse(items.get(position).getAvatarUrl().getSmall());
			schoolViewHolder.avatarView.setImageURI(uri);
		}else {
			schoolViewHolder.avatarView.setImageURI(Uri.parse(""));
		}
	}


	/**
	 * Caches child views; unlike the friend holder it has no banned layout field.
	 */
	static final class SchoolViewHolder {
		SimpleDraweeView avatarView;
		TextView schoolText;
		TextView positionText;
		TextView userNameText;
		TextView catalogText;
	}

}
