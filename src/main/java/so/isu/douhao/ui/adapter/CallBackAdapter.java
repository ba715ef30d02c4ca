/*
 * Abstract BaseAdapter base that declares a nested callback type receiving an item position.
 */
package so.isu.douhao.ui.adapter;

import android.widget.BaseAdapter;

public abstract class CallBackAdapter extends BaseAdapter {

	public static abstract class OnItemEventCallback {
		public abstract void onItemEventCallback(int position);
	}

}
