/*
 * A help screen where a row of category buttons picks which illustration and Chinese caption fill
 * the shared large image view and text view. onCreate looks up the close button and the two
 * display views. onPostCreate then wires each button to one shared click listener and gives it a
 * pressed/selected state image, so the views must already exist when the listener first runs. The
 * listener and the field currentBtn together keep exactly one button selected at a time, and the
 * listener redraws the display only when the selection changes.
 */
package so.isu.douhao.ui.activitys;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import so.isu.douhao.R;

public class HelpActivity extends FragmentActivity{

    /**
     * The button shown as selected. It is set in onPostCreate before any listener is attached, so
     * the click handler can read it without a null check.
     */
    private ImageButton currentBtn;

    private TextView tvBig;
    private ImageView ivBig;

	private View.OnClickListener helpClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(currentBtn.getId() != view.getId()){
				// Deselect first so that, together with the next line, only one button ever
				// carries the selected state that genStateListDrawable maps to the effect image.
				currentBtn.setSelected(false);
				view.setSelected(true);
				switch (view.getId()){
					case R.id.help_btn_tongzhi:
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.helpimg_tongzhi, ivBig);
						tvBig.setText("学校的通知等信息");
						break;
					case R.id.help_btn_huodong:
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.helpimg_huodong, ivBig);
						tvBig.setText("学校、社团、学生会等组织的活动信息");
						break;
					case R.id.help_btn_jiangzuo:
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.helpimg_jiangzuo, ivBig);
						tvBig.setText("向同学们分享学校的讲座信息");
						break;
					case R.id.help_btn_yueme:
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.helpimg_yueme, ivBig);
						tvBig.setText("约人出去玩、约人创业、约人组建社团或者约X等等");
						break;
					case R.id.help_btn_bisai:
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.helpimg_bisai, ivBig);
						tvBig.setText("发布有关大学生的比赛信息，校内校外的都可以。非有关大学生的比赛不要在上面发布哦");
						break;
					case R.id.help_btn_shichang:
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.helpimg_shichang, ivBig);
						tvBig.setText("大学生之间的物品交易市场，可以是全新的，也可以是旧的");
						break;
					case R.id.help_btn_chihuo:
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.helpimg_chihuo, ivBig);
						tvBig.setText("分享校园内食堂的美食信息，帮助那些每天去食堂不知道吃什么的童鞋们吧……");
						break;
					case R.id.help_btn_shetuan:
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.helpimg_shetuan, ivBig);
						tvBig.setText("关于社团、学生会、工作室等的信息。例如：社团纳新、社团活动、社团交流等");
						break;
					case R.id.help_btn_find:
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.helpimg_find, ivBig);
						tvBig.setText("丢东西了没地方儿发?捡到东西了也不知道去哪儿找失主？来豆号吧");
						break;
					case R.id.help_btn_help:
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.helpimg_help, ivBig);
						tvBig.setText("寻求帮助？或者想要帮助别人？快来求助吧，不要害羞哦~~~~");
						break;
					case R.id.help_btn_tuodan:
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.helpimg_tuodan, ivBig);
						tvBig.setText("找对象专用模块儿，不止是本校哦。也可以找外校的~~在这个模块儿只能发找对象的信息哦~~~~");
						break;
					case R.id.help_btn_chedan:
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.helpimg_chedan, ivBig);
						tvBig.setText("社交模块儿。在这个模块儿下，想扯啥，咱就扯啥");
						break;
					default:break;
				}
				currentBtn = (ImageButton) view;
			}
		}
	};

    /**
     * Builds a drawable that shows the effect image while the button is enabled and pressed or
     * selected, and the normal image while it is only enabled. StateListDrawable uses the first
     * entry that matches, so the enabled-only entry must stay last; placed first it would match
     * every enabled state and hide the effect image. A disabled button matches none of the three
     * entries. Both bitmaps are decoded synchronously by loadImageSync on the calling thread,
     * which is the UI thread here.
     */
    private final StateListDrawable genStateListDrawable(int status_normal,int status_effect){
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("drawable://" + status_effect)));
        states.addState(new int[]{android.R.attr.state_selected,android.R.attr.state_enabled},
                new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("drawable://" + status_effect)));
        states.addState(new int[]{android.R.attr.state_enabled},
                new BitmapDrawable(getResources(),
                        ImageLoader.getInstance().loadImageSync("drawable://" + status_normal)));
        return states;
    }

    /**
     * Only inflates the layout and captures the views the click listener writes to. Button setup
     * is left to onPostCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // The close button simply finishes the activity. There is no result or state to hand back.
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvBig = (TextView) findViewById(R.id.tv_big);
        ivBig = (ImageView) findViewById(R.id.iv_big);
    }

    /**
     * Runs after onCreate, so tvBig and ivBig are already set. The same pattern repeats for each
     * button: find it, attach helpClick, install its normal/effect drawable pair.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ImageButton helpTongzhiBtn = (ImageButton) findViewById(R.id.help_btn_tongzhi);
        // Must be assigned before any listener can fire, because helpClick dereferences currentBtn
        // on every click.
        currentBtn = helpTongzhiBtn;
        helpTongzhiBtn.setOnClickListener(helpClick);
        helpTongzhiBtn.setImageDrawable(genStateListDrawable(R.drawable.tongzhi_normal,R.drawable.tongzhi_effect));

        ImageButton helpHuodongBtn = (ImageButton) findViewById(R.id.help_btn_huodong);
        helpHuodongBtn.setOnClickListener(helpClick);
        helpHuodongBtn.setImageDrawable(genStateListDrawable(R.drawable.huodong_normal,R.drawable.huodong_effect));

        ImageButton helpJiangzuoBtn = (ImageButton) findViewById(R.id.help_btn_jiangzuo);
        helpJiangzuoBtn.setOnClickListener(helpClick);
        helpJiangzuoBtn.setImageDrawable(genStateListDrawable(R.drawable.jiangzuo_normal,R.drawable.jiangzuo_effect));

        ImageButton helpYuemeBtn = (ImageButton) findViewById(R.id.help_btn_yueme);
        helpYuemeBtn.setOnClickListener(helpClick);
        helpYuemeBtn.setImageDrawable(genStateListDrawable(R.drawable.yueme_normal,R.drawable.yueme_effect));

        ImageButton helpBisaiBtn = (ImageButton) findViewById(R.id.help_btn_bisai);
        helpBisaiBtn.setOnClickListener(helpClick);
        helpBisaiBtn.setImageDrawable(genStateListDrawable(R.drawable.bisai_normal,R.drawable.bisai_effect));

        ImageButton helpShichangBtn = (ImageButton) findViewById(R.id.help_btn_shichang);
        helpShichangBtn.setOnClickListener(helpClick);
        helpShichangBtn.setImageDrawable(genStateListDrawable(R.drawable.shichang_normal,R.drawable.shichang_effect));

        ImageButton helpChihuoBtn = (ImageButton) findViewById(R.id.help_btn_chihuo);
        helpChihuoBtn.setOnClickListener(helpClick);
        helpChihuoBtn.setImageDrawable(genStateListDrawable(R.drawable.chihuo_normal,R.drawable.chihuo_effect));

        ImageButton helpShetuanBtn = (ImageButton) findViewById(R.id.help_btn_shetuan);
        helpShetuanBtn.setOnClickListener(helpClick);
        helpShetuanBtn.setImageDrawable(genStateListDrawable(R.drawable.shetuan_normal, R.drawable.shetuan_effect));

        ImageButton helpFindBtn = (ImageButton) findViewById(R.id.help_btn_find);
        helpFindBtn.setOnClickListener(helpClick);
        helpFindBtn.setImageDrawable(genStateListDrawable(R.drawable.find_normal,R.drawable.find_effect));

        ImageButton helpHelpBtn = (ImageButton) findViewById(R.id.help_btn_help);
        helpHelpBtn.setOnClickListener(helpClick);
        helpHelpBtn.setImageDrawable(genStateListDrawable(R.drawable.help_normal,R.drawable.help_effect));

        ImageButton helpTuodanBtn = (ImageButton) findViewById(R.id.help_btn_tuodan);
        helpTuodanBtn.setOnClickListener(helpClick);
        helpTuodanBtn.setImageDrawable(genStateListDrawable(R.drawable.tuodan_normal,R.drawable.tuodan_effect));

        ImageButton helpChedanBtn = (ImageButton) findViewById(R.id.help_btn_chedan);
        helpChedanBtn.setOnClickListener(helpClick);
        helpChedanBtn.setImageDrawable(genStateListDrawable(R.drawable.chedan_normal,R.drawable.chedan_effect));

        // The listener only reacts to a change of selection, so the initial state is set here by
        // hand. It mirrors the first case of helpClick. Tapping this first button before any other
        // therefore does nothing.
        currentBtn.setSelected(true);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.helpimg_tongzhi, ivBig);
        tvBig.setText("学校的通知等信息");
    }
}
