/*
 * Declares what the date picker's views need from their host: year bounds, first weekday, the
 * current selection, listener registration, selection callbacks and haptic feedback.
 */
package so.isu.datetimepicker.date;

interface PickerController {
    void tryVibrate();

    int getMinYear();

    int getMaxYear();

    int getFirstDayOfWeek();

    SimpleMonthAdapter.CalendarDay getSelectedDay();

    void registerOnDateChangedListener(DatePickerDialog.OnDateChangedListener listener);

    void onYearSelected(int year);

    void onDayOfMonthSelected(int year, int month, int day);
}
