/*
 * Feeds a list view with friend-authentication entries, one row per item, with a letter header
 * above the first item of each sort-letter group. getView inflates or reuses a row, decides on the
 * header through the SectionIndexer methods, then bindView fills name, accept button, description,
 * school line, avatar and message from the item's profile. The adapter registers itself on the
 * default EventBus at construction, so setConfirm can be reached by its tag with a row's
 * ViewHolder to show that row as passed. A Handler built on FriendAuthHandlerCallback is created
 * with this adapter.
 */
package app.torteno.com.douhao.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.sort.PayloadEntityInFriendsAuthListPOJO;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FriendAuthAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Must be non-null whenever the list asks for rows, since getCount calls size() on it
     * directly.
     */
    List<PayloadEntityInFriendsAuthListPOJO> friends = null;
    Context context;
    Handler handler;

    public FriendAuthAdapter(Context context, List<PayloadEntityInFriendsAuthListPOJO> friends) {
        this.context = context;
        this.friends = friends;
        handler = new Handler(new FriendAuthHandlerCallback(this));
        // Sticky registration hands this adapter's subscriber methods any matching sticky events
        // already posted, as well as later ones.
        EventBus.getDefault().registerSticky(this);
    }

    public void setFriends(List<PayloadEntityInFriendsAuthListPOJO> friends){
        this.friends = friends;
        // Only the reference is swapped; the notify call makes the list re-query the count and
        // rebind rows.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a slot rather than a particular entry once the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final PayloadEntityInFriendsAuthListPOJO payloadEntity = friends.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the root view's layout params from XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_auth, null);
            viewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView);
            viewHolder.userNameView = (TextView) convertView.findViewById(R.id.textView_userName);
            viewHolder.catalogView = (TextView) convertView.findViewById(R.id.textView_catalog);
            viewHolder.schoolView = (TextView) convertView.findViewById(R.id.textView_school);
            viewHolder.workPositionView = (TextView) convertView.findViewById(R.id.textView_work_exp_position);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.textView_content);
            viewHolder.confirmView = (TextView) convertView.findViewById(R.id.textView_confirm);
            viewHolder.layoutView = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            // Storing the holder on the row lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // 根据position获取分类的首字母的char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // Example: with sort letters A, A, B, positions 0 and 2 show headers A and B, and
            // position 1 hides its header.
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(payloadEntity.getSortLetters());
        } else {
            // GONE also removes a header left over from a recycled row.
            viewHolder.catalogView.setVisibility(View.GONE);
        }
        bindView(viewHolder,position);
        return convertView;
    }

    private void bindView(ViewHolder viewHolder, final int position) {
        String location = null;

        viewHolder.userNameView.setText(friends.get(position).getName() + " ");

        // A new listener per bind ties the button to this row's current position and holder, not
        // the ones the recycled view was first built for.
        viewHolder.confirmView.setOnClickListener(new ConfirmClickListener(this, position, viewHolder));

        // Both branches set background, color and text, so a recycled row never keeps the previous
        // entry's button look.
        if(friends.get(position).isAuthed()){
            viewHolder.confirmView.setBackgroundResource(android.R.color.transparent);
            viewHolder.confirmView.setTextColor(context.getResources().getColor(R.color.line_grey));
            viewHolder.confirmView.setText(context.getString(R.string.pass_auth_in_authlist));
        }else {
            viewHolder.confirmView.setBackgroundResource(R.color.dark_green);
            viewHolder.confirmView.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.confirmView.setText(context.getString(R.string.label_accept));
        }

        // Joins attached description, school department and position description with " • " in
        // that order, skipping null parts; e.g. attached "A", no department, position "P" gives "A
        // • P". With no user description the text is cleared and the department is not shown.
        if (friends.get(position).getUserProfile().getUserDescription() != null) {
            String description = null;
            if (friends.get(position).getUserProfile().getUserDescription().getATTACHED() != null) {
                if (description == null) {
                    description = friends.get(position).getUserProfile().getUserDescription().getATTACHED().getDesc();
                } else {
                    description += " \u2022 " + friends.get(position).getUserProfile().getUserDescription().getATTACHED().getDesc();
                }
            }
            if(friends.get(position).getUserProfile().getSchoolDepartment() != null){
                if (description == null) {
                    description = friends.get(position).getUserProfile().getSchoolDepartment();
                } else {
                    description += " \u2022 " + friends.get(position).getUserProfile().getSchoolDepartment();
                }
            }
            if (friends.get(position).getUserProfile().getUserDescription().getPOSITION() != null) {
                if (description == null) {
                    description = friends.get(position).getUserProfile().getUserDescription().getPOSITION().getDesc();
                } else {
                    description += " \u2022 " + friends.get(position).getUserProfile().getUserDescription().getPOSITION().getDesc();
                }
            }
            viewHolder.workPositionView.setText(description);
        } else {
            viewHolder.workPositionView.setText("");
        }

        // Location starts from the school name, then adds the term with its suffix, college,
        // department and major, joined by "-". Empty strings are skipped and an empty location is
        // replaced by the next non-null part. Example: school S, term 3, college C, department "",
        // major M gives S-3<term suffix>-C-M.
        if (friends.get(position).getUserProfile().getSchool() != null) {
            location = friends.get(position).getUserProfile().getSchool().getSchoolName();
        }
        // A term of 0 is treated as absent.
        if (friends.get(position).getUserProfile().getTerm() != 0) {
            if (location == null) {
                location = friends.get(position).getUserProfile().getTerm() + context.getString(R.string.term);
            } else if (friends.get(position).getUserProfile().getTerm() != 0) {
                location += "-" + friends.get(position).getUserProfile().getTerm() + context.getString(R.string.term);
            }
        }
        if (friends.get(position).getUserProfile().getCollege() != null) {
            if (location == null || location.equals("")) {
                location = friends.get(position).getUserProfile().getCollege();
            } else if (!friends.get(position).getUserProfile().getCollege().equals("") && !location.equals("")) {
                location += "-" + friends.get(position).getUserProfile().getCollege();
            }
        }
        if (friends.get(position).getUserProfile().getDepartment() != null) {
            if (location == null || location.equals("")) {
                location = friends.get(position).getUserProfile().getDepartment();
            } else if (!friends.get(position).getUserProfile().getDepartment().equals("") && !location.equals("")) {
                location += "-" + friends.get(position).getUserProfile().getDepartment();
            }
        }
        if (friends.get(position).getUserProfile().getMajor() != null) {
            if (location == null || location.equals("")) {
                location = friends.get(position).getUserProfile().getMajor();
            } else if (!friends.get(position).getUserProfile().getMajor().equals("") && !location.equals("")) {
                location += "-" + friends.get(position).getUserProfile().getMajor();
            }
        }
        if(location != null){
            // The finished location gets a leading " • " separator; with no parts at all the view
            // is cleared instead.
            StringBuffer stringBuffer = new StringBuffer(location);
            stringBuffer.insert(0, " \u2022 ");
            viewHolder.schoolView.setText(stringBuffer.toString());
        } else {
            viewHolder.schoolView.setText("");
        }

        // Without an avatar an empty Uri is still set, so the recycled view is given a new image
        // source rather than the last row's.
        Uri avatarUri = friends.get(position).getUserProfile().getAvatarUrl() != null ? Uri.parse(friends.get(position).getUserProfile().getAvatarUrl().getSmall()) : Uri.parse("");
        viewHolder.avatarView.setImageURI(avatarUri);

        viewHolder.contentView.setText(friends.get(position).getMessage());
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort letter without changing case, e.g. "B..."
        // gives 66; the sort string must be non-empty.
        return friends.get(position).getSortLetters().charAt(0);
    }


    @Override
    public int getPositionForSection(int section) {
        // Linear scan comparing each entry's upper-cased first letter with the code; returns the
        // first matching index, or -1 when none matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = friends.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section objects are offered.
        return null;
    }

    /**
     * Reached through EventBus by its tag with a ViewHolder payload; restyles that holder's button
     * as passed and also clears the row background, which bindView does not set.
     */
    @Subscriber(tag = "setConfirmInFriendAuthSortAdapter")
    private void setConfirm(ViewHolder viewHolder){
        viewHolder.layoutView.setBackgroundResource(android.R.color.transparent);
        viewHolder.confirmView.setBackgroundResource(android.R.color.transparent);
        viewHolder.confirmView.setTextColor(context.getResources().getColor(R.color.line_grey));
        viewHolder.confirmView.setText(context.getString(R.string.pass_auth_in_authlist));
    }

    /**
     * Caches one row's child views after the first lookup.
     */
    static final class ViewHolder {
        SimpleDraweeView avatarView;
        TextView userNameView;
        TextView catalogView;
        TextView schoolView;
        TextView workPositionView;
        TextView contentView;
        TextView confirmView;

        LinearLayout layoutView;
    }
}
