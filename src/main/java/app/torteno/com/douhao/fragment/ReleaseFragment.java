/*
 * Builds the form for publishing or editing a post: type 3 sets lecture hints, type 2 activity
 * hints, and type 1 hides everything but the content box and the image grid. newInstance stores
 * the type and an optional InfoDetailPOJO in the arguments. onCreateView binds the views and
 * formats, then calls setupPage, which fills the form from that POJO when one is present. The date
 * and time pickers call back into onDateSet and onTimeSet, which write to one shared Calendar and
 * to the startDateTime/endDateTime and startTimeOfDay/endTimeOfDay strings. The host reads the
 * result through the getters, where the time of day is spliced into each timestamp and
 * isTimeRangeValid compares the two.
 */
package app.torteno.com.douhao.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.adapter.ImageGridAdapter;
import app.torteno.com.douhao.activity.ReleaseActivityLocationActivity;
import app.torteno.com.douhao.pojo.InfoDetailPOJO;
import app.torteno.com.douhao.widget.CustomRecycler;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 发表——发起活动、讲座
 */
public class ReleaseFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    public int type;

    EditText titleEdit;
    EditText contentEdit;

    RelativeLayout firstRow;
    RelativeLayout secondRow;
    ImageView divider1;
    ImageView divider2;
    ImageView divider3;
    ImageView divider4;
    ImageView divider5;
    ImageView divider6;
    RelativeLayout timeRow;
    RelativeLayout placeRow;
    RelativeLayout lecturerRow;
    LinearLayout activityTimeRow;

    TextView startDateView;
    TextView endDateView;
    EditText locationDescribeEdit;
    TextView activityTimeText;
    TextView placeText;
    TextView leaderText;

    ImageGridAdapter imageAdapter;
    GridLayoutManager layoutManager;
    CustomRecycler recyclerView;
    ScrollView scrollView;

    int pickerTarget;
    private Calendar calendar;
    private DateFormat dateFormat;
    private SimpleDateFormat dateOnlyFormat, timeFormat, dateTimeFormat;

    InfoDetailPOJO detailData = null;
    /**
     * Full timestamp in dateTimeFormat for the chosen start date, empty until a date is picked or
     * loaded; its hour and minute are later overwritten by startTimeOfDay in getStartDateTime.
     */
    String startDateTime = "";
    String endDateTime = "";

    /**
     * Epoch milliseconds of the chosen or loaded dates; null until one is set.
     */
    Long startMillis = null;
    Long endMillis = null;

    /**
     * False while the next time pick sets the start time, true while it sets the end time;
     * onTimeSet flips it, and the failure paths in getStartDateTime and isTimeRangeValid reset it
     * to false.
     */
    boolean pickingEndTime = false;
    String startTimeOfDay = null;
    String endTimeOfDay = null;

    Handler handler;

    /**
     * Creates the fragment for a new post; the type is read back in onCreateView and decides the
     * layout in setupPage.
     */
    public static ReleaseFragment newInstance(int type) {//发表活动Or讲座
        ReleaseFragment fragment = new ReleaseFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment for editing; the serializable pojo is read in setupPage and its fields
     * fill the form.
     */
    public static ReleaseFragment newInstance(int type, InfoDetailPOJO pojo) {//编辑活动or讲座
        ReleaseFragment fragment = new ReleaseFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("data", pojo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 发表活动或讲座页
     * <p/>
     * 根据参数type设定页面布局
     */
    @Override//初始化设置
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_release, container, false);

        //查找组件
        titleEdit = (EditText) view.findViewById(R.id.editText_title);

        contentEdit = (EditText) view.findViewById(R.id.editText_content);
        firstRow = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
        secondRow = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        divider1 = (ImageView) view.findViewById(R.id.line1);
        divider2 = (ImageView) view.findViewById(R.id.line2);
        divider3 = (ImageView) view.findViewById(R.id.line3);
        divider4 = (ImageView) view.findViewById(R.id.line4);
        divider5 = (ImageView) view.findViewById(R.id.line5);
        divider6 = (ImageView) view.findViewById(R.id.line6);
        timeRow = (RelativeLayout) view.findViewById(R.id.relativeLayout_time);
        placeRow = (RelativeLayout) view.findViewById(R.id.relativeLayout_place);
        lecturerRow = (RelativeLayout) view.findViewById(R.id.relativeLayout_lecturer);
        activityTimeText = (TextView) view.findViewById(R.id.textView_activity_time);
        placeText = (TextView) view.findViewById(R.id.textView_place);
        // Place, time and both date views get this fragment as click and touch listener, and
        // onClick routes by view id.
        placeText.setOnClickListener(this);
        placeText.setOnTouchListener(this);
        leaderText = (TextView) view.findViewById(R.id.editText_leader);
        recyclerView = (CustomRecycler) view.findViewById(R.id.recyclerView);
        //查找完毕
        activityTimeRow = (LinearLayout) view.findViewById(R.id.linearLayout_activity_time);
        activityTimeRow.setOnClickListener(this);
        activityTimeRow.setOnTouchListener(this);
        startDateView = (TextView) view.findViewById(R.id.textView_startDate);
        startDateView.setOnTouchListener(this);
        startDateView.setOnClickListener(this);
        endDateView = (TextView) view.findViewById(R.id.textView_endDate);
        endDateView.setOnTouchListener(this);
        endDateView.setOnClickListener(this);
        locationDescribeEdit = (EditText) view.findViewById(R.id.editText_location_describe);

        // One Calendar is shared by every picker and its callbacks, so each picker opens at the
        // last value chosen in any of them.
        calendar = Calendar.getInstance();
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        //时间处理格式
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // The arguments must hold the type, so the fragment has to be built through newInstance; a
        // missing key reads as 0, which matches none of the types setupPage handles.
        type = getArguments().getInt("type");

        handler = new Handler(new MessageCallback(this));
        //根据type 设定是发起讲座还活动
        // 设定布局样式
        setupPage(type);
        return view;
    }

    /**
     * Applies the per-type hints or hidden rows, then, when data is present, fills title, dates,
     * times, place, leaders and content from the payload, and finally wires the image grid; the
     * adapter is created on every path, so getAdapter returns null only before onCreateView.
     */
    private void setupPage(int type) {
        //获取传递数据：
        getArguments();
        // Null for a new post and non-null when editing; this choice drives the rest of setupPage.
        detailData = (InfoDetailPOJO) getArguments().getSerializable("data");
        if(type ==3){
            titleEdit.setHint(R.string.hint_release_title_lecture);
            contentEdit.setHint(R.string.hint_release_describe_lecture);
            leaderText.setHint(R.string.hint_release_leader_lecture);
        }
        if(type ==2){
            titleEdit.setHint(R.string.hint_release_title_activity);
            contentEdit.setHint(R.string.hint_release_describe_activity);
            leaderText.setHint(R.string.hint_release_leader_activity);
        }
        // Type 1 hides the title, every row and all six dividers.
        if(type ==1){         //Nonsense
            firstRow.setVisibility(View.GONE);
            secondRow.setVisibility(View.GONE);
            timeRow.setVisibility(View.GONE);
            placeRow.setVisibility(View.GONE);
            lecturerRow.setVisibility(View.GONE);
            titleEdit.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            divider4.setVisibility(View.GONE);
            divider5.setVisibility(View.GONE);
            divider6.setVisibility(View.GONE);
            contentEdit.setHint(R.string.hint_release_nonsense);
        }
        if(detailData !=null){// edit case
            titleEdit.setText(detailData.getPayload().getTitle());
            // Dates and times are filled only when both start and end are present; otherwise
            // startDateTime and endDateTime stay empty and the time getters throw until the user
            // picks them.
            if(detailData.getPayload().getStartTime()!=null&&detailData.getPayload().getEndTime()!=null) {
                startMillis = detailData.getPayload().getStartTime();
                endMillis = detailData.getPayload().getEndTime();
                String textPrefix = getActivity().getResources().getString(R.string.start_date);
                startDateTime = dateTimeFormat.format(new Date(startMillis));
                Log.e("textView_startDate", startDateTime);
                String timeText = dateOnlyFormat.format(new Date(startMillis));//yyyy-MM-dd
                SpannableStringBuilder builder = new SpannableStringBuilder(textPrefix + timeText);
                // The color span covers only the date after the prefix: with a 5-character prefix
                // and a 10-character date it runs from 5 to 15, and EXCLUSIVE_INCLUSIVE lets text
                // added at the end take the color too.
                builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.dark_green)), textPrefix.length(), textPrefix.length() + timeText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                startDateView.setText(builder);
                textPrefix = getActivity().getResources().getString(R.string.end_date);
                endDateTime = dateTimeFormat.format(new Date(endMillis));
                Log.e("textView_endDate", endDateTime);
                timeText = dateOnlyFormat.format(new Date(endMillis));
                builder = new SpannableStringBuilder(textPrefix + timeText);
                builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pink)), textPrefix.length(), textPrefix.length() + timeText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                endDateView.setText(builder);
                //时分
                startTimeOfDay = timeFormat.format(new Date(startMillis));
                endTimeOfDay = timeFormat.format(new Date(endMillis));
                activityTimeText.setText(startTimeOfDay + "-" + endTimeOfDay);
            }
            placeText.setText(detailData.getPayload().getPosDesc());
            locationDescribeEdit.setText(detailData.getPayload().getPosText());
            // ACTIVITY payloads list their leaders and LECTURE payloads their guests; both are
            // shown in leaderText.
            if(detailData.getPayload().getInfoType().equals("ACTIVITY")) {
                if (detailData.getPayload().getActivityLeader() != null) {
                    String leaderString = "";
                    // Each entry becomes last name plus first name, joined by commas: entries (X,
                    // Y) and (Z, W) give XY,ZW. The text is set on every pass, so the last pass
                    // leaves the full list; an empty list leaves the field untouched.
                    for (int i = 0; i < detailData.getPayload().getActivityLeader().size(); i++) {
                        //先判空
                        if (leaderString.equals("")) {
                            leaderString = detailData.getPayload().getActivityLeader().get(i).getLastName() + detailData.getPayload().getActivityLeader().get(i).getFirstName();
                        } else
                            leaderString += "," + detailData.getPayload().getActivityLeader().get(i).getLastName() + detailData.getPayload().getActivityLeader().get(i).getFirstName();
                        leaderText.setText(leaderString);
                    }
                }
            }
            else if(detailData.getPayload().getInfoType().equals("LECTURE")){//讲座
                if(detailData.getPayload().getLectureGuests() !=null)
                {
                    String leaderString = "";
                    // Same joining as for activity leaders, applied to lecture guests.
                    for(int i = 0; i< detailData.getPayload().getLectureGuests().size(); i++){
                        //先判空
                        if(leaderString.equals(""))
                        {leaderString = detailData.getPayload().getLectureGuests() .get(i).getLastName() + detailData.getPayload().getLectureGuests() .get(i).getFirstName();
                        }else
                            leaderString += "," + detailData.getPayload().getLectureGuests() .get(i).getLastName() + detailData.getPayload().getLectureGuests() .get(i).getFirstName();
                        leaderText.setText(leaderString);
                    }
                }
            }
            contentEdit.setText(detailData.getPayload().getContent());
            //file list

            if(detailData.getPayload().getImageList()!=null){
                // When editing, the grid is given the post's existing image list; otherwise the
                // adapter is built from the context alone.
                imageAdapter = new ImageGridAdapter(getActivity(), detailData.getPayload().getImageList());
            }
            else imageAdapter = new ImageGridAdapter(getActivity());

        } else {// release case
            imageAdapter = new ImageGridAdapter(getActivity());

        }
        // Three columns per row for the image grid.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * Each tappable view opens its own picker: the date rows open a DatePickerDialog whose tag is
     * the view's id name, which onDateSet uses to choose start or end; the time row opens a
     * TimePickerDialog; the place row starts the location activity.
     */
    @Override
    public void onClick(View v) {//对界面的交互动画：选时间
        Intent intentStartTimePicker;
        switch (v.getId()) {
            case R.id.textView_startDate:
                DatePickerDialog dialog = DatePickerDialog.newInstance(
                        this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                dialog.show(getFragmentManager(), "textView_startDate");
                pickerTarget = 1;
                break;
            case R.id.textView_endDate:
                DatePickerDialog dialog_2 = DatePickerDialog.newInstance(
                        this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                dialog_2.show(getFragmentManager(), "textView_endDate");
                pickerTarget = 2;
                break;
            case R.id.linearLayout_activity_time:

                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                        this,
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        true
                );
                timePickerDialog.show(getFragmentManager(), "textView_activity_time");
                // The hint follows pickingEndTime, so if the end picker was dismissed earlier, the
                // next pick is taken as the end time.
                if (pickingEndTime)
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.hint_end_time), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.hint_start_time), Toast.LENGTH_SHORT).show();
                break;
            case R.id.textView_place:
                intentStartTimePicker = new Intent(getActivity(), ReleaseActivityLocationActivity.class);
                getActivity().startActivity(intentStartTimePicker);
                break;
            default:
                break;

        }
    }

    /**
     * Greys the view on press and restores white on release or cancel; returning false lets the
     * click listener still receive the tap.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {  //时间框处的点击渐变效果
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setBackgroundColor(getResources().getColor(R.color.white));
        }

        return false;
    }

    public String getLocationDescribe() {
        return locationDescribeEdit.getText().toString().trim();
    }

    public void setPlaceText(String p) {//地点
        placeText.setText(p);
    }

    public String getTitleText() {//主题
        return titleEdit.getText().toString().trim();
    }

    public String getContentText() {//内容
        return contentEdit.getText().toString().trim();
    }

    /**
     * Returns startDateTime with its hour and minute replaced by startTimeOfDay: delete(11, 16)
     * removes HH:mm and the insert puts the picked time there, so …T14:20:05.123+0800 with 09:30
     * becomes …T09:30:05.123+0800. Seconds, milliseconds and zone stay from the date pick.
     */
    public String getStartDateTime() throws Exception {//选定时间
        StringBuilder builder = new StringBuilder(startDateTime);
        // If no start date was chosen the string is empty and delete throws before the time check,
        // so callers get an exception either way.
        builder.delete(11, 16);
        if (startTimeOfDay == null) {
            Exception exception = new Exception("noStartTime");
            // Resetting the flag makes the next time pick start again with the start time.
            pickingEndTime = false;
            throw exception;
        }
        builder.insert(11, startTimeOfDay);
        Log.e("getStartDate", builder.toString());
        return builder.toString();
    }

    //判断开始时间是否不晚于结束时间，如果是就返回true，否则false
    public boolean isTimeRangeValid() {
        // Parses both spliced timestamps with the same pattern and returns true only if start is
        // at or before end, so equal times pass; any failure, including a missing date or time,
        // returns false and resets pickingEndTime.
        boolean bool = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date dt1 = sdf.parse(getStartDateTime());
            Date dt2 = sdf.parse(getEndDateTime());
            Log.e("", "开始时间：" + dt1.getTime() + "结束时间：" + dt2.getTime());
            if (dt1 == null || dt2 == null) {
                pickingEndTime = false;
            } else if (dt1.getTime() <= dt2.getTime()) {
                bool = true;
            } else {
                pickingEndTime = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            pickingEndTime = false;
        }
        return bool;
    }

    /**
     * Same splice as getStartDateTime, using endDateTime and endTimeOfDay; unlike it, a missing
     * end time leaves pickingEndTime unchanged.
     */
    public String getEndDateTime() throws Exception {
        StringBuilder builder = new StringBuilder(endDateTime);
        builder.delete(11, 16);
        if (endTimeOfDay == null) {
            Exception exception = new Exception("noEndTime");
            throw exception;
        }
        builder.insert(11, endTimeOfDay);
        Log.e("getEndDate", builder.toString());
        return builder.toString();
    }

    public String getLeaderText() {//这是主讲人
        return leaderText.getText().toString();
    }

    /**
     * Setting year, month and day keeps the calendar's hour, minute, second and millisecond, so
     * those come from creation time or the last time pick. The tag passed to show in onClick
     * selects whether the start or end string, millis and colored label are updated.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(year, monthOfYear, dayOfMonth);
        Log.e("getTag", view.getTag());
        if (view.getTag().equals("textView_startDate")) {
            String textPrefix = getActivity().getResources().getString(R.string.start_date);
            startMillis = calendar.getTime().getTime();
            startDateTime = dateTimeFormat.format(calendar.getTime());
            Log.e("textView_startDate", startDateTime);
            String timeText = dateOnlyFormat.format(calendar.getTime());
            SpannableStringBuilder builder = new SpannableStringBuilder(textPrefix + timeText);
            builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.dark_green)), textPrefix.length(), textPrefix.length() + timeText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            startDateView.setText(builder);
        }
        if (view.getTag().equals("textView_endDate")) {
            String textPrefix = getActivity().getResources().getString(R.string.end_date);
            endMillis = calendar.getTime().getTime();
            endDateTime = dateTimeFormat.format(calendar.getTime());
            Log.e("textView_endDate", endDateTime);
            String timeText = dateOnlyFormat.format(calendar.getTime());
            SpannableStringBuilder builder = new SpannableStringBuilder(textPrefix + timeText);
            builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pink)), textPrefix.length(), textPrefix.length() + timeText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            endDateView.setText(builder);
        }
    }

    /**
     * Runs twice per range. The first call, with pickingEndTime false, stores the start time,
     * shows it alone and opens a second picker for the end time. The second call stores the end
     * time and shows start-end, e.g. 09:30-11:00. Both calls write into the shared calendar, and
     * later date picks keep these hours and minutes.
     */
    @Override           //时分
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        if (pickingEndTime == false) {
            pickingEndTime = true;
            startTimeOfDay = timeFormat.format(calendar.getTime());
            TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                    this,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    true
            );
            // The second dialog reuses the activity-time tag; onTimeSet checks only
            // pickingEndTime, not tags.
            timePickerDialog.show(getFragmentManager(), "textView_activity_time");
            activityTimeText.setText(startTimeOfDay);
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.hint_end_time), Toast.LENGTH_SHORT).show();
        } else {
            pickingEndTime = false;
            endTimeOfDay = timeFormat.format(calendar.getTime());
            activityTimeText.setText(startTimeOfDay + "-" + endTimeOfDay);
        }
    }

    /**
     * Exposes the image grid adapter created in setupPage.
     */
    public ImageGridAdapter getAdapter() {
        return imageAdapter;
    }

    //将滚动条返回顶部
    public void scrollToTop() {
        // The null check covers calls made before onCreateView has bound the views.
        if (scrollView != null)
            scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
