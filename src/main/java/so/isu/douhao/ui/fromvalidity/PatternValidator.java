package so.isu.douhao.ui.fromvalidity;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Valid when the whole text of the field matches the pattern.
 */
public class PatternValidator extends Validator {
    private final Pattern pattern;

    public PatternValidator(String _customErrorMessage, Pattern _pattern) {
        super(_customErrorMessage);
        pattern = _pattern;
    }

    @Override
    public boolean isValid(EditText et) {
        return pattern.matcher(et.getText()).matches();
    }
}
