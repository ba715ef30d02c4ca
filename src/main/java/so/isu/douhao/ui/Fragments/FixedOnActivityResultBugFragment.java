/*
 * Routes activity results down to nested fragments. A child of this type records its request code
 * in its parent, which records it in its own parent the same way, until the topmost such fragment
 * starts the activity. The result then travels back down: each level looks up which child asked
 * and passes the result on to it.
 */
package so.isu.douhao.ui.Fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import java.util.List;

/**
 * Fragment whose nested child fragments get their own onActivityResult: a child's request goes
 * through this parent, which remembers the child and hands the result back to it.
 */
public class FixedOnActivityResultBugFragment extends Fragment {

    /**
     * Maps a request code to the asking child's key, "tag#id" (a null tag and id 5 give "null#5").
     * There is one pending entry per code, so a second child using the same code replaces the
     * first.
     */
    private final SparseArray<String> mRequestWhos = new SparseArray<String>();

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Fragment parent = getParentFragment();
        if (parent instanceof FixedOnActivityResultBugFragment) {
            ((FixedOnActivityResultBugFragment) parent).mRequestWhos.put(requestCode, getTag() + "#" + getId());
            parent.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String who = mRequestWhos.get(requestCode);
        if (who != null) {
            // Entries are used once: the entry is removed before delivery, so a later result with
            // this code falls to super unless it is registered again.
            mRequestWhos.remove(requestCode);
            List<Fragment> children = getChildFragmentManager().getFragments();
            for (Fragment child : children) {
                if (child != null && who.equals(child.getTag() + "#" + child.getId())) {
                    child.onActivityResult(requestCode, resultCode, data);
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
