package com.selnerex.kansyun.myview.tagflowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Supplies the tag views of a TagFlowLayout and the positions selected at start. */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private final Set<Integer> preChecked = new HashSet<Integer>();
    private Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Positions shown as selected when the layout (re)builds its tags. */
    public void setSelectedList(int... positions) {
        preChecked.clear();
        for (int p : positions) {
            preChecked.add(p);
        }
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    Set<Integer> getPreCheckedList() {
        return preChecked;
    }

    void setOnDataChanged(Runnable listener) {
        onDataChanged = listener;
    }
}
