/*
 * Fragment that only inflates the logo layout and holds no state or arguments; newInstance just
 * calls the empty constructor.
 */
package so.isu.douhao.ui.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import so.isu.douhao.R;

/**
 * Head of the account screen: the app logo and name.
 */
public class LogoFragment extends Fragment {

    public static LogoFragment newInstance() {
        return new LogoFragment();
    }

    public LogoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_logo, container, false);
    }
}
