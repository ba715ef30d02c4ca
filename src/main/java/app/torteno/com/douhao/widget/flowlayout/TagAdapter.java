/*
 * Holds the item list plus a preset set of selected positions that TagFlowLayout reads on every
 * rebuild. The layout stores itself in the package-private layout field, so notifyDataChanged and
 * setSelectedList only trigger a rebuild once an adapter is attached.
 */
package app.torteno.com.douhao.widget.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tag views of a TagFlowLayout from a list, and the positions shown as selected when
 * the views are (re)built.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    private final Set<Integer> selectedPositions = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        // A null list counts as empty, so the layout builds no views.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (layout != null) {
            layout.onDataChanged();
        }
    }

    public void setSelectedList(int... positions) {
        // Replaces rather than adds: an empty call clears every preset, and repeated positions
        // collapse into one. Presets set before attaching are shown by setAdapter's first rebuild.
        selectedPositions.clear();
        for (int position : positions) {
            selectedPositions.add(position);
        }
        notifyDataChanged();
    }

    Set<Integer> getSelectedList() {
        return selectedPositions;
    }
}
