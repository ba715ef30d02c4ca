/*
 * Shows a round avatar image with a text label above a tap target; tapping the image casts the
 * host to AccountActivity and asks it to open the media choice dialog. setImageURI later puts the
 * chosen image in, hides the label, and keeps the Uri for getImageURI.
 */
package so.isu.douhao.ui.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import so.isu.douhao.R;
import so.isu.douhao.ui.activitys.AccountActivity;
import so.isu.douhao.ui.circleimageview.CircleImageView;
import so.isu.douhao.util.debug.AppLogger;

public class ChoiceAvatarFragment extends Fragment {
    private Uri uri;
    private CircleImageView civ;
    private TextView tv;

    public static ChoiceAvatarFragment newInstance() {
        return new ChoiceAvatarFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.d("onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_choise_avatar, container, false);
        civ = (CircleImageView) rootView.findViewById(R.id.choice_avatar);
        tv = (TextView) rootView.findViewById(R.id.text);
        civ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity must be an AccountActivity, or this cast throws on the first
                // tap.
                AccountActivity activity = (AccountActivity) getActivity();
                activity.showChoiceMediaDialogFragment();
            }
        });
        return rootView;
    }

    public void setImageURI(Uri uri) {
        // A null Uri is ignored and keeps any earlier image; the view fields exist only after
        // onCreateView, so this must not be called before it.
        if(uri == null) {
            return;
        }
        this.uri = uri;
        civ.setImageURI(this.uri);
        // INVISIBLE rather than GONE, so the label keeps its space and the layout does not shift.
        tv.setVisibility(View.INVISIBLE);
    }

    public Uri getImageURI() {
        return uri;
    }

}
