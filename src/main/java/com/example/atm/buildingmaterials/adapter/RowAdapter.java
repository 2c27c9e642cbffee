/*
 * Subclasses pass a layout and implement bind. getView inflates that layout only when no row is
 * offered for reuse, then calls bind, which fills the row through the image and text helpers. The
 * list is kept by reference, so edits to it appear after notifyDataSetChanged.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.Contains;

import java.util.List;

/**
 * The BaseAdapter plumbing of the plain list adapters: a row of one layout for each item of the list.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
    protected List<T> list;
    protected Context context;
    private int layout;

    RowAdapter(List<T> list, Context context, int layout) {
        this.list = list;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused, so bind must set every view it touches each time; otherwise a
            // reused row keeps the previous item's values.
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        bind(convertView, position);
        return convertView;
    }

    /** Shows item position in its row. */
    abstract void bind(View row, int position);

    void image(View row, String img) {
        // The layout must contain an ImageView with id R.id.image; img is appended to
        // Contains.image to form the load address.
        Glide.with(context).load(Contains.image + img).into((ImageView) row.findViewById(R.id.image));
    }

    void text(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
