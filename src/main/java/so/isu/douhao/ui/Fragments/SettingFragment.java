/*
 * Builds the settings screen shown inside MainActivity: a logout button plus a custom action-bar
 * view with a menu button, a "关于" button that opens AboutActivity and the title "设置". onCreateView
 * builds the action-bar view but does not attach it; onCreateAnimation attaches it to
 * MainActivity's custom action bar when the fragment enters and is not hidden. The host Activity
 * is cast to MainActivity in several places, so it must be one.
 */
package so.isu.douhao.ui.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import so.isu.douhao.R;
import so.isu.douhao.ui.activitys.AboutActivity;
import so.isu.douhao.ui.activitys.AccountActivity;
import so.isu.douhao.ui.activitys.MainActivity;
import so.isu.douhao.util.GlobalContext;

/**
 *
 * 设置界面
 *
 */

public class SettingFragment extends Fragment {
    /**
     * Rebuilt in each onCreateView and placed into MainActivity's action-bar container by
     * showActionBar.
     */
    private View mActionBar;

    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        buildActionbar(inflater);
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        view.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注销
                GlobalContext.getInstance().getAccountBean().setValid(false);
                // After setValid(false) marks the global account as logged out, updataAccountBean
                // is called on the same instance; AccountActivity is then started and this
                // Activity is finished so it leaves the back stack.
                GlobalContext.getInstance().updataAccountBean();

                Intent intent = new Intent(getActivity(),AccountActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        return view;
    }

    //构建ActionBar
    protected void buildActionbar(LayoutInflater inflater) {
        // Inflated without a parent because showActionBar later adds it to MainActivity's
        // container, after removing whatever bar was there.
        mActionBar = inflater.inflate(R.layout.layout_custom_action_bar_leftmenu, null);
        mActionBar.findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).getSlidingMenu().showMenu();
            }
        });

        Button btn_right = (Button) mActionBar.findViewById(R.id.btn_right);
        btn_right.setText("关于");
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
                startActivity(aboutIntent);
            }
        });
        TextView curTextView = (TextView) mActionBar.findViewById(R.id.tv_title);
        curTextView.setText("设置");
    }

    //显示ActionBar
    public void showActionBar() {
        ((MainActivity) getActivity()).getCustomActionBar().removeAllViews();
        ((MainActivity) getActivity()).getCustomActionBar().addView(mActionBar);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null keeps the default transition; the method serves only as a hook that runs
        // when the fragment is shown.
        Animation animator = null;

        if (enter) {
            // The action bar is swapped in only when the fragment is entering and not hidden.
            if (enter && !isHidden()) {
                showActionBar();
            }
        }

        return animator;
    }
}
