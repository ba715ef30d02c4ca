/*
 * Shows a frameless, undimmed dialog with a column of three fixed text rows that slide in from the
 * right. onCreateView inflates the layout and builds a MenuAdapter, which adds one row per label
 * to the container. After layout, a posted task builds the animations from the measured row widths
 * and opens the menu. A tap on an open, idle menu plays the chosen-item animation. When the chosen
 * row has slid out, the adapter calls this fragment's clickItem, which reports the row's index to
 * the ItemClickListener and then dismisses the dialog.
 */
package so.isu.douhao.ui.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import so.isu.douhao.R;
import so.isu.douhao.ui.AnimatorUtils;
import so.isu.douhao.util.Utility;

public class ChoiceMediaDialogFragment extends DialogFragment {
/**
 * The time for each row's slide step, not for a whole sweep.
 */
private static final int ANIMATION_DURATION = 150;

    public interface ItemClickListener {
        /**
         * position is the tapped row's index inside the container, which matches the order of the
         * labels.
         */
        void onItemClick(View item, int position);
    }

    private MenuAdapter mDropDownMenuAdapter;
    private LinearLayout mWrapperButtons;
    private ItemClickListener mItemClickListener;
    /**
     * Nothing in this class changes it, so the dismiss runs on the next turn of the message queue.
     */
    private int mAnimationDelay = 0;

