package app.torteno.com.douhao.tool;

import java.util.regex.Pattern;

/**
 * Checks Chinese phone numbers: mobile numbers (11 digits starting with 13 to 19) and fixed-line
 * numbers (area code 0 plus 2 or 3 digits, an optional "-", then 7 or 8 digits).
 */
public class PhoneUtil {

    private static final Pattern CELL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern FIX_PHONE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");

    public static boolean isCellPhone(String number) {
        return CELL_PHONE.matcher(number).matches();
    }

    public static boolean isFixPhone(String number) {
        return FIX_PHONE.matcher(number).matches();
    }
}
