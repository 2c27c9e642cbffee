// Stand-in for FlowLayout's TagAdapter (com.zhy.view.flowlayout), which no registry serves: makes one view per tag
// and keeps which tags are selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final T[] datas;
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout layout;

    /**
     * Array only; the library also takes a List and has notifyDataChanged.
     */
    public TagAdapter(T[] datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas.length;
    }

    public T getItem(int position) {
        return datas[position];
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Selects exactly these positions; their views show the selected state. */
    public void setSelectedList(int... poses) {
        selected.clear();
        for (int pos : poses) selected.add(pos);
        if (layout != null) layout.showSelection();
    }
}
