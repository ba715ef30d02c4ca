/*
 * Validates input against Android's built-in phone number pattern, carrying a custom error
 * message.
 */
package so.isu.douhao.ui.fromvalidity;

import android.util.Patterns;

public class PhoneValidator extends PatternValidator {

    public PhoneValidator(String _customErrorMessage) {
        super(_customErrorMessage, Patterns.PHONE );
    }
}
