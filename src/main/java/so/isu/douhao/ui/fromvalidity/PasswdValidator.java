/*
 * Validates passwords against a pattern of letters, digits, space, dot, slash and hyphen, of any
 * length.
 */
package so.isu.douhao.ui.fromvalidity;

import java.util.regex.Pattern;

public class PasswdValidator extends PatternValidator {

    // 仅允许字母、数字、空格、点、斜杠和连字符
    public PasswdValidator(String _customErrorMessage) {
        super(_customErrorMessage, Pattern.compile("[a-zA-Z0-9 \\./-]*"));
    }
}
