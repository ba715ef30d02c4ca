/*
 * Abstract base activity built on SlidingFragmentActivity that holds a CustomAnimationActionBar
 * for subclasses to set and callers to read; the getter returns null until a subclass assigns it.
 */
package so.isu.douhao.ui.activitys;

import android.os.Bundle;

import so.isu.douhao.ui.CustomAnimationActionBar;

public abstract class AbsCustomBarActivity extends SlidingFragmentActivity {

	/** 顶部状态栏 */
	protected CustomAnimationActionBar mCustomActionBar = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public CustomAnimationActionBar getCustomActionBar() {
		return mCustomActionBar;
	}
}
