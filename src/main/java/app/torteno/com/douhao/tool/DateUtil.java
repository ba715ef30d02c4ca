/*
 * Formats dates, extracts year, month and day, computes age, builds relative-time text and maps a
 * date to a zodiac sign. The static formatter, calendar and tempDate are overwritten on each call
 * and shared by all callers. getAge reads calendar after getYear has filled it. getTimeAgo is the
 * one instance method and needs the Context constructor.
 */
package app.torteno.com.douhao.tool;

import android.content.Context;

import app.torteno.com.douhao.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	
	/**
	 * Set only by the one-argument constructor; getTimeAgo dereferences it.
	 */
	Context context;
	private static long SECOND_MILLIS = 1000;
	private static long MINUTE_MILLIS = SECOND_MILLIS * 60;
	private static long HOUR_MILLIS = MINUTE_MILLIS * 60;
	private static long DAY_MILLIS = HOUR_MILLIS * 24;

	
	/**
	 * Leaves context null, so getTimeAgo cannot be used on such an instance.
	 */
	DateUtil(){
		
	}

    public DateUtil(Context context) {
        this.context = context;
    }

    public static Date tempDate = null;
	public static DateFormat formatter = null;	// 时间格式化器
	public static Calendar calendar = null;
	
	/**
	 * A null date yields "". An invalid pattern makes SimpleDateFormat throw, and that exception
	 * is swallowed, so the result is also "". The default locale and time zone apply.
	 */
	public static String formatDate(Date date, String format){
		String s = "";
		if (date != null) {
			try {
				formatter = new SimpleDateFormat(format);
				s = formatter.format(date);
			} catch (Exception e) {
			}
		}
		return s;
	}
	
	public static int getYear(Date date){
		 // Stores the date in the static calendar; getAge depends on it holding the birth date
		 // afterwards.
		 calendar = Calendar.getInstance();
		 calendar.setTime(date);
		 return calendar.get(Calendar.YEAR);
	}
	
	public static int getMonth(Date date){
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
		return calendar.get(Calendar.MONTH)+1;
	}
	
	public static int getDay(Date date){
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	public static long now(){
		Calendar t = Calendar.getInstance();
		return t.getTimeInMillis();
	}
	
	/**
	 * Full years since birthDay: the difference of calendar years, less one while this year's
	 * birthday is still ahead.
	 */
	public static int getAge(long birthDay){
	 	tempDate = new Date(birthDay);
	 	Calendar t = Calendar.getInstance();
		// getYear must run before the next line, which reads the birth month and day from the
		// static calendar it fills.
		int age = t.get(Calendar.YEAR)-getYear(tempDate);
		// Packing month*100+day compares month first, then day. On March 5 today gives
		// 2*100+5=205, and a March 10 birthday gives 210; since 205<210 the birthday is still
		// ahead and one year is taken off.
		if (t.get(Calendar.MONTH) * 100 + t.get(Calendar.DAY_OF_MONTH) < calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH)) {
			age--;
		}
		return age;
	}
	
	public String getTimeAgo(long time) {
	    long now = Calendar.getInstance().getTimeInMillis();
	    // A time in the future makes diff negative, which falls into the first branch.
	    long diff = now - time;

	    if (diff < SECOND_MILLIS) {
	        return context.getResources().getString(R.string.ago_now);
	    } else if (diff < MINUTE_MILLIS) {
	        // Integer division truncates, so 90,000 ms falls under the hour branch below and reads
	        // as 1 minute.
	        return diff / SECOND_MILLIS +  context.getResources().getString(R.string.ago_sec);
	    } else if (diff < HOUR_MILLIS) {
	        return diff / MINUTE_MILLIS +  context.getResources().getString(R.string.ago_min);
	    } else if (diff < DAY_MILLIS) {
	        return diff / HOUR_MILLIS +  context.getResources().getString(R.string.ago_hour);
	    } else {
	        return diff / DAY_MILLIS +  context.getResources().getString(R.string.ago_day);
	    }
	}
	
	public static String formatHourMinute(Date date){
		return formatDate(date, "HH:mm");
	}
	
	public static String formatYearMonthDay(Date date){
		return formatDate(date, "yyyy-MM-dd");
	}
	
	/**
	 * Uses 1-based months from getMonth. Each branch covers the tail of one month or the head of
	 * the next. Feb 19 gives Pisces and Jan 19 falls to the last branch, Capricorn. A date in no
	 * range, such as Feb 30 arriving as Mar 2 after Calendar rollover, still lands in a branch,
	 * and only an unmatched case returns "".
	 */
	public static String getZodiacSign(Date date, Context context) {
		String horoscope = "";
		int month = getMonth(date);
		int day = getDay(date);
		if ((month == 1 && day >= 20) && (month == 1 && day <= 31)
				|| (month == 2 && day <= 18)) {
			horoscope = context.getString(R.string.horoscope_Aquarius);
		} else if ((month == 2 && day >= 19) && (month == 2 && day <= 29)
				|| (month == 3 && day <= 20)) {
			horoscope = context.getString(R.string.horoscope_Pisces);
		} else if ((month == 3 && day >= 21) && (month == 3 && day <= 31)
				|| (month == 4) && day <= 19) {
			horoscope = context.getString(R.string.horoscope_Aries);
		} else if ((month == 4 && day >= 20) && (month == 4 && day <= 30)
				|| (month == 5 && day <= 20)) {
			horoscope = context.getString(R.string.horoscope_Taurus);
		} else if ((month == 5 && day >= 21) && (month == 5 && day <= 31)
				|| (month == 6 && day <= 21)) {
			horoscope = context.getString(R.string.horoscope_Gemini);
		} else if ((month == 6 && day >= 22) && (month == 6 && day <= 30)
				|| (month == 7 && day <= 22)) {
			horoscope = context.getString(R.string.horoscope_Cancer);
		} else if ((month == 7 && day >= 23) && (month == 7 && day <= 31)
				|| (month == 8 && day <= 22)) {
			horoscope = context.getString(R.string.horoscope_Leo);
		} else if ((month == 8 && day >= 23) && (month == 8 && day <= 31)
				|| (month == 9 && day <= 22)) {
			horoscope = context.getString(R.string.horoscope_Virgo);
		} else if ((month == 9 && day >= 23) && (month == 9 && day <= 30)
				|| (month == 10 && day <= 23)) {
			horoscope = context.getString(R.string.horoscope_Libra);
		} else if ((month == 10 && day >= 24) && (month == 10 && day <= 31)
				|| (month == 11 && day <= 22)) {
			horoscope = context.getString(R.string.horoscope_Scorpio);
		} else if ((month == 11 && day >= 23) && (month == 11 && day <= 30)
				|| (month == 12 && day <= 21)) {
			horoscope = context.getString(R.string.horoscope_Sagittarius);
		} else if ((month == 12 && day >= 22) && (month == 12 && day <= 31)
				|| (month == 1 && day <= 19)) {
			horoscope = context.getString(R.string.horoscope_Capricorn);
		}
		return horoscope;
	}
	
}
