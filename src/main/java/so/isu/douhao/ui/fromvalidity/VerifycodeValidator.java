/*
 * Accepts exactly four digits anchored at both ends, so 0427 passes while 123 and 12345 fail.
 */
package so.isu.douhao.ui.fromvalidity;

import java.util.regex.Pattern;

public class VerifycodeValidator extends PatternValidator {
    public VerifycodeValidator(String _customErrorMessage) {
        super(_customErrorMessage, Pattern.compile("^\\d{4}$"));
    }
}
