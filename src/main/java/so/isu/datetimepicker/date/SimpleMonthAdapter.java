package so.isu.datetimepicker.date;

import java.util.Calendar;

/**
 * Day values of the date picker.
 */
public class SimpleMonthAdapter {

    private SimpleMonthAdapter() {
    }

    /**
     * A year, a month (0-based, as in Calendar) and a day of the month.
     */
    public static class CalendarDay {
        int year;
        int month;
        int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public CalendarDay(Calendar calendar) {
            this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }
}
