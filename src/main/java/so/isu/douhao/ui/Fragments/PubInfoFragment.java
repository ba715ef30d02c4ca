/*
 * Builds the compose form for a new post: a title field, a content editor that the smiley picker
 * writes into, and a single-choice list of twelve categories. Tapping a category stores its index
 * in position. The adapter reads that index to color the chosen row green and the others gray, and
 * the index also selects the matching status icon. The labels, the icons and
 * mapInfoCatagory2String share the same index order, 0 to 11.
 */
package so.isu.douhao.ui.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import so.isu.douhao.R;
import so.isu.douhao.smileypicker.SmileyPicker;
import so.isu.douhao.ui.emotionwidget.EmotionEditView;
import so.isu.douhao.util.Utility;

public class PubInfoFragment extends Fragment {

    private EditText mTitle;
    private EmotionEditView edt_content;
    private ListView listView;

    private ImageView ivStatus;

    private LinearLayout rootLayout;
    private SmileyPicker smiley = null;
    private RelativeLayout mContainer = null;

    /**
     * Index of the chosen category, shared by the click listener and the adapter; it starts at 0,
     * so the first category is highlighted before any tap.
     */
    private int position=0;
    /**
     * Parallel to category by index; the click handler indexes this array with the list position,
     * so both must keep the same length and order.
     */
    private int[] stausImgArray={
            R.drawable.status_tongzhi,
            R.drawable.status_huodong,
            R.drawable.status_jiangzuo,
            R.drawable.status_shetuan,
            R.drawable.status_find,
            R.drawable.status_chedan,
            R.drawable.status_tuodan,
            R.drawable.status_yueme,
            R.drawable.status_bisai,
            R.drawable.status_shichang,
            R.drawable.status_help,
            R.drawable.status_chihuo,
    };


    /**
     * Display labels whose length sets the adapter's row count.
     */
    private String[] category = new String[]{
            "通知",
            "活动",
            "讲座",
            "社团",
            "寻物",
            "扯淡",
            "脱单",
            "约么",
            "比赛",
            "市场",
            "求助",
            "吃货"
    };

    public static PubInfoFragment newInstance() {
        PubInfoFragment fragment = new PubInfoFragment();
        return fragment;
    }
    public PubInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Declared final before the listener so the anonymous click handler can capture it.
        final CategoryAdapter adapter=new CategoryAdapter();
        View view = inflater.inflate(R.layout.fragment_pub_info, container, false);
        rootLayout=(LinearLayout)view.findViewById(R.id.root_layout);
        mContainer=(RelativeLayout)view.findViewById(R.id.container);
        mTitle=(EditText)view.findViewById(R.id.edt_title);
        edt_content =(EmotionEditView)view.findViewById(R.id.edt_content);
        smiley= (SmileyPicker) view.findViewById(R.id.smiley_picker);
        // Ties the picker to the content editor so chosen smileys are inserted there.
        smiley.setEditText(getActivity(),edt_content);

        listView=(ListView)view.findViewById(R.id.list_category);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Records the tapped index, updates the status icon if ivStatus is set, and calls
        // notifyDataSetChanged so every row redraws and only the new choice is green.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                position=i;
                if(ivStatus!=null){
                    ivStatus.setImageResource(stausImgArray[i]);
                }
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        view.findViewById(R.id.btn_emotion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(smiley.isShown()){
                }
            }
        });

        view.findViewById(R.id.btn_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return view;
    }


    /**
     * Locks the container at its current height.
     */
    private void lockContainerHeight() {

        // Fixes the container at its current measured pixel height and drops its weight to 0, so
        // the weighted layout no longer resizes it.
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        localLayoutParams.height = mContainer.getHeight();
        localLayoutParams.weight = 0.0F;
    }

    /**
     * Lets the container take its weighted height again.
     */
    public void unlockContainerHeightDelayed() {
        // Restores weight 1 so the container shares the remaining space again; the height set by
        // lockContainerHeight is left as it is.
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        localLayoutParams.weight = 1.0F;

    }

    /**
     * Forwards the image path to the content editor and does nothing before onCreateView has run.
     */
    public void addPic(String path){
        if(edt_content!=null){
            edt_content.addPic(path);
        }
    }

    /**
     * Maps a category index to the key string in the same order as the labels; an index outside 0
     * to 11 matches no case and returns the initial empty string.
     */
    private static String mapInfoCatagory2String(int catagory){
        String cate="";
        switch (catagory){
            case 0:cate="tongzhi";break;
            case 1:cate="huodong";break;
            case 2:cate="jiangzuo";break;
            case 3:cate="shetuan";break;
            case 4:cate="xunwu";break;
            case 5:cate="chedan";break;
            case 6:cate="tuodan";break;
            case 7:cate="yueme";break;
            case 8:cate="bisai";break;
            case 9:cate="shichang";break;
            case 10:cate="qiuzu";break;
            case 11:cate="chihuo";break;
        }
        return cate;
    }

    private class CategoryAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return category.length;
        }

        @Override
        public Object getItem(int i) {
            return category[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Builds a new TextView on every call and ignores the recycled view. Each row is 70dp
         * high, converted to pixels with dip2px, and is colored green only when its index equals
         * position.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView tv=new TextView(getActivity());
            tv.setText(category[i]);
            tv.setTextSize(13);
            tv.setHeight(Utility.dip2px(getActivity(), 70));
            tv.setGravity(Gravity.CENTER);
            if(i==position){
                tv.setTextColor(getActivity().getResources().getColor(R.color.isu_all_text_green));
            }else {
                tv.setTextColor(getActivity().getResources().getColor(R.color.isu_all_text_gray));
            }

            return tv;
        }
    }
}
