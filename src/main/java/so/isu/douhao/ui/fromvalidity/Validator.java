/*
 * Base for form field checks: subclasses decide whether an EditText is valid, and each carries an
 * error message, where null means none.
 */
package so.isu.douhao.ui.fromvalidity;

import android.widget.EditText;

public abstract class Validator {
	protected String errorMessage;
	
	public Validator( String _customErrorMessage ){
		errorMessage = _customErrorMessage;
	}
	
	public abstract boolean isValid( EditText _in );
	
	public boolean hasErrorMessage(){
		return errorMessage != null;
	}
	
	public String getErrorMessage(){
		return errorMessage;
	}
}
