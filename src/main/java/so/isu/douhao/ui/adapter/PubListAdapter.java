/*
 * Binds a user's published infos into the shared simple info row; the last field sums up votes and
 * unread messages.
 */
package so.isu.douhao.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import so.isu.douhao.R;
import so.isu.douhao.bean.InfoBean;
import so.isu.douhao.bean.InfoListBean;
import so.isu.douhao.util.Utility;

/**
 * A user's published infos: category, title, time, good/bad counts and new messages.
 */
public class PubListAdapter extends AbsListBeanAdapter<InfoListBean> {

    public PubListAdapter(Context context, InfoListBean data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_simple_info_item, viewGroup, false);
        }
        // The time field prefers the last reply and falls back to the publish time; the title goes
        // through Utility.htmlDescape.
        InfoBean bean = list.getItem(i);
        ((TextView) view.findViewById(R.id.category)).setText(bean.getCategory() + " • ");
        ((TextView) view.findViewById(R.id.title)).setText(Utility.htmlDescape(bean.getTitle()));
        ((TextView) view.findViewById(R.id.tv_pubtime)).setText(bean.getLastReply() != null ? bean.getLastReply() : bean.getPubTime());
        // Example: good 3, bad 1 and unread 2 give "赞 3 • 踩 1 • 2条新留言"; with no unread messages
        // only the two counts show.
        String extra = "赞 " + bean.getGood() + " • 踩 " + bean.getBad();
        if (bean.getUnreadMsg() > 0) {
            extra += " • " + bean.getUnreadMsg() + "条新留言";
        }
        ((TextView) view.findViewById(R.id.tv_extra)).setText(extra);
        return view;
    }
}
