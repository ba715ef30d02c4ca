package so.isu.douhao.ui.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import so.isu.douhao.R;
import so.isu.douhao.bean.InfoListBean;
import so.isu.douhao.ui.RippleView;
import so.isu.douhao.ui.activitys.ChoiseCategoryActivity;
import so.isu.douhao.ui.activitys.MainActivity;
import so.isu.douhao.ui.activitys.NotifyCenterActivity;
import so.isu.douhao.ui.activitys.PubInfoActivity;
import so.isu.douhao.ui.flatui.views.FlatButton;
import so.isu.douhao.ui.flatui.views.FlatEditText;
import so.isu.douhao.ui.supertoasts.SuperToast;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.NotificationCenter;

/**
 * Hosts a ContentFragment and three pieces of UI around it: a custom action bar, a two-part filter
 * panel that slides down from the top, and a publish bar that slides up from the bottom. The
 * category, filter and key fields are what get passed to contentFragment.loadContext.
 */
public class HomeFragment extends Fragment {

    public static final int SELECT_CATEGORY = 0;
    private View mActionBar;
    private ContentFragment contentFragment;


    private LinearLayout filter_container;
    private LinearLayout custom_container;
    private boolean isFilterOpened = false;
    private boolean isPubBarOpened = false;
    private ImageView img_status;
    private TextView filter_all;
    private TextView filter_school;
    private TextView filter_province;
    private TextView filter_city;

    private FlatButton filter_search;
    private FlatEditText edt_custom_filter;

    private TextView lastFilter;
    private RippleView rippleView;
    private LinearLayout pub_container;

    /**
     * This is sent to the category chooser as the current choice.
     */
    private int currentCategory = R.id.btn_all;
    /**
     * These three start out empty and are passed unchanged to loadContext.
     */
    private String filter = "";
    private String category = "";
    private String key = "";


    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * On restore, the ContentFragment is fetched again using the same class-name key that
     * onSaveInstanceState writes. A new one is added to content_frame only on a fresh start.
     */
    private void instantiateFragments(Bundle savedInstanceState) {
        FragmentManager sfm = getFragmentManager();
        if (savedInstanceState != null) {
            // Re-use fragments from a saved state
            contentFragment = (ContentFragment) sfm
                    .getFragment(savedInstanceState, ContentFragment.class.getName());

        } else {
            // Otherwise create the fragments
            FragmentTransaction sft = sfm.beginTransaction();
            contentFragment = ContentFragment.newInstance();
            sft.add(R.id.content_frame, contentFragment, ContentFragment.class.getName());
            sft.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FragmentManager fm = getFragmentManager();
        // This key must match the one read in instantiateFragments.
        fm.putFragment(outState, ContentFragment.class.getName(), contentFragment);
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The action bar is built first, so img_status and rippleView exist before
        // onActivityResult or the unread callback use them.
        this.buildActionbar(inflater, container);

        View view = inflater.inflate(R.layout.fragment_main,
                container, false);
        instantiateFragments(savedInstanceState);
        // This first closes the filter panel, then the publish bar. PubInfoActivity is opened only
        // when the publish bar was open.
        view.findViewById(R.id.imgbtn_pub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFilter();
                closePubBar();
            }
        });


        filter_container = (LinearLayout) view.findViewById(R.id.filter_container);
        custom_container = (LinearLayout) view.findViewById(R.id.custom_container);
        edt_custom_filter = (FlatEditText) view.findViewById(R.id.edt_custom_filter);

        pub_container = (LinearLayout) view.findViewById(R.id.pub_bar);
        // Before the first layout pass, getHeight() returns 0, so this offset is 0 here. Setting
        // the bar to GONE is what keeps it hidden until openPubBar runs.
        pub_container.setTranslationY(pub_container.getHeight());
        pub_container.setVisibility(View.GONE);
        pub_container.setEnabled(false);

