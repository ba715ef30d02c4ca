/*
 * Rebuilds every child from the attached TagAdapter and seeds the selection from the adapter's
 * presets. After that, taps are tracked in this layout's own position set. Taps never change the
 * adapter's set, so any rebuild through notifyDataChanged or setSelectedList drops the tapped
 * choices and restores the presets. Each tap updates the set and the view before either listener
 * runs.
 */
package app.torteno.com.douhao.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout filled from a TagAdapter. A tap on a tag flips its selection (the view's selected
 * state), reports the selected positions to the OnSelectListener and then calls the
 * OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter adapter;
    private final Set<Integer> selectedPositions = new HashSet<>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // The back link lets the adapter's notifyDataChanged reach onDataChanged. The rebuild that
        // follows shows any presets stored before attaching.
        adapter.layout = this;
        onDataChanged();
    }

    /**
     * The raw adapter type passes getItem's result to getView untyped, hence the unchecked
     * suppression.
     */
    @SuppressWarnings("unchecked")
    void onDataChanged() {
        removeAllViews();
        // Cleared together with the views so the set holds only positions of the new children.
        selectedPositions.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click handler keeps its own position.
            final int position = i;
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            if (adapter.getSelectedList().contains(i)) {
                selectedPositions.add(i);
                tagView.setSelected(true);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked(tagView, position);
                }
            });
            addView(tagView);
        }
    }

    private void onTagClicked(View tagView, int position) {
        // remove returns true only if the position was selected, so one call both tests and
        // deselects.
        if (selectedPositions.remove(position)) {
            tagView.setSelected(false);
        } else {
            selectedPositions.add(position);
            tagView.setSelected(true);
        }
        if (onSelectListener != null) {
            // The listener gets a copy, so keeping or changing it does not alter this layout's
            // selection.
            onSelectListener.onSelected(new HashSet<>(selectedPositions));
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tagView, position, this);
        }
    }
}
