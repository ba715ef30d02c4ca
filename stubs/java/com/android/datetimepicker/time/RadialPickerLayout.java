// Stand-in for the datetimepicker library's RadialPickerLayout (com.android.datetimepicker, not served): only the type named in OnTimeSetListener.
package com.android.datetimepicker.time;

public class RadialPickerLayout {
    private RadialPickerLayout() {
    }
}