        filter_all = (TextView) filter_container.findViewById(R.id.filter_all);
        // "All" starts out highlighted. lastFilter holds the highlighted item so the next pick can
        // reset it to white.
        lastFilter = filter_all;
        lastFilter.setTextColor(getResources().getColor(R.color.isu_all_text_green));
        filter_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastFilter != null) {
                    lastFilter.setTextColor(getResources().getColor(android.R.color.white));
                }
                filter_all.setTextColor(getResources().getColor(R.color.isu_all_text_green));
                lastFilter = filter_all;
                // A preset choice sets filter and key and clears any custom text. The reload
                // happens when the panel finishes closing.
                filter = "";
                key = "mine";
                edt_custom_filter.getText().clear();
                closeFilter();
            }
        });

        filter_school = (TextView) filter_container.findViewById(R.id.filter_school);
        filter_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastFilter != null) {
                    lastFilter.setTextColor(getResources().getColor(android.R.color.white));
                }
                filter_school.setTextColor(getResources().getColor(R.color.isu_all_text_green));
                lastFilter = filter_school;
                filter = "school";
                key = "mine";
                edt_custom_filter.getText().clear();
                closeFilter();
            }
        });
        filter_province = (TextView) filter_container.findViewById(R.id.filter_province);
        filter_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastFilter != null) {
                    lastFilter.setTextColor(getResources().getColor(android.R.color.white));
                }
                filter_province.setTextColor(getResources().getColor(R.color.isu_all_text_green));
                lastFilter = filter_province;
                filter = "province";
                key = "mine";
                edt_custom_filter.getText().clear();
                closeFilter();
            }
        });
        filter_city = (TextView) filter_container.findViewById(R.id.filter_city);
        filter_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastFilter != null) {
                    lastFilter.setTextColor(getResources().getColor(android.R.color.white));

                }
                filter_city.setTextColor(getResources().getColor(R.color.isu_all_text_green));
                lastFilter = filter_city;
                filter = "city";
                key = "mine";
                edt_custom_filter.getText().clear();
                closeFilter();
            }
        });
        filter_search = (FlatButton) custom_container.findViewById(R.id.search);
        filter_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastFilter != null) {
                    lastFilter.setTextColor(getResources().getColor(android.R.color.white));
                }
                // A custom search leaves no preset highlighted, which is why every handler checks
                // lastFilter for null.
                lastFilter = null;

                filter = "custom";
                // filter, key and lastFilter are changed before the empty check. An empty entry
                // leaves them as "custom" with an empty key, shows a 2750 ms toast and keeps the
                // panel open.
                key = edt_custom_filter.getText().toString();
                if (!key.isEmpty()) {
                    // The keyboard is hidden only for a non-empty search. The receiver only calls
                    // super.
                    InputMethodManager imm = (InputMethodManager) GlobalContext.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edt_custom_filter.getWindowToken(), 0,
                            new ResultReceiver(new Handler()) {
                                @Override
                                protected void onReceiveResult(int resultCode, Bundle resultData) {
                                    super.onReceiveResult(resultCode, resultData);
                                }
                            });
                    closeFilter();
                } else {
                    SuperToast.create(getActivity(),
                            "校名或者地名不能为空", 2750

                    ).show();
                }


            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is SELECT_CATEGORY. The returned ID is a view id from ChoiseCategoryActivity. Any id
        // not listed, including the default 0, maps to the "all" icon with an empty category. The
        // reload runs immediately, without any panel animation.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            currentCategory = data.getIntExtra("ID", 0);
            switch (currentCategory) {
                case R.id.userImage:
                    img_status.setImageResource(R.drawable.status_tongzhi);
                    category = "tongzhi";
                    break;
                case R.id.btn_huodong:
                    img_status.setImageResource(R.drawable.status_huodong);
                    category = "huodong";
                    break;
                case R.id.btn_jiangzuo:
                    img_status.setImageResource(R.drawable.status_jiangzuo);
                    category = "jiangzuo";
                    break;
                case R.id.btn_yueme:
                    img_status.setImageResource(R.drawable.status_yueme);
                    category = "yueme";
                    break;
                case R.id.btn_bisai:
                    img_status.setImageResource(R.drawable.status_bisai);
                    category = "bisai";
                    break;
                case R.id.btn_shichang:
                    img_status.setImageResource(R.drawable.status_shichang);
                    category = "shichang";
                    break;
                case R.id.btn_chihuo:
                    img_status.setImageResource(R.drawable.status_chihuo);
                    category = "chihuo";
                    break;
                case R.id.btn_shetuan:
                    img_status.setImageResource(R.drawable.status_shetuan);
                    category = "shetuan";
                    break;
                case R.id.btn_tuodan:
                    img_status.setImageResource(R.drawable.status_tuodan);
                    category = "tuodan";
                    break;
                case R.id.btn_find:
                    img_status.setImageResource(R.drawable.status_find);
                    category = "xunwu";
                    break;
                case R.id.btn_help:
                    img_status.setImageResource(R.drawable.status_help);
                    category = "qiuzu";
                    break;
                case R.id.btn_chedan:
                    img_status.setImageResource(R.drawable.status_chedan);
                    category = "chedan";
                    break;
                default:
                    img_status.setImageResource(R.drawable.status_all);
                    category = "";
            }

            contentFragment.loadContext(category, filter, key);
        }
    }

    /**
     * This replaces whatever the activity's custom bar holds. Before onCreateView has run,
     * mActionBar is null and the bar is just emptied.
     */
    public void showActionBar() {
        ((MainActivity) getActivity()).getCustomActionBar().removeAllViews();
        if (mActionBar != null) {
            ((MainActivity) getActivity()).getCustomActionBar().addView(mActionBar);
        }
    }

    protected void buildActionbar(LayoutInflater inflater, ViewGroup container) {
        // The view is not attached here. showActionBar adds it to the activity's bar.
        mActionBar = inflater.inflate(R.layout.layout_custom_action_bar_home, container, false);

        img_status = (ImageView) mActionBar.findViewById(R.id.img_status);
        mActionBar.findViewById(R.id.btn_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFilter();
                Intent i = new Intent(getActivity(), ChoiseCategoryActivity.class);
                // The current id is sent so the chooser can show the present selection.
                i.putExtra("currentChoice", currentCategory);
                startActivityForResult(i, SELECT_CATEGORY);
            }
        });
        mActionBar.findViewById(R.id.btn_pub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button named btn_pub toggles the filter panel.
                toggleFilter();
            }
        });

        mActionBar.findViewById(R.id.btn_sitemail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFilter();
                startActivity(new Intent(getActivity(), NotifyCenterActivity.class));
            }
        });

        rippleView = (RippleView) mActionBar.findViewById(R.id.rippleView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume. After the close animation has launched PubInfoActivity and
        // the user comes back, the bar slides in again.
        openPubBar();
        // Added in onResume and removed in onDestroy.
        NotificationCenter.getInstance().addCallback(callback);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeCallback(callback);
        rippleView.stopRippple();
    }

    /**
     * isPubBarOpened is set when the animation starts, not when it ends. A second call during the
     * 150 ms slide is therefore ignored. The bar is enabled only once the slide finishes.
     */
    private void openPubBar() {
        if (!isPubBarOpened) {
            pub_container.setTranslationY(pub_container.getHeight());
            pub_container.setVisibility(View.VISIBLE);
            pub_container.setEnabled(false);

            Animator pubLayoutAnimator = ObjectAnimator.ofFloat(pub_container, "translationY",
                    pub_container.getHeight(), 0);
            pubLayoutAnimator.addListener(mOpenPubBarAnimatorListener);

            AnimatorSet openAnimatorSet = new AnimatorSet();
            openAnimatorSet.play(pubLayoutAnimator);

            openAnimatorSet.setDuration(150);
            openAnimatorSet.setStartDelay(0);
            openAnimatorSet.setInterpolator(new AccelerateInterpolator());
            openAnimatorSet.start();
        }
    }

    private void closePubBar() {
        // Closing always ends by launching PubInfoActivity (see mClosePubBarAnimatorListener). The
        // bar is disabled right away so it cannot be tapped mid-slide.
        if (isPubBarOpened) {
            pub_container.setEnabled(false);
            Animator pubLayoutAnimator = ObjectAnimator.ofFloat(pub_container, "translationY",
                    0, pub_container.getHeight()
            );
            pubLayoutAnimator.addListener(mClosePubBarAnimatorListener);
            AnimatorSet closeAnimatorSet = new AnimatorSet();
            closeAnimatorSet.play(pubLayoutAnimator);
            closeAnimatorSet.setDuration(150);
            closeAnimatorSet.setStartDelay(0);
            closeAnimatorSet.setInterpolator(new DecelerateInterpolator());
            closeAnimatorSet.start();
        }
    }

    private void toggleFilter() {
        if (isFilterOpened) {
            closeFilter();
        } else {
            openFilter();
        }
    }

    /**
     * Opens in two stages of 100 ms each, played one after the other for 200 ms in total. With a
     * filter_container height of 48 px and a custom_container height of 60 px, filter_container
     * moves from -48 to 0, then custom_container moves from -108 to 0.
     */
    private void openFilter() {
        if (!isFilterOpened) {
            filter_container.setEnabled(false);
            filter_container.setTranslationY(-filter_container.getHeight());
            filter_container.setVisibility(View.VISIBLE);

            custom_container.setEnabled(false);
            // custom_container starts above both panels, so it comes into view only after
            // filter_container is in place.
            custom_container.setTranslationY(-custom_container.getHeight() - filter_container.getHeight());
            custom_container.setVisibility(View.VISIBLE);

            Animator filterHeadBarAnimation = ObjectAnimator.ofFloat(filter_container, "translationY",
                    -filter_container.getHeight(), 0);
            Animator filterLayoutAnimator = ObjectAnimator.ofFloat(custom_container, "translationY",
                    -custom_container.getHeight() - filter_container.getHeight(), 0);
            // The listener is attached to the second stage, so isFilterOpened only becomes true
            // when that stage starts, 100 ms in. The panels stay disabled until it ends.
            filterLayoutAnimator.addListener(mOpenAnimatorListener);


            AnimatorSet openAnimatorSet = new AnimatorSet();
            openAnimatorSet.play(filterHeadBarAnimation).before(filterLayoutAnimator);

            openAnimatorSet.setDuration(100);
            openAnimatorSet.setStartDelay(0);
            openAnimatorSet.setInterpolator(new LinearInterpolator());
            openAnimatorSet.start();
        }
    }

    private void closeFilter() {
        if (isFilterOpened) {
            filter_container.setEnabled(false);
            custom_container.setEnabled(false);

            Animator filterHeadBarAnimation = ObjectAnimator.ofFloat(filter_container, "translationY",
                    0, -filter_container.getHeight());
            Animator filterLayoutAnimator = ObjectAnimator.ofFloat(custom_container, "translationY",
                    0, -custom_container.getHeight() - filter_container.getHeight()
            );
            filterHeadBarAnimation.addListener(mCloseAnimatorListener);
            AnimatorSet closeAnimatorSet = new AnimatorSet();
            // Closing runs in the reverse order: custom_container first, then filter_container.
            // The listener is on the last stage, so the flag clears at 100 ms and the reload
            // happens at 200 ms.
            closeAnimatorSet.play(filterLayoutAnimator).before(filterHeadBarAnimation);
            closeAnimatorSet.setDuration(100);
            closeAnimatorSet.setStartDelay(0);
            closeAnimatorSet.setInterpolator(new LinearInterpolator());
            closeAnimatorSet.start();

        }
    }

    private Animator.AnimatorListener mOpenPubBarAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            isPubBarOpened = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            pub_container.setEnabled(true);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener mClosePubBarAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            isPubBarOpened = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Every completed close launches PubInfoActivity.
            pub_container.setVisibility(View.GONE);
            startActivity(new Intent(getActivity(), PubInfoActivity.class));
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener mOpenAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            isFilterOpened = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {

            filter_container.setEnabled(true);
            custom_container.setEnabled(true);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener mCloseAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            isFilterOpened = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {

            filter_container.setVisibility(View.GONE);
            custom_container.setVisibility(View.GONE);

            // Every close of the filter panel reloads the content. A filter choice therefore takes
            // effect here, not in its click handler. If closeFilter runs while the panel is not
            // open, it does nothing and nothing is reloaded.
            contentFragment.loadContext(category, filter, key);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                                       int nextAnim) {
        Animation anim = null;


        if (enter) {
            // The action bar is swapped in only on an entering transition of a visible fragment.
            // Returning null means no custom Animation is supplied.
            if (enter && !isHidden()) {
                this.showActionBar();
            }
        }
        return anim;
    }

    private NotificationCenter.Callback callback = new NotificationCenter.Callback() {
        @Override
        public void unreadChanged(InfoListBean data) {
            super.unreadChanged(data);
            // The ripple runs while there are unread items and stops when the count is 0 or less.
            if (data.getSize() > 0) {
                rippleView.animateRipple(0, 0);
            } else {
                rippleView.stopRippple();
            }

        }
    };
}
