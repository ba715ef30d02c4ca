/*
 * mCalendar is the one store of the chosen date. newInstance seeds it, the platform picker's
 * change callback and onYearSelected update it, onSaveInstanceState saves it, and Done reads it.
 * The year limits live in fields and reach the picker through applyRange, both when the dialog is
 * built and on later setYearRange calls. Every date change vibrates if enabled, then notifies each
 * registered OnDateChangedListener.
 */
package so.isu.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Date picker dialog over the platform DatePicker, limited to a year range; "确定" (or a day tap
 * when close-on-single-tap is set) reports the date to the OnDateSetListener.
 */
public class DatePickerDialog extends DialogFragment implements PickerController {

    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    private static final String KEY_MIN_YEAR = "min_year";
    private static final String KEY_MAX_YEAR = "max_year";

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }

    public interface OnDateChangedListener {
        void onDateChanged();
    }

    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * A set, so a listener registered twice is notified once.
     */
    private final Set<OnDateChangedListener> mListeners = new HashSet<OnDateChangedListener>();
    private OnDateSetListener mCallBack;
    private DatePicker mDatePicker;
    /**
     * Defaults used when setYearRange is never called.
     */
    private int mMinYear = 1900;
    private int mMaxYear = 2100;
    private boolean mVibrate = true;
    private boolean mCloseOnSingleTapDay;

    public DatePickerDialog() {
    }

    public static DatePickerDialog newInstance(OnDateSetListener onDateSetListener, int year, int month, int day) {
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.mCallBack = onDateSetListener;
        // Month is 0-based, as in Calendar.
        datePickerDialog.mCalendar.set(year, month, day);
        return datePickerDialog;
    }

    public void setVibrate(boolean vibrate) {
        mVibrate = vibrate;
    }

    public void setYearRange(int minYear, int maxYear) {
        mMinYear = minYear;
        mMaxYear = maxYear;
        // Before the dialog exists the range is only stored; onCreateDialog applies it.
        if (mDatePicker != null) {
            applyRange();
        }
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        mCloseOnSingleTapDay = closeOnSingleTapDay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment comes from the empty constructor with default fields, so the date
        // and range are read back from here.
        if (savedInstanceState != null) {
            mCalendar.set(savedInstanceState.getInt(KEY_YEAR), savedInstanceState.getInt(KEY_MONTH),
                    savedInstanceState.getInt(KEY_DAY));
            mMinYear = savedInstanceState.getInt(KEY_MIN_YEAR);
            mMaxYear = savedInstanceState.getInt(KEY_MAX_YEAR);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_YEAR, mCalendar.get(Calendar.YEAR));
        outState.putInt(KEY_MONTH, mCalendar.get(Calendar.MONTH));
        outState.putInt(KEY_DAY, mCalendar.get(Calendar.DAY_OF_MONTH));
        outState.putInt(KEY_MIN_YEAR, mMinYear);
        outState.putInt(KEY_MAX_YEAR, mMaxYear);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDatePicker = new DatePicker(getActivity());
        // Week start follows the default locale.
        mDatePicker.setFirstDayOfWeek(getFirstDayOfWeek());
        applyRange();
        mDatePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        // Every change made in the picker goes through onDayOfMonthSelected, so
                        // mCalendar follows it and the dialog may close at once.
                        onDayOfMonthSelected(year, month, day);
                    }
                });
        // Cancel has no listener, so it only dismisses; only the positive button reports the date.
        return new AlertDialog.Builder(getActivity())
                .setView(mDatePicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDoneButtonClick();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private void applyRange() {
        Calendar min = Calendar.getInstance();
        // The range runs from the first second of the minimum year to the last second of the
        // maximum year, in the default time zone.
        min.set(mMinYear, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar max = Calendar.getInstance();
        max.set(mMaxYear, Calendar.DECEMBER, 31, 23, 59, 59);
        mDatePicker.setMinDate(min.getTimeInMillis());
        mDatePicker.setMaxDate(max.getTimeInMillis());
    }

    private void onDoneButtonClick() {
        tryVibrate();
        if (mCallBack != null) {
            mCallBack.onDateSet(this, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                    mCalendar.get(Calendar.DAY_OF_MONTH));
        }
        dismiss();
    }

    private void updatePickers() {
        for (OnDateChangedListener listener : mListeners) {
            listener.onDateChanged();
        }
    }

    @Override
    public void tryVibrate() {
        if (mVibrate && getActivity() != null) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A 5 ms pulse as tap feedback.
                vibrator.vibrate(5);
            }
        }
    }

    @Override
    public int getMinYear() {
        return mMinYear;
    }

    @Override
    public int getMaxYear() {
        return mMaxYear;
    }

    @Override
    public int getFirstDayOfWeek() {
        // Taken from a fresh default-locale Calendar, not from mCalendar.
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    @Override
    public SimpleMonthAdapter.CalendarDay getSelectedDay() {
        return new SimpleMonthAdapter.CalendarDay(mCalendar);
    }

    @Override
    public void registerOnDateChangedListener(OnDateChangedListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onYearSelected(int year) {
        // Clamped so the day fits the new year's month. Example: 29 February 2024 moved to 2023
        // becomes 28 February; otherwise Calendar.set would roll over into March.
        int day = Math.min(mCalendar.get(Calendar.DAY_OF_MONTH), daysInMonth(year, mCalendar.get(Calendar.MONTH)));
        mCalendar.set(year, mCalendar.get(Calendar.MONTH), day);
        if (mDatePicker != null) {
            // Keeps the platform picker showing the same date as mCalendar.
            mDatePicker.updateDate(year, mCalendar.get(Calendar.MONTH), day);
        }
        tryVibrate();
        updatePickers();
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        mCalendar.set(year, month, day);
        tryVibrate();
        updatePickers();
        // With single-tap closing set, any change the picker reports, not only a day tap, confirms
        // the date and dismisses the dialog.
        if (mCloseOnSingleTapDay) {
            onDoneButtonClick();
        }
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields. Setting day 1 stops the month rolling over before
        // its length is read, e.g. month 1 of 2023 gives 28.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
