/*
 * Builds the side menu: a header with the signed-in user's avatar, name and school, plus fixed
 * entries whose labels come from the string constants. Every tap is forwarded to the hosting
 * activity as one of those constants through OnLeftMenuFragmentItemClick, so the constants are the
 * whole contract between menu and host. onAttach binds the activity as the listener and fails at
 * once if it does not implement the interface, and onDetach clears it. Once the view exists,
 * loadUserInfo fetches the user's details and fills the header.
 */
package so.isu.douhao.ui.Fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import so.isu.douhao.R;
import so.isu.douhao.api.ApiWrapper;
import so.isu.douhao.bean.UserInfoBean;
import so.isu.douhao.bean.UserInfoWrapperBean;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LeftMenuFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LeftMenuFragment extends Fragment {
    public static LeftMenuFragment newInstance() {
        LeftMenuFragment fragment = new LeftMenuFragment();
        return fragment;
    }

    /**
     * HEAD is sent for taps on the avatar or header text; the other constants are both the labels
     * shown on the entries and the values passed to the listener.
     */
    public static final String HEAD = "Head";
    public static final String MAIN = "首页";
    public static final String MYPCENTER = "个人中心";
    public static final String MYDONGTAI = "我的动态";
    public static final String HELP = "帮助";
    public static final String SETTING = "设置";


    public LeftMenuFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_left_menu, container, false);
        return view;
    }

    /**
     * Handlers are attached here, after the layout is inflated; mListener is read only when a
     * click happens, so it must have been set by onAttach by then.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 监听列表项
        super.onViewCreated(view, savedInstanceState);
        // 头像按钮
        view.findViewById(R.id.userImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onLeftMenuFragmentItemClick(HEAD);
            }
        });
        // The header text reports the same HEAD value as the avatar, so both open the same
        // destination.
        view.findViewById(R.id.head_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onLeftMenuFragmentItemClick(HEAD);
            }
        });
        // 首页按钮
        TextView textView = (TextView)view.findViewById(R.id.leftmenu_main).findViewById(R.id.item_text);
        textView.setText(MAIN);
        view.findViewById(R.id.leftmenu_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onLeftMenuFragmentItemClick(MAIN);
            }
        });

        // 个人中心按钮
        textView = (TextView)view.findViewById(R.id.leftmenu_mycenter).findViewById(R.id.item_text);
        textView.setText(MYPCENTER);
        view.findViewById(R.id.leftmenu_mycenter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onLeftMenuFragmentItemClick(MYPCENTER);
            }
        });

        // 我的动态按钮
        textView = (TextView)view.findViewById(R.id.leftmenu_mydongtai).findViewById(R.id.item_text);
        textView.setText(MYDONGTAI);
        view.findViewById(R.id.leftmenu_mydongtai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onLeftMenuFragmentItemClick(MYDONGTAI);
            }
        });

        // 帮助按钮
        textView = (TextView)view.findViewById(R.id.leftmenu_help).findViewById(R.id.item_text);
        textView.setText(HELP);
        view.findViewById(R.id.leftmenu_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onLeftMenuFragmentItemClick(HELP);
            }
        });

        //设置按钮
        view.findViewById(R.id.leftmenu_btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onLeftMenuFragmentItemClick(SETTING);
            }
        });

        // Runs after all handlers are attached so the menu works while the user details are still
        // loading.
        loadUserInfo(view);
    }

    /**
     * The header views are captured as finals so the asynchronous callback can fill them.
     */
    private void loadUserInfo(View view) {
        final ImageView imageView = (ImageView) view.findViewById(R.id.userImage);
        final TextView name = (TextView) view.findViewById(R.id.head_name);
        final TextView daxue = (TextView) view.findViewById(R.id.head_daxue);
        final TextView xueyuan = (TextView) view.findViewById(R.id.head_xueyuan);
        ApiWrapper.getMyDetail(new ApiWrapper.OnDataArrive<UserInfoWrapperBean>() {
            @Override
            public void onDataArrive(UserInfoWrapperBean data) {
                // On a null or failed reply nothing is changed and the header keeps the layout's
                // defaults.
                if (data != null && data.isSuccess()) {
                    UserInfoBean userInfo = data.getObj();
                    String school = userInfo.getSchool();
                    // A missing or empty school shows a fixed fallback university name.
                    if (school == null || school.isEmpty()) {
                        daxue.setText("豆号大学");
                    } else {
                        // The school text is split after the two-character university marker: if
                        // the marker starts at index 4, daxue shows characters 0 to 5 and xueyuan
                        // shows everything from index 6. Without the marker the whole text goes to
                        // daxue and xueyuan is left unchanged.
                        int index = school.indexOf("大学");
                        if (index >= 0) {
                            daxue.setText(school.substring(0, index + 2));
                            xueyuan.setText(userInfo.getSchool().substring(index + 2));
                        } else {
                            daxue.setText(school);
                        }
                    }

                    String nick = userInfo.getNick();
                    // A null nickname shows a fixed placeholder name; an empty one is shown as is.
                    if (nick != null) {
                        name.setText(nick);
                    } else {
                        name.setText("豆人");
                    }

                    // Caches the avatar in memory and on disk and decodes it as RGB_565, which
                    // uses two bytes per pixel instead of four.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
                    ImageLoader.getInstance().displayImage("http://www.app.example/attached/u_img/" + userInfo.getImg(), imageView, options);
                }
            }

        });
    }

    /**
     * Casting the activity makes implementing OnLeftMenuFragmentItemClick a requirement for any
     * host; the rethrown exception names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnLeftMenuFragmentItemClick) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnLeftMenuFragmentItemClick");
        }
    }

    /**
     * Dropping the listener stops the fragment from keeping a reference to the old activity after
     * it is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private OnLeftMenuFragmentItemClick mListener;

    /**
     * Receives the tapped entry as one of the fragment's string constants.
     */
    public interface OnLeftMenuFragmentItemClick {
        public void onLeftMenuFragmentItemClick(String itmeValue);
    }

}