    private View.OnClickListener clickItem = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // indexOfChild gives the wrapper row's index, or -1 if v is not a direct child of
                // the container.
                mItemClickListener.onItemClick(v, mWrapperButtons.indexOfChild(v));
            }
            // Dismissal is posted instead of done directly, so it happens after this click
            // callback returns, with the listener already notified.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChoiceMediaDialogFragment.this.dismiss();
                }
            }, mAnimationDelay);
        }
    };

    public static ChoiceMediaDialogFragment newInstance(ItemClickListener listener, boolean isFullscreen) {
        ChoiceMediaDialogFragment choiceMediaDialogFragment = new ChoiceMediaDialogFragment();
        // The listener lives only in a field; only the fullscreen flag goes into the arguments
        // Bundle.
        choiceMediaDialogFragment.setOnItemClickListener(listener);
        Bundle args = new Bundle();
        args.putBoolean("IS_FULLSCREEN", isFullscreen);
        choiceMediaDialogFragment.setArguments(args);
        return choiceMediaDialogFragment;
    }

    public ChoiceMediaDialogFragment() {
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MenuFragmentStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choise_media_menu, container, false);
        initViews(rootView);
        // getArguments() must not be null, as it is when the fragment comes from newInstance.
        if (getArguments().getBoolean("IS_FULLSCREEN")) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Clearing the dim flag leaves the screen behind the dialog at full brightness.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        initMenu();
        // Posted so that it runs after layout: the reset offsets and the slide distances use
        // getWidth(), which is still 0 while onCreateView runs.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                mDropDownMenuAdapter.initAnimation();
                mDropDownMenuAdapter.menuToggle();
            }
        });
        return rootView;
    }

    private void initViews(View view) {
        mWrapperButtons = (LinearLayout) view.findViewById(R.id.menu_item_container);
    }

    private void initMenu() {
        List<String> list = new ArrayList<>();
        list.add("相机");
        list.add("相册");
        list.add("取消");
        // Each row is 42 dp high, turned into pixels for the layout params.
        mDropDownMenuAdapter = new MenuAdapter(getActivity(), mWrapperButtons, list, Utility.dip2px(getActivity(), 42), clickItem);
        mDropDownMenuAdapter.setAnimationDuration(ANIMATION_DURATION);
    }

    private static class MenuAdapter {

        //region Fields
        /**
         * View that wraps all menu elements
         */
        private LinearLayout mMenuWrapper;

        /**
         * List with menu objects which will be used to create menu
         */
        private List<String> mMenuObjects;

        /**
         * Indicates if menu is open
         */
        private boolean mIsMenuOpen = false;

        /**
         * Indicates if animation now works
         */
        private boolean mIsAnimationRun = false;

        /**
         * Animation duration in miliseconds
         */
        private int mAnimationDurationMilis = 0;

        /**
         * Defualt item height
         */
        private int mMenuItemSize;

        /**
         * Last clicked menu item
         */
        private View mClickedView;

        /**
         * Animation for open and closing top menu
         */
        private AnimatorSet mAnimatorSetShowMenu;
        private AnimatorSet mAnimatorSetHideMenu;

        /**
         * Adapter's listeners
         */
        private View.OnClickListener mOnItemClickListener;
        //endregion

        //region Constructor
        public MenuAdapter(Context context,
                           LinearLayout menuWrapper,
                           List<String> menuObjects,
                           int menuItemSize,
                           View.OnClickListener onItemClickListener) {
            // mContext has to be set before setViews, because setViews builds the rows with it.
            mContext = context;
            mMenuWrapper = menuWrapper;
            mMenuObjects = menuObjects;
            mOnItemClickListener = onItemClickListener;
            mMenuItemSize = menuItemSize;
            setViews();
        }
        //endregion

        //region Getters & Setters
        public int getItemCount() {
            return mMenuObjects.size();
        }
        //endregion

        //region Public methods
        public void initAnimation() {
            // With the menu closed, the reset moves each row right by its own width. Both sets are
            // then built with those widths, so this must run after layout.
            resetAnimations();
            mAnimatorSetHideMenu = setOpenCloseAnimation(true);
            mAnimatorSetShowMenu = setOpenCloseAnimation(false);
        }
        //endregion

        //region Private methods
        private void setViews() {
            for (String menuObject : mMenuObjects) {
                // clickItem here is the adapter's own listener, not the fragment's. Field
                // initializers run before the constructor body, so it is already set here.
                mMenuWrapper.addView(getButtonWrapper(mContext, mMenuItemSize, menuObject, clickItem));
            }
        }

        private void resetButtonAnimation(View v) {
            // A closed menu keeps a row shifted right by exactly its width; an open one keeps it
            // at 0.
            ViewHelper.setTranslationX(v, !mIsMenuOpen ? v.getWidth() : 0);
        }

        private void resetAnimations() {
            for (int i = 0; i < getItemCount(); i++) {
                resetButtonAnimation(mMenuWrapper.getChildAt(i));
            }
        }

        private AnimatorSet setOpenCloseAnimation(boolean isCloseAnimation) {
            List<Animator> buttonAnimations = new ArrayList<>();
            if (isCloseAnimation) {
                // Closing runs from the bottom row up; opening runs from the top row down.
                for (int i = getItemCount() - 1; i >= 0; i--) {
                    fillOpenClosingAnimations(true, buttonAnimations, i);
                }
            } else {
                for (int i = 0; i < getItemCount(); i++) {
                    fillOpenClosingAnimations(false, buttonAnimations, i);
                }
            }
            AnimatorSet textCloseAnimatorSet = new AnimatorSet();
            textCloseAnimatorSet.playSequentially(buttonAnimations);
            AnimatorSet animatorFullSet = new AnimatorSet();
            animatorFullSet.play(textCloseAnimatorSet);
            // Per row step: with three rows and 150 ms, a full open or close takes 450 ms.
            animatorFullSet.setDuration(mAnimationDurationMilis);
            // The listener clears mIsAnimationRun when the whole set ends, so menuToggle and taps
            // work again.
            animatorFullSet.addListener(mCloseOpenAnimatorListener);
            animatorFullSet.setStartDelay(0);
            animatorFullSet.setInterpolator(new OvershootInterpolator());
            return animatorFullSet;
        }

        private void fillOpenClosingAnimations(boolean isCloseAnimation, List<Animator> buttonAnimations, int wrapperPosition) {
            // The distance is the row's width read now, so a later change in width is not
            // reflected in an already built set.
            buttonAnimations.add(isCloseAnimation ? AnimatorUtils.translationRight(mMenuWrapper.getChildAt(wrapperPosition), mMenuWrapper.getChildAt(wrapperPosition).getWidth()) : AnimatorUtils.translationLeft(mMenuWrapper.getChildAt(wrapperPosition), mMenuWrapper.getChildAt(wrapperPosition).getWidth()));
        }

        /**
         * Rows above the chosen one slide out top-down while the rows below slide out bottom-up,
         * both chains at once; then the chosen row slides out, and its end listener runs the
         * callback.
         */
        private void buildChosenAnimation(int childIndex) {

            List<Animator> fadeOutTextTopAnimatorList = new ArrayList<>();
            int i;
            for (i = 0; i < childIndex; i++) {
                View view = mMenuWrapper.getChildAt(i);
                // mIsMenuOpen is still true here, because clickItem flips it only after this
                // method, so each row is set to 0 and starts from its visible place.
                resetButtonAnimation(view);
                fadeOutTextTopAnimatorList.add(AnimatorUtils.translationRight(mMenuWrapper.getChildAt(i), mMenuWrapper.getChildAt(i).getWidth()));
            }
            AnimatorSet fadeOutTop = new AnimatorSet();
            fadeOutTop.playSequentially(fadeOutTextTopAnimatorList);

            List<Animator> fadeOutTextBottomAnimatorList = new ArrayList<>();
            for (i = getItemCount() - 1; i > childIndex; i--) {
                View view = mMenuWrapper.getChildAt(i);
                resetButtonAnimation(view);
                fadeOutTextBottomAnimatorList.add(AnimatorUtils.translationRight(mMenuWrapper.getChildAt(i), mMenuWrapper.getChildAt(i).getWidth()));
            }
            AnimatorSet fadeOutBottom = new AnimatorSet();
            fadeOutBottom.playSequentially(fadeOutTextBottomAnimatorList);
            resetButtonAnimation(mMenuWrapper.getChildAt(childIndex));
            ObjectAnimator fadeOut = AnimatorUtils.translationRight(mMenuWrapper.getChildAt(childIndex), mMenuWrapper.getChildAt(childIndex).getWidth());
            fadeOut.addListener(mChosenItemFinishAnimatorListener);

            AnimatorSet textFullAnimatorSet = new AnimatorSet();
            textFullAnimatorSet.play(fadeOutTop).with(fadeOutBottom);
            // The chosen row waits for the longer chain; a tie goes to the top chain. Example with
            // three rows: choosing index 0 gives top 0 and bottom 2, so it waits for the bottom
            // chain; choosing index 2 gives top 2 and bottom 0, so it waits for the top chain.
            if (fadeOutTextTopAnimatorList.size() >= fadeOutTextBottomAnimatorList.size()) {
                textFullAnimatorSet.play(fadeOutTop).before(fadeOut);
            } else {
                textFullAnimatorSet.play(fadeOutBottom).before(fadeOut);
            }

            AnimatorSet fullAnimatorSet = new AnimatorSet();
            fullAnimatorSet.play(textFullAnimatorSet);
            // Each step takes 150 ms, so choosing the middle of three rows (one step in parallel
            // on each side, then the chosen row) takes about 300 ms.
            fullAnimatorSet.setDuration(mAnimationDurationMilis);
            fullAnimatorSet.setStartDelay(0);
            fullAnimatorSet.setInterpolator(new AnticipateOvershootInterpolator());

            fullAnimatorSet.start();
        }

        public void menuToggle() {
            // Calls made while an animation runs are dropped; the flag is set here and cleared by
            // mCloseOpenAnimatorListener at the end.
            if (!mIsAnimationRun) {
                // The reset uses the open state from before the toggle, so the rows sit where the
                // set about to start expects them.
                resetAnimations();
                mIsAnimationRun = true;
                if (mIsMenuOpen) {
                    mAnimatorSetHideMenu.start();
                } else {
                    mAnimatorSetShowMenu.start();
                }
                // The open state flips as soon as the set starts, not when it ends.
                toggleIsMenuOpen();
            }
        }

        private void toggleIsAnimationRun() {
            // A toggle, not a set: each animation start that sets it true must be matched by
            // exactly one end that flips it back.
            mIsAnimationRun = !mIsAnimationRun;
        }

        private void toggleIsMenuOpen() {
            mIsMenuOpen = !mIsMenuOpen;
        }

        public void setAnimationDuration(int durationMillis) {
            mAnimationDurationMilis = durationMillis;
        }

        //region Listeners
        private View.OnClickListener clickItem = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an open menu with no running animation accepts taps; others are ignored.
                if (mIsMenuOpen && !mIsAnimationRun) {
                    // Kept so mChosenItemFinishAnimatorListener can hand the same view to the
                    // fragment after the animation.
                    mClickedView = v;
                    int childIndex = mMenuWrapper.indexOfChild(v);
                    if (childIndex != -1) {
                        toggleIsAnimationRun();
                        buildChosenAnimation(childIndex);
                        // The menu counts as closed as soon as the chosen animation has been
                        // built, so further taps are refused.
                        toggleIsMenuOpen();
                    }
                }
            }
        };

        private Animator.AnimatorListener mCloseOpenAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                toggleIsAnimationRun();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        private Animator.AnimatorListener mChosenItemFinishAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the running flag and forwards the stored row to the fragment's listener,
                // which reports its index and dismisses the dialog.
                toggleIsAnimationRun();
                mOnItemClickListener.onClick(mClickedView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        //endregion

        //region UI
        private Context mContext;

        public static TextView getTextView(Context context, String text) {
            TextView textView = new TextView(context);
            // The text fills its row and is centred in both directions.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setLayoutParams(lp);
            textView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
            textView.setTextColor(context.getResources().getColor(R.color.isu_all_text_green));
            return textView;
        }

        public static View getDivider(Context context) {
            View dividerView = new View(context);
            // A 1-pixel line along the top edge of each row separates it from the row above.
            RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            dividerView.setLayoutParams(viewLayoutParams);

            dividerView.setClickable(true);
            dividerView.setBackgroundColor(context.getResources().getColor(R.color.isu_all_divide_line));

            return dividerView;
        }

        public static RelativeLayout getButtonWrapper(Context context,
                                                      int menuItemSize,
                                                      String text,
                                                      final View.OnClickListener onCLick) {
            RelativeLayout imageWrapper = new RelativeLayout(context);
            // Full width and menuItemSize pixels high. The click listener sits on this wrapper, so
            // indexOfChild in the listeners finds the row's position.
            LinearLayout.LayoutParams imageWrapperLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, menuItemSize);
            imageWrapper.setLayoutParams(imageWrapperLayoutParams);
            imageWrapper.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            imageWrapper.setOnClickListener(onCLick);

            imageWrapper.addView(getTextView(context, text));
            // Added after the text, so the divider is drawn above it.
            imageWrapper.addView(getDivider(context));
            return imageWrapper;
        }
        //endregion
    }
}
