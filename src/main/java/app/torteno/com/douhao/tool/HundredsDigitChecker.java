/*
 * Tells whether the hundreds digit of an int is 1.
 */
package app.torteno.com.douhao.tool;

public class HundredsDigitChecker {
    /**
     * For 1150, 1150/100=11 and 11%10=1, giving true; -150 gives -1 and false.
     */
    public static boolean isHundredsDigitOne(int number) {
        // 获取百位数字：将数字除以100后，再对10取余数
        int hundredsDigit = (number / 100) % 10;

        // 判断百位数字是否为 1
        return hundredsDigit == 1;
    }
}
