package so.isu.douhao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import so.isu.douhao.bean.ListBean;

/**
 * Class <code>AbsListBeanAdapter</code>
 *
 */
public abstract class AbsListBeanAdapter<T extends ListBean> extends BaseAdapter {

	/**
	 * Count and items are read straight from the bean, so callers must call notifyDataSetChanged
	 * after changing it.
	 */
	protected Context context;
	protected T list;
	protected LayoutInflater inflater;

	/**
	 * List adapter
	 * <p/>
	 *
	 * @param context
	 * @param data
	 */
	protected AbsListBeanAdapter(Context context, T data) {
		super();
		this.context = context;
		this.list = data;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Count the ListBean size
	 *
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		return list.getSize();
	}

	/**
	 * Get the list ITEM
	 *
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return list.getItem(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {

		// The id is just the position, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Subclasses supply the row view.
		return null;
	}

}
