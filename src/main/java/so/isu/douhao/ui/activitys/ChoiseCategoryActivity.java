/*
 * Category picker screen with thirteen image buttons, each given an effect image for the pressed
 * and selected states and a normal image otherwise. The caller passes the current choice as a view
 * id in the currentChoice extra, and that button is marked selected. Tapping any category button
 * returns its view id in the ID extra with RESULT_OK and finishes. The back button finishes
 * without setting a result.
 */
package so.isu.douhao.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.nostra13.universalimageloader.core.ImageLoader;

import so.isu.douhao.R;

public class ChoiseCategoryActivity extends Activity implements View.OnClickListener {
	private int currentChoice;
	private Button btn_ret;
	/**
	 * Filled in onPostCreate, one slot per category button, before any listener is attached.
	 */
	private ImageButton[] button = new ImageButton[13];

	private StateListDrawable genStateListDrawable(int status_normal,
			int status_effect) {
		StateListDrawable states = new StateListDrawable();

		states.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, new BitmapDrawable(getResources(),
				ImageLoader.getInstance().loadImageSync(
						"drawable://" + status_effect)));
		states.addState(new int[] { android.R.attr.state_selected,
				android.R.attr.state_enabled }, new BitmapDrawable(getResources(),
				ImageLoader.getInstance().loadImageSync(
						"drawable://" + status_effect)));

		states.addState(new int[] { android.R.attr.state_enabled }, new BitmapDrawable(
				getResources(), ImageLoader.getInstance().loadImageSync(
						"drawable://" + status_normal)));
		return states;
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		// The result carries the raw view id, the same kind of value read from currentChoice in
		// onPostCreate, so it is compared against R.id constants.
		switch (id) {
		case R.id.userImage:
		case R.id.btn_huodong:
		case R.id.btn_jiangzuo:
		case R.id.btn_yueme:
		case R.id.btn_bisai:
		case R.id.btn_shichang:
		case R.id.btn_chihuo:
		case R.id.btn_shetuan:
		case R.id.btn_tuodan:
		case R.id.btn_find:
		case R.id.btn_help:
		case R.id.btn_chedan:
		case R.id.btn_all:
			intent.putExtra("ID", id);
			setResult(RESULT_OK, intent);
			break;

		default:
			// Any other view id ends with RESULT_CANCELED; either way the activity finishes below.
			setResult(RESULT_CANCELED);
			break;
		}
		System.gc();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_category);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Views are looked up in onPostCreate, after onCreate has set the content view.
		super.onPostCreate(savedInstanceState);
		// The extra is a view id; it is read here and used below to mark the matching button as
		// selected.
		currentChoice = getIntent().getIntExtra("currentChoice", 0);
		btn_ret = (Button) findViewById(R.id.btn_ret);
		// The back button finishes without calling setResult, so the caller gets the default
		// RESULT_CANCELED.
		btn_ret.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The array order does not have to match the switch in onClick, since onClick reads the
		// view id rather than an index.
		button[0] = (ImageButton) findViewById(R.id.userImage);
		button[0].setImageDrawable(genStateListDrawable(R.drawable.tongzhi_normal, R.drawable.tongzhi_effect));
		button[1] = (ImageButton) findViewById(R.id.btn_huodong);
		button[1].setImageDrawable(genStateListDrawable(R.drawable.huodong_normal, R.drawable.huodong_effect));
		button[2] = (ImageButton) findViewById(R.id.btn_jiangzuo);
		button[2].setImageDrawable(genStateListDrawable(R.drawable.jiangzuo_normal, R.drawable.jiangzuo_effect));
		button[3] = (ImageButton) findViewById(R.id.btn_yueme);
		button[3].setImageDrawable(genStateListDrawable(R.drawable.yueme_normal, R.drawable.yueme_effect));
		button[4] = (ImageButton) findViewById(R.id.btn_bisai);
		button[4].setImageDrawable(genStateListDrawable(R.drawable.bisai_normal, R.drawable.bisai_effect));
		button[5] = (ImageButton) findViewById(R.id.btn_shichang);
		button[5].setImageDrawable(genStateListDrawable(R.drawable.shichang_normal, R.drawable.shichang_effect));
		button[6] = (ImageButton) findViewById(R.id.btn_chihuo);
		button[6].setImageDrawable(genStateListDrawable(R.drawable.chihuo_normal, R.drawable.chihuo_effect));
		button[7] = (ImageButton) findViewById(R.id.btn_shetuan);
		button[7].setImageDrawable(genStateListDrawable(R.drawable.shetuan_normal, R.drawable.shetuan_effect));
		button[8] = (ImageButton) findViewById(R.id.btn_tuodan);
		button[8].setImageDrawable(genStateListDrawable(R.drawable.tuodan_normal, R.drawable.tuodan_effect));
		button[9] = (ImageButton) findViewById(R.id.btn_help);
		button[9].setImageDrawable(genStateListDrawable(R.drawable.help_normal, R.drawable.help_effect));
		button[10] = (ImageButton) findViewById(R.id.btn_find);
		button[10].setImageDrawable(genStateListDrawable(R.drawable.find_normal, R.drawable.find_effect));
		button[11] = (ImageButton) findViewById(R.id.btn_chedan);
		button[11].setImageDrawable(genStateListDrawable(R.drawable.chedan_normal, R.drawable.chedan_effect));
		button[12] = (ImageButton) findViewById(R.id.btn_all);
		button[12].setImageDrawable(genStateListDrawable(R.drawable.all_normal, R.drawable.all_effect));
		findViewById(currentChoice).setSelected(true);
		// Listeners are attached last, after all thirteen slots are filled.
		for (ImageButton btn : button)
			btn.setOnClickListener(this);
	}

}
