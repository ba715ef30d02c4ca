/*
 * mYear carries the year across the dialog's life. newInstance seeds it, saved state restores it,
 * applyRange clamps it onto the NumberPicker, and Done copies the picker value back before calling
 * the listener. The range fields reach the picker only through applyRange, either when the dialog
 * is built or on a later setYearRange. Moving the wheel only vibrates; nothing is reported until
 * Done.
 */
package so.isu.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.widget.NumberPicker;

/**
 * Year picker dialog over the platform NumberPicker, limited to a year range; "确定" reports the
 * year to the OnYearSetListener.
 */
public class YearPickerDialog extends DialogFragment {

    private static final String KEY_YEAR = "year";
    private static final String KEY_MIN_YEAR = "min_year";
    private static final String KEY_MAX_YEAR = "max_year";

    public interface OnYearSetListener {
        void onYearSet(YearPickerDialog yearPickerDialog, int year);
    }

    private OnYearSetListener mCallBack;
    private NumberPicker mYearPicker;
    private int mYear;
    private int mMinYear = 1900;
    private int mMaxYear = 2100;
    private boolean mVibrate = true;

    public YearPickerDialog() {
    }

    public static YearPickerDialog newInstance(OnYearSetListener onYearSetListener, int year) {
        YearPickerDialog yearPickerDialog = new YearPickerDialog();
        yearPickerDialog.mCallBack = onYearSetListener;
        yearPickerDialog.mYear = year;
        return yearPickerDialog;
    }

    public void setVibrate(boolean vibrate) {
        mVibrate = vibrate;
    }

    public void setYearRange(int minYear, int maxYear) {
        mMinYear = minYear;
        mMaxYear = maxYear;
        if (mYearPicker != null) {
            applyRange();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment starts from the empty constructor with default fields, so the year
        // and range are read back from the saved state.
        if (savedInstanceState != null) {
            mYear = savedInstanceState.getInt(KEY_YEAR);
            mMinYear = savedInstanceState.getInt(KEY_MIN_YEAR);
            mMaxYear = savedInstanceState.getInt(KEY_MAX_YEAR);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker's current value is saved even if Done was not pressed, so a year scrolled to
        // before recreation is kept.
        outState.putInt(KEY_YEAR, mYearPicker != null ? mYearPicker.getValue() : mYear);
        outState.putInt(KEY_MIN_YEAR, mMinYear);
        outState.putInt(KEY_MAX_YEAR, mMaxYear);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mYearPicker = new NumberPicker(getActivity());
        // Stops the wheel at the ends of the range instead of wrapping from the maximum year back
        // to the minimum.
        mYearPicker.setWrapSelectorWheel(false);
        applyRange();
        mYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                tryVibrate();
            }
        });
        // Cancel has no listener, so it only dismisses and mYear keeps its last confirmed value.
        return new AlertDialog.Builder(getActivity())
                .setView(mYearPicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // mYear is updated before the callback, so a later save or rebuild starts
                        // from the confirmed year.
                        mYear = mYearPicker.getValue();
                        if (mCallBack != null) {
                            mCallBack.onYearSet(YearPickerDialog.this, mYear);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private void applyRange() {
        mYearPicker.setMinValue(mMinYear);
        mYearPicker.setMaxValue(mMaxYear);
        // Clamps the starting year into the range, e.g. 1850 with the default limits shows 1900.
        mYearPicker.setValue(Math.max(mMinYear, Math.min(mMaxYear, mYear)));
    }

    private void tryVibrate() {
        if (mVibrate && getActivity() != null) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A 5 ms pulse on each wheel step.
                vibrator.vibrate(5);
            }
        }
    }
}
