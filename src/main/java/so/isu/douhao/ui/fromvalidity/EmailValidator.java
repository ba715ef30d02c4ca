/*
 * Validates input against Android's built-in email address pattern.
 */
package so.isu.douhao.ui.fromvalidity;

import android.util.Patterns;

public class EmailValidator extends PatternValidator {
    public EmailValidator(String _customErrorMessage) {
        super(_customErrorMessage, Patterns.EMAIL_ADDRESS);
    }
}
