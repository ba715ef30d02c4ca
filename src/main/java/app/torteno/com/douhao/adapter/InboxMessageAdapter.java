/*
 * Binds inbox notifications to a RecyclerView, one row per payload entry. Each row shows the
 * sender's avatar, name and school, a composed study-and-work line, a mention or review label, and
 * the related post's type and title. The whole inbox object sits in one field set through
 * setInboxMessage. Removals arrive over an EventBus subscription that edits that same payload list
 * and, once the list is empty, posts a "setInboxEmpty" event. The constructor registers the
 * adapter on the bus and builds a Handler whose callback turns codes into toasts. Each bound row
 * gets a press-alpha touch listener and a click listener tied to its position.
 */
package app.torteno.com.douhao.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.InBoxMessagePOJO;

import com.facebook.drawee.view.SimpleDraweeView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class InboxMessageAdapter extends RecyclerView.Adapter {
    /**
     * Null until setInboxMessage is called; getItemCount reports 0 meanwhile, so no row is bound
     * against it.
     */
    InBoxMessagePOJO inboxMessage = null;
    Context context;
    /**
     * Created on the constructing thread's Looper; InboxHandlerCallback reads context from this
     * adapter to show its toasts.
     */
    Handler handler;

    public InboxMessageAdapter(Context context) {
        // Sticky registration lets removeInboxMessage receive events posted under its tag,
        // including a sticky one already on the bus.
        EventBus.getDefault().registerSticky(this);
        this.context=context;
        handler = new Handler(new InboxHandlerCallback(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so item_inbox's layout params apply and
        // RecyclerView attaches the view itself.
        View view= LayoutInflater.from(context).inflate(R.layout.item_inbox, parent, false);
        return new InboxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       InboxViewHolder viewHolder=(InboxViewHolder)holder;
        // The touch listener returns false, so the click listener set further down still fires.
        viewHolder.rootLayout.setOnTouchListener(new PressAlphaTouchListener(this));
        //set View
        Uri uri;
        // Middle-sized avatar; an empty Uri replaces the image when the sender has no avatar url.
        if(inboxMessage.getPayload().get(position).getFrom().getAvatarUrl() != null) {
            uri = Uri.parse(inboxMessage.getPayload().get(position).getFrom().getAvatarUrl().getMiddle());
            viewHolder.avatarView.setImageURI(uri);
        }else {
            uri = Uri.parse("");
        }
        viewHolder.avatarView.setImageURI(uri);

        // Shown as last name followed directly by first name, with no space between.
        viewHolder.nameText.setText(
                inboxMessage.getPayload().get(position).getFrom().getLastName()+
                        inboxMessage.getPayload().get(position).getFrom().getFirstName());
        // Precondition: every sender carries a school object, since its name is read directly.
        viewHolder.schoolText.setText(" - "+inboxMessage.getPayload().get(position).getFrom().getSchool().getSchoolName());
        // Cleared first because the steps below append to the current text of a possibly recycled
        // holder; an empty text is also how each step decides between starting the line and
        // appending to it.
        viewHolder.majorText.setText("");


        // Pieces are added in the order term, college, department, major, attached desc, school
        // department, position desc, each joined with '-' and skipped when null or empty; e.g.
        // term 3, college "Arts" and major "History" give "3" plus the term text, then
        // "-Arts-History".
        if(inboxMessage.getPayload().get(position).getFrom().getTerm()!=0){
            viewHolder.majorText.setText(inboxMessage.getPayload().get(position).getFrom().getTerm()+context.getString(R.string.term));
        }
        if(inboxMessage.getPayload().get(position).getFrom().getCollege()!=null &&
                !(inboxMessage.getPayload().get(position).getFrom().getCollege()).equals("")){
            if (viewHolder.majorText.getText().toString().equals("")) {
                viewHolder.majorText.setText(inboxMessage.getPayload().get(position).getFrom().getCollege());
            }else {
                viewHolder.majorText.setText(viewHolder.majorText.getText()+"-"+inboxMessage.getPayload().get(position).getFrom().getCollege());
            }
        }
        if(inboxMessage.getPayload().get(position).getFrom().getDepartment()!=null &&
                !(inboxMessage.getPayload().get(position).getFrom().getDepartment()).equals("")){
            if (viewHolder.majorText.getText().toString().equals("")) {
                viewHolder.majorText.setText(inboxMessage.getPayload().get(position).getFrom().getDepartment());
            }else {
                viewHolder.majorText.setText(viewHolder.majorText.getText()+"-"+inboxMessage.getPayload().get(position).getFrom().getDepartment());
            }
        }
        if(inboxMessage.getPayload().get(position).getFrom().getMajor()!=null &&
                !(inboxMessage.getPayload().get(position).getFrom().getMajor()).equals("")){
            if (viewHolder.majorText.getText().toString().equals("")) {
                viewHolder.majorText.setText(inboxMessage.getPayload().get(position).getFrom().getMajor());
            }else {
                viewHolder.majorText.setText(viewHolder.majorText.getText()+"-"+inboxMessage.getPayload().get(position).getFrom().getMajor());
            }
        }

        if(inboxMessage.getPayload().get(position).getFrom().getUserDescription()!=null &&
                inboxMessage.getPayload().get(position).getFrom().getUserDescription().getATTACHED()!=null &&
                !(inboxMessage.getPayload().get(position).getFrom().getUserDescription().getATTACHED().getDesc()).equals("")){
            if (viewHolder.majorText.getText().toString().equals("")) {
                viewHolder.majorText.setText(inboxMessage.getPayload().get(position).getFrom().getUserDescription().getATTACHED().getDesc());
            }else {
                viewHolder.majorText.setText(viewHolder.majorText.getText()+"-"+inboxMessage.getPayload().get(position).getFrom().getUserDescription().getATTACHED().getDesc());
            }
        }
        if(inboxMessage.getPayload().get(position).getFrom().getSchoolDepartment()!=null &&
                !(inboxMessage.getPayload().get(position).getFrom().getSchoolDepartment()).equals("")){
            if (viewHolder.majorText.getText().toString().equals("")) {
                viewHolder.majorText.setText(inboxMessage.getPayload().get(position).getFrom().getSchoolDepartment());
            }else {
                viewHolder.majorText.setText(viewHolder.majorText.getText()+"-"+inboxMessage.getPayload().get(position).getFrom().getSchoolDepartment());
            }
        }
        if(inboxMessage.getPayload().get(position).getFrom().getUserDescription()!=null &&
                inboxMessage.getPayload().get(position).getFrom().getUserDescription().getPOSITION()!=null &&
                !(inboxMessage.getPayload().get(position).getFrom().getUserDescription().getPOSITION().getDesc()).equals("")){
            if (viewHolder.majorText.getText().toString().equals("")) {
                viewHolder.majorText.setText(inboxMessage.getPayload().get(position).getFrom().getUserDescription().getPOSITION().getDesc());
            }else {
                viewHolder.majorText.setText(viewHolder.majorText.getText()+"-"+inboxMessage.getPayload().get(position).getFrom().getUserDescription().getPOSITION().getDesc());
            }
        }

        //Set click listener
        viewHolder.rootLayout.setOnClickListener(new InboxItemClickListener(this, position));
        //Set message subject
        if(inboxMessage.getPayload().get(position).getSubject().equals("AT")){
            viewHolder.commentText.setText(context.getText(R.string.inbox_at)+":");
        }else if(inboxMessage.getPayload().get(position).getSubject().equals("REVIEW")){
            viewHolder.commentText.setText(context.getText(R.string.inbox_review)+":");
        }

        //Set Info Type
        if(inboxMessage.getPayload().get(position).getPayload().getInfo().getInfoType().equals("FUNNY")){
            viewHolder.typeText.setText(context.getText(R.string.information_funny)+ " \u2022" );
            viewHolder.titleText.setText(" "+inboxMessage.getPayload().get(position).getPayload().getInfo().getContent());
        }else if(inboxMessage.getPayload().get(position).getPayload().getInfo().getInfoType().equals("ACTIVITY")){
            viewHolder.typeText.setText(context.getText(R.string.information_activity)+ " \u2022");
            viewHolder.titleText.setText(" "+inboxMessage.getPayload().get(position).getPayload().getInfo().getTitle());
        }else if(inboxMessage.getPayload().get(position).getPayload().getInfo().getInfoType().equals("LECTURE")){
            viewHolder.typeText.setText(context.getText(R.string.information_lecture)+ " \u2022");
            viewHolder.titleText.setText(" "+inboxMessage.getPayload().get(position).getPayload().getInfo().getTitle());
        }

    }

    @Override
    public int getItemCount() {
        // Zero until an inbox with a non-null payload list has been set.
        return inboxMessage!=null&&inboxMessage.getPayload()!=null?inboxMessage.getPayload().size():0;
    }

    public void setInboxMessage(InBoxMessagePOJO items) {
                    // An inbox with a null payload is ignored and the previous data stays shown;
                    // items itself must be non-null.
                    if(items.getPayload()!=null ) {
                        this.inboxMessage=items;
                        notifyDataSetChanged();
                    }

    }
    /**
     * Delivered on the main thread, because it changes the backing list and notifies the adapter.
     * An entry no longer in the current payload is left alone.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "removeInboxMessage")
    private void removeInboxMessage(InBoxMessagePOJO.PayloadEntity mail){
        inboxMessage.getPayload().remove(mail);
        // A full refresh rather than an item-removed notice, so every visible row is rebound and
        // picks up its new position.
        this.notifyDataSetChanged();
        // Once the last entry is gone, 0 is posted under the setInboxEmpty tag for that tag's
        // subscribers.
        if(inboxMessage.getPayload().size()==0){
            EventBus.getDefault().post(0, "setInboxEmpty");
        }
    }
    /**
     * Looks up the row's views once per created holder, using ids from the item_inbox layout.
     */
    class InboxViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        SimpleDraweeView avatarView;
        TextView nameText;
        TextView schoolText;
        TextView majorText;
        TextView commentText;
        TextView typeText;
        TextView titleText;


        public InboxViewHolder(View itemView) {
            super(itemView);
            rootLayout=(RelativeLayout)itemView.findViewById(R.id.relativeLayout_root);
            avatarView =(SimpleDraweeView)itemView.findViewById(R.id.simpleDraweeView);
            nameText=(TextView)itemView.findViewById(R.id.textView_userName);
            schoolText=(TextView)itemView.findViewById(R.id.textView_school);
            majorText=(TextView)itemView.findViewById(R.id.textView_major);
            commentText=(TextView)itemView.findViewById(R.id.textView_comment);
            typeText=(TextView)itemView.findViewById(R.id.textView_type);
            titleText=(TextView)itemView.findViewById(R.id.textView_title);
        }
    }

}
